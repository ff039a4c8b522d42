/*
 * Broadcast receiver bound to a MenuFragment. Each broadcast it receives makes the fragment redraw
 * through setView, whatever the intent carries.
 */
package cn.com.beltano.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuFragmentReceiver extends BroadcastReceiver {

    final MenuFragment fragment;

    MenuFragmentReceiver(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.setView();
    }
}
