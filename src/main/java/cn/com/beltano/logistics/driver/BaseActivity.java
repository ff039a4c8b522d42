/*
 * Gives every subclass a receiver for the "finish" action, so one broadcast can close all open
 * pages at once. onCreate registers it and onDestroy unregisters it.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 所有页面的基类：收到"finish"广播（如退出登录）时关闭自己。
 */
public class BaseActivity extends Activity {
	private BaseActivityFinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new BaseActivityFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter("finish"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Without it, the receiver would outlive the
		// destroyed activity.
		unregisterReceiver(finishReceiver);
	}
}
