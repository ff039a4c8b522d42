/*
 * Loads the withdrawable balance for WithdrawCashActivity. It shows a loading dialog when the
 * request starts and stores it on the activity so that success and failure both dismiss it. A
 * state of "1" fills the balance and the input hint; any other state shows the server's message.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现余额查询回调
 */
class BalanceQueryCallback extends RequestCallBack {
	final WithdrawCashActivity activity;

	BalanceQueryCallback(WithdrawCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.context);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Created fresh on each request and kept on the activity, so the later callbacks close
		// this same dialog.
		activity.loadingDialog = new CommonUtils(activity.context).createLoadingDialog(
				activity.context, "获取数据中...");
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject response = new JSONObject((String) responseInfo.result);
			// The message is read before the state is checked, so a reply without "message" skips
			// straight to the dismiss below.
			String message = response.getString("message");
			if ("1".equals(response.getString("state"))) {
				JSONObject gen = response.getJSONObject("data");
				JSONObject userItem = gen.getJSONObject("userInfo");
				// A missing WEBBALANCE counts as "0", giving a balance of 0.0 and the hint
				// 可提现金额为0元.
				String webBalance = CommonUtils.getJsonString(userItem, "WEBBALANCE", "0");
				activity.balance = Double.parseDouble(webBalance);
				activity.cashNumEdit.setHint("可提现金额为" + webBalance + "元");
			} else {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try/catch, so the dialog also closes when the JSON is malformed.
		activity.loadingDialog.dismiss();
	}
}
