/*
 * Handles the registration request for RegisterActivity. onStart creates and shows this callback's
 * own loading dialog; both failure and success dismiss it and make the register button clickable
 * again. The reply's "status" and "code" choose the outcome. Status "1" with code "1" confirms
 * registration and closes the screen after one second, while "0" and "-1" show the server message.
 */
package cn.com.beltano.logistics.driver;

import android.os.SystemClock;
import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends RequestCallBack{

	final RegisterActivity activity;

	/**
	 * Created in onStart; onFailure and onSuccess dismiss it, so they depend on onStart having run
	 * first.
	 */
	LoadingDialog progressDialog = null;
	
	RegisterCallback(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		progressDialog.dismiss();
		CommonUtils.showNetworkError(activity.context);
		activity.registerButton.setClickable(true);
	}

	@Override
	public void onStart() {
		progressDialog = new CommonUtils(activity.context).createLoadingDialog(activity.context, "提交注册中...");
		progressDialog.show();
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		progressDialog.dismiss();
		activity.registerButton.setClickable(true);
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			String state = jsonObject.getString("status");
			String code = jsonObject.getString("code");
			String message = jsonObject.getString("message");
			if ("0".equals(state)) {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			} else if ("1".equals(state)) {
				if ("1".equals(code)) {
					Toast.makeText(activity.context, "注册成功，请登录", Toast.LENGTH_SHORT).show();
					SystemClock.sleep(1000);
					activity.finish();
				}
			} else if ("-1".equals(state)) {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
