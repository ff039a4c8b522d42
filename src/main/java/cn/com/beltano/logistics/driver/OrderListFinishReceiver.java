/*
 * Closes the OrderListActivity passed to its constructor when a broadcast with the action "finish"
 * arrives; other actions leave it open.
 */
package cn.com.beltano.logistics.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 结束订单列表广播接收者
 */
class OrderListFinishReceiver extends BroadcastReceiver {
	final OrderListActivity activity;

	OrderListFinishReceiver(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("finish")) {
			this.activity.finish();
		}
	}
}
