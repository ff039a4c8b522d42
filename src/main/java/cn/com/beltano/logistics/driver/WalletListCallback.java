/*
 * Handles a page of the wallet log for MyWalletActivity. Every outcome sets isIdle back to true so
 * that another load can start. A pull-to-refresh reply first stops the refresh indicator and
 * clears logList. Each entry of data.list is then copied key by key into a string map and
 * appended, the adapter is notified, and currentPage advances. Errors and non-success states also
 * stop the refresh indicator.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/*
 * 资金明细请求回调
 */
class WalletListCallback extends RequestCallBack<String> {
    final MyWalletActivity activity;

	WalletListCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFailure(HttpException e, String arg) {
		activity.isIdle = true;
		activity.listView.onRefreshComplete();
		CommonUtils.showNetworkError(this.activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			activity.isIdle = true;
			final JSONObject jsonObject = new JSONObject(responseInfo.result);
			LogUtils.i(jsonObject.toString());
			final String message = jsonObject.getString("message");
			String state = jsonObject.getString("state");
			if ("1".equals(state)) {
				//刷新
				if (activity.listView.isRefreshing()) {
					activity.listView.onRefreshComplete();
					activity.logList.clear();
				}
				// With the coupon tab selected, nothing is parsed and only the no-coupon-records
				// notice is shown.
				if (activity.couponRadio.isChecked()) {
					Toast.makeText(activity.context,"无优惠券使用记录！", Toast.LENGTH_SHORT).show();
				} else {
					final JSONObject data = jsonObject.getJSONObject("data");
					// PAGECOUNT is parsed as a double and truncated, so "3" or "3.0" both give 3,
					// and the default "0" gives 0.
					activity.pageCount = (int) Double.parseDouble(CommonUtils.getJsonString(data, "PAGECOUNT", "0"));
					final JSONArray list = data.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						final Map<String, String> map = new HashMap<String, String>();
						final JSONObject object = list.getJSONObject(i);
						final String balance = CommonUtils.getJsonString(object,"WEBBALANCE", "0.00");
						// The balance is set from each entry in turn, so the last entry's
						// WEBBALANCE stays shown.
						activity.balanceView.setText(balance);
						@SuppressWarnings("unchecked")
						Iterator<String> s=object.keys();
						while(s.hasNext()) {
							final String next = s.next();
							map.put(next, CommonUtils.getJsonString(object, next, ""));
						}
						activity.logList.add(map);
					}
					activity.walletAdapter.notifyDataSetChanged();
					activity.currentPage++;
				}
			} else {
				activity.listView.onRefreshComplete();
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
			activity.listView.onRefreshComplete();
		}
	}
}
