/*
 * Loads the details of a new order message. onStart shows the activity's progress dialog, and both
 * outcomes dismiss it. When the state is "1", every key of the data object is copied as a string
 * into a Bundle that is passed to fillDetail. Any other state shows the server's message, and a
 * reply that is not valid JSON or lacks a field is only logged.
 */
package cn.com.beltano.logistics.driver;

import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/*
 * 新信息接单请求回调
 */
class NewMessageCallback extends RequestCallBack<String> {
	final NewMessageActivity activity;

	NewMessageCallback(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String arg) {
		this.activity.progressDialog.dismiss();
		CommonUtils.showNetworkError(this.activity.context);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.progressDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		this.activity.progressDialog.dismiss();
		try {
			final JSONObject jsonObject = new JSONObject(responseInfo.result);
			LogUtils.i(jsonObject.toString());
			final String message = jsonObject.getString("message");
			final String state = jsonObject.getString("state");
			if ("1".equals(state)) {
				final JSONObject data = jsonObject.getJSONObject("data");
				@SuppressWarnings("unchecked")
				final Iterator<String> s = data.keys();
				final Bundle bundle = new Bundle();
				while (s.hasNext()) {
					final String next = s.next();
					bundle.putString(next, data.getString(next));
				}
				activity.fillDetail(bundle);
			} else {
				Toast.makeText(this.activity.context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
		}
	}
}
