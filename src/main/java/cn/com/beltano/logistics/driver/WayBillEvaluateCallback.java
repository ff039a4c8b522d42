/*
 * Handles the waybill evaluation submit for WayBillEvaluateActivity. State "1" shows a success
 * toast and closes the screen, "0" shows the server message, and "-1" shows a server error toast.
 * A network failure shows the shared network error, and a parse failure only prints the stack
 * trace. In every case except "1" the screen stays open.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WayBillEvaluateCallback extends RequestCallBack{

	final WayBillEvaluateActivity activity;
	
	WayBillEvaluateCallback(WayBillEvaluateActivity wayBillEvaluateActivity) {
		this.activity = wayBillEvaluateActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			String msg = jsonObject.getString("message");
			String status = jsonObject.getString("state");
			if ("1".equals(status)) {
				Toast.makeText(activity.context, "评价成功！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if ("0".equals(status)) {
				Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(status)) {
				Toast.makeText(activity.context, "服务器异常！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
