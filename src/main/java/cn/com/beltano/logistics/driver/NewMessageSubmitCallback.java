/*
 * Handles the reply to accepting an order. On state "1" it opens OrderDetailActivity for the
 * activity's orderNo with ISSMS set to "1", stores new car and load statuses in the shared
 * preferences and closes the activity. On any other state it shows the server's message and also
 * closes the activity.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/*
 * 提交接单信息请求回调
 */
class NewMessageSubmitCallback extends RequestCallBack<String> {
	final NewMessageActivity activity;

	NewMessageSubmitCallback(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String arg) {
		CommonUtils.showNetworkError(this.activity.context);
		// Making the take-order button clickable again lets the driver retry after a network
		// failure.
		activity.takeOrderButton.setClickable(true);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			final JSONObject jsonObject = new JSONObject(responseInfo.result);
			LogUtils.i(jsonObject.toString());
			final String message = jsonObject.getString("message");
			final String state = jsonObject.getString("state");
			if ("1".equals(state)) {
				if (TextUtils.isEmpty(activity.userMessageId)) {

				}
				activity.startActivity(new Intent(activity.context,
						OrderDetailActivity.class).putExtra(
						"OrderNo", activity.orderNo).putExtra("ISSMS", "1"));
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putString("car_status", "1");
				editor.putString("load_status", "2");
				// commit() writes the preferences synchronously, so the statuses are saved before
				// finish() runs.
				editor.commit();
				activity.finish();// 结束当前的活动

			} else {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
				activity.takeOrderButton.setClickable(true);
				activity.finish();
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
			// A malformed reply leaves the activity open with the button usable again.
			activity.takeOrderButton.setClickable(true);
		}
	}
}
