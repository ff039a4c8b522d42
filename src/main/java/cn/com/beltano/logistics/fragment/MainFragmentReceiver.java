/*
 * Broadcast receiver bound to a MainFragment. Each broadcast it receives makes the fragment redraw
 * through setView, whatever the intent carries.
 */
package cn.com.beltano.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainFragmentReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainFragmentReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.setView();
    }
}
