/*
 * Handles the server reply to submitting the driver's authentication data. A status of "1" marks
 * the user as submitted in preferences, returns RESULT_OK to the caller and closes AuthActivity;
 * for "-1" or any other status a toast is shown and the screen stays open.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.Toast;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitAuthCallback extends RequestCallBack {
    final AuthActivity activity;

    SubmitAuthCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCancelled() {
		Toast.makeText(activity.context, "cancle", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingDialog.dismiss();
		CommonUtils.showNetworkError(activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
		    // Dismissed before parsing, so the dialog also closes when the body is not valid JSON.
		    activity.loadingDialog.dismiss();
			JSONObject resultObj = new JSONObject((String) responseInfo.result);
			// This reply uses the key "status", unlike the "state" key read by DriverInfoCallback.
			String status = resultObj.getString("status");
			String message = resultObj.getString("message");
			if ("1".equals(status)) {
				SharedPreferences pref = activity.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// This is the same key that DriverInfoCallback fills from the server's
				// USER_STATUS.
				editor.putString("status", "1");
				editor.commit();
				message = "提交认证信息成功！";
				// Waits one second on the calling thread before the activity finishes.
				SystemClock.sleep(1000);
				activity.setResult(Activity.RESULT_OK,new Intent());
				activity.finish();
			} else if ("-1".equals(status)) {
                message = "服务器异常";
            }
			// Shows the fixed success or server-error text, or the server's own message for any
			// other status.
			Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			LogUtils.e(e.toString());;
		}
	}
}
