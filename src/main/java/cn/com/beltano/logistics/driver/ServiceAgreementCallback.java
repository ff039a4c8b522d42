/*
 * Loads the service agreement text into ServiceAgreementActivity's WebView. onStart shows the
 * activity's loading dialog. Every outcome dismisses it: failure after the network error, and
 * success after parsing, even when parsing throws. With state "1" the HTML in data.CONTENT is
 * rendered; any other state shows the server message as a toast.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceAgreementCallback extends RequestCallBack{

	final ServiceAgreementActivity activity;

	ServiceAgreementCallback(ServiceAgreementActivity serviceAgreementActivity) {
		this.activity = serviceAgreementActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.activityContext);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			String status = jsonObject.getString("state");
			String message = jsonObject.getString("message");
			if ("1".equals(status)) {
				JSONObject data = jsonObject.getJSONObject("data");
				String title = CommonUtils.getJsonString(data, "NAME", "");
				LogUtils.i(CommonUtils.getJsonString(data, "CONTENT", ""));
				// Passes null as both base URL and history URL, and renders the content as UTF-8
				// HTML.
				activity.webView.loadDataWithBaseURL(null, CommonUtils.getJsonString(data, "CONTENT", ""), 
						"text/html", "UTF-8",null);
			} else {
				Toast.makeText(activity.activityContext, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.loadingDialog.dismiss();
	}
}
