/*
 * Closes MainActivity when it receives a broadcast whose action is exactly "finish"; any other
 * action is ignored.
 */
package cn.com.beltano.logistics.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainFinishReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainFinishReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("finish")) {
            activity.finish();
        }
    }
}
