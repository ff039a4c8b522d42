/*
 * Handles a cash withdrawal request for WithdrawCashActivity. onStart creates and shows a new
 * loading dialog stored in the activity, and each outcome dismisses it. State "1" reports success,
 * returns to MyWalletActivity and finishes this screen. Any other state shows the server message,
 * and a parse error shows request_failed.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;
import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawCallback extends RequestCallBack {

	final WithdrawCashActivity activity;
	
	WithdrawCallback(WithdrawCashActivity withdrawCashActivity) {
		this.activity = withdrawCashActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.context);
		activity.loadingDialog.dismiss();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new dialog is made for each request, so the later dismiss calls act on the one shown
		// for this request.
		activity.loadingDialog = new CommonUtils(activity.context).createLoadingDialog(activity.context, "提交数据中...");
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			LogUtils.i(jsonObject.toString());
			String message = jsonObject.getString("message");
			String status = jsonObject.getString("state");
			if ("1".equals(status)) {
				Toast.makeText(activity.context, "申请提现成功！", Toast.LENGTH_SHORT).show();
				activity.loadingDialog.dismiss();
				// With FLAG_ACTIVITY_CLEAR_TOP, if MyWalletActivity is already in the task, the
				// activities above it are closed rather than a second copy being stacked.
				Intent intent = new Intent(activity.context, MyWalletActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
				activity.loadingDialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.loadingDialog.dismiss();
			Toast.makeText(activity.context, R.string.request_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
