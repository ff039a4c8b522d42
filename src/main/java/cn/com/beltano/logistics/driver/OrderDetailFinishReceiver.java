/*
 * Closes the OrderDetailActivity passed to its constructor when it receives a broadcast whose
 * action is "finish"; any other action is ignored.
 */
package cn.com.beltano.logistics.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 结束订单详情广播接收者
 */
class OrderDetailFinishReceiver extends BroadcastReceiver {
	final OrderDetailActivity activity;

	OrderDetailFinishReceiver(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("finish")) {
			this.activity.finish();
		}
	}
}
