/*
 * Handles the paged bill-list response for BillQueryActivity. A state of "1" copies each record of
 * data.consumeRecordList into the activity's dataList as a string map, updates the totals when the
 * detail tab is checked, stores the page count and advances currentPage. Every outcome sets
 * canLoad back to true, including network failure, a state other than "1" and malformed JSON, so
 * the activity can request a page again.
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

class BillQueryCallback extends RequestCallBack<String> {
	final BillQueryActivity activity;
	
	BillQueryCallback(BillQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.context);
		activity.ptrListView.onRefreshComplete();
		activity.canLoad = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject obj = new JSONObject(responseInfo.result);
			LogUtils.i(obj.toString());
			String message = obj.getString("message");
			if ("1".equals(obj.getString("state"))) {
				// A pull-to-refresh in progress means this response is a fresh first page, so the
				// old rows are cleared before appending. A load-more response keeps them.
				if (activity.ptrListView.isRefreshing()) {
					activity.ptrListView.onRefreshComplete();
					activity.dataList.clear();
				}
				obj = obj.getJSONObject("data");
				if (activity.rbDetail.isChecked()) {
					JSONObject toatalAccount = obj.getJSONObject("toatalAccount");
					activity.tvTotalIncome.setText(CommonUtils.getJsonString(toatalAccount, "INCOME", "0.00"));
					// PAY is shown as an absolute value in Double's string form, so "-12.5"
					// displays as "12.5" and the "0.00" fallback displays as "0.0".
					activity.tvTotalPay.setText(Math.abs(Double.parseDouble(CommonUtils.getJsonString(toatalAccount, "PAY", "0.00")))+"");
				}
				// PAGECOUNT may arrive as a decimal string; "3.0" parses to 3.0 and is truncated
				// to 3.
				activity.pageCount = (int) Double.parseDouble(CommonUtils.getJsonString(obj, "PAGECOUNT", "0"));
				JSONArray jsonArray = obj.getJSONArray("consumeRecordList");
				for(int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> tmpMap = new HashMap<String, String>();
					// obj is reused for each record, so after the loop it no longer refers to
					// data.
					obj = jsonArray.getJSONObject(i);
					Iterator<String> keys = obj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						tmpMap.put(key, CommonUtils.getJsonString(obj, key, ""));
					}
					activity.dataList.add(tmpMap);
				}
				
				activity.adapter.notifyDataSetChanged();
				// currentPage advances only after a successful page, so a failed request leaves
				// the same page to be fetched again.
				activity.currentPage++;
				activity.canLoad = true;
			} else {
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
				activity.ptrListView.onRefreshComplete();
				activity.canLoad = true;
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
			activity.ptrListView.onRefreshComplete();
			activity.canLoad = true;
		}
		
	}
}
