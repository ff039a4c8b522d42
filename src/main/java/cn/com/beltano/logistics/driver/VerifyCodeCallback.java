/*
 * Handles the SMS verification code request for RegisterActivity. State "1" starts the activity's
 * countdown, whose final tick re-enables the code button. States "0" and "-1", a network failure
 * and an unparsable reply each make the button clickable again. Only the JSON failure does so
 * without any message.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback extends RequestCallBack{

	final RegisterActivity activity;

	VerifyCodeCallback(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.smsCodeButton.setClickable(true);
		CommonUtils.showNetworkError(activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			String state = jsonObject.getString("state");
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("message");
			if ("1".equals(state)) {
				activity.startCountdown();
			} else if ("0".equals(state)) {
				activity.smsCodeButton.setClickable(true);
				Toast.makeText(activity.context, "验证码发送失败", Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(state)) {
				activity.smsCodeButton.setClickable(true);
				Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.smsCodeButton.setClickable(true);
		}
		
	}
}
