/*
 * Handles paged order-list requests for OrderListActivity. onStart shows the activity's dialog.
 * Failure and success both dismiss it and set isIdle back to true, which lets
 * OrderListLoadMoreListener send the next request. On success with state "1", each order object
 * becomes a string map appended to listOrder, pageCount is read from the reply and currentPage
 * advances by one.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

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

class OrderListCallback extends RequestCallBack {

	final OrderListActivity activity;

	OrderListCallback(OrderListActivity orderListActivity) {
		this.activity = orderListActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(activity.context);
		activity.ptrListView.onRefreshComplete();
		activity.isIdle = true;
		activity.dialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.dialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		activity.isIdle = true;
		activity.dialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			LogUtils.i(jsonObject.toString());
			String message = jsonObject.getString("message");
			String status = jsonObject.getString("state");
			if ("1".equals(status)) {
				// When the reply answers a pull-to-refresh, the old rows are cleared before the
				// new page is appended, so a refresh replaces the list instead of duplicating it.
				if (activity.ptrListView.isRefreshing()) {
					activity.ptrListView.onRefreshComplete();
					activity.listOrder.clear();
					activity.adapter.notifyDataSetChanged();
				}
				activity.pageCount = jsonObject.getInt("PAGECOUNT");
				JSONArray jsonArray = jsonObject.getJSONArray("orderList");
				for(int index = 0; index < jsonArray.length(); ++index) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject object = jsonArray.getJSONObject(index);
					Iterator<String> iterator = object.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// Every field is stored as a string, with "" passed to getJsonString as
						// the default.
						String value = CommonUtils.getJsonString(object, key, "");
						map.put(key, value);
					}
					activity.listOrder.add(map);
					String orderStatus = map.get("ORDER_STATUS");
					orderStatus.equals("-7");
				}
				if (activity.listOrder.size()> 0) {
					activity.adapter.notifyDataSetChanged();
				}
				// currentPage counts the pages loaded so far; OrderListLoadMoreListener compares
				// it with pageCount.
				++activity.currentPage;
			} else {
				activity.ptrListView.onRefreshComplete();
				Toast.makeText(activity.context,
						"获取订单失败！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
			activity.ptrListView.onRefreshComplete();
		}
	}

}
