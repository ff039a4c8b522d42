/*
 * Finishes the owning BaseActivity when it receives a broadcast whose action is exactly "finish",
 * and ignores every other action.
 */
package cn.com.beltano.logistics.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityFinishReceiver extends BroadcastReceiver {
    final BaseActivity owner;

    BaseActivityFinishReceiver(BaseActivity baseActivity) {
        owner = baseActivity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		// The match below is case-sensitive and compares the sender's intent action.
		String action = intent.getAction();
		//如果是finish就结束退出
		if(action.equals("finish")){
			owner.finish();
		}
	}
}
