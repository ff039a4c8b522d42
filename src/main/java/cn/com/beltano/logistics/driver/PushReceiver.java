/*
 * Turns a tapped push notification into an activity start. The JSON extras choose the target:
 * MainActivity with ORDERNO when that key is present, otherwise NewsDetailsActivity with the raw
 * extras. Both targets also get userMessageID.
 */
package cn.com.beltano.logistics.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知被点击：订单推送经首页打开新订单，其他推送打开消息详情
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject json = new JSONObject(extras);
			Intent open;
			if (json.has("ORDERNO")) {
				open = new Intent(context, MainActivity.class).putExtra("ORDERNO", json.getString("ORDERNO"));
			} else {
				open = new Intent(context, NewsDetailsActivity.class).putExtra("jpush", extras);
			}
			// optString gives "" when the push has no userMessageID, so this line never throws.
			open.putExtra("userMessageID", json.optString("userMessageID"));
			// NEW_TASK is needed because the start comes from a receiver's context, not from an
			// activity.
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(open);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
