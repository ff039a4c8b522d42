package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/*
 * 获取评价信息回调
 */
class EvaluateListCallback extends RequestCallBack<String> {
    /**
     * Callback for the evaluation list request; it writes results straight into fields of the
     * owning activity.
     */
    final MyEvaluateActivity activity;

	EvaluateListCallback(MyEvaluateActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFailure(HttpException e, String arg) {
		// On failure isIdle is set back to true so a later load can start again, and the dialog
		// opened in onStart is closed.
		CommonUtils.showNetworkError(this.activity.context);
		this.activity.isIdle = true;
		this.activity.progressDialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.progressDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// isIdle is set to true before parsing, so it is true again whether or not the response
		// is valid.
		this.activity.isIdle = true;
		try {
			final JSONObject jsonObject = new JSONObject(responseInfo.result);
			final String state = jsonObject.getString("state");
			final String message = jsonObject.getString("message");
			// Only state "1" counts as success; any other value shows the server message as a
			// toast.
			if ("1".equals(state)) {
				// 刷新内容
				if (this.activity.listView.isRefreshing()) {
					// When the list view's isRefreshing() returns true, onRefreshComplete() is called and the old entries are
					// cleared before this page is appended.
					this.activity.listView.onRefreshComplete();
					this.activity.evaluateList.clear();
					this.activity.evaluateAdapter.notifyDataSetChanged();
				}
				final JSONObject data = jsonObject.getJSONObject("data");
				// The page count is stored so the activity can tell when there are no more pages.
				activity.totalPages = data.getInt("PAGECOUNT");
				final JSONObject userInfo = data.getJSONObject("userInfo");
				this.activity.respectServiceView.setText("服务态度"+CommonUtils.getJsonString(userInfo,"SERVICEATTITUDEPOINT", "5.0"));
				final String level = CommonUtils.getJsonString(userInfo, "LEVEL", "5");
				// LEVEL may arrive as a decimal string and is truncated to whole stars, for
				// example "4.8" gives 4 and the default "5" gives 5.
				this.activity.ratingBar.setNumStars((int) Double.parseDouble(level));
				
				final int totalcount = data.getInt("TOTALCOUNT");
				LogUtils.i(data.toString());
				final JSONArray orderComments = data.getJSONArray("orderComments");

				for (int i = 0; i < orderComments.length(); i++) {
					final Map<String, String> map = new HashMap<String, String>();
					final JSONObject orderComment = orderComments.getJSONObject(i);
					final String userName = CommonUtils.getJsonString(orderComment,	"USERNAME", "");
					String typeName = "好评";
					// The server codes 0, 1 and 2 map to good, neutral and bad reviews. Unknown
					// codes keep the default of a good review.
					final String sellerCommentLV = CommonUtils.getJsonString(orderComment,"SELLERCOMMENTLV", "0");// 评价的类型
					if ("0".equals(sellerCommentLV)) {
						typeName = "好评";
					} else if ("1".equals(sellerCommentLV)) {
						typeName = "中评";
					} else if ("2".equals(sellerCommentLV)) {
						typeName = "差评";
					}
					map.put("typeName", typeName);
					map.put("UserName", userName);
					map.put("headPhotoURL", CommonUtils.getJsonString(orderComment,	"HEADPHOTOURL", ""));
					// The "sellerCommentLV" key holds the service attitude score, not the review
					// type.
					map.put("sellerCommentLV", CommonUtils.getJsonString(orderComment,"SERVICEATTITUDEPOINT", "5"));
					map.put("sellerComment", CommonUtils.getJsonString(orderComment,"SELLERCOMMENT", ""));
					map.put("date", CommonUtils.getJsonString(orderComment,	"SELLERCOMMENTTIME", ""));
					map.put("orderNo", CommonUtils.getJsonString(orderComment,"ORDER_NO", ""));
					this.activity.evaluateList.add(map);
				}
				this.activity.evaluateNumView.setText("我的评价（" + totalcount+ "次）");
				this.activity.progressDialog.dismiss();
				// The adapter is notified here only when the list is non-empty; a refresh has
				// notified it when it cleared the list.
				if (this.activity.evaluateList.size() > 0) {
					this.activity.evaluateAdapter.notifyDataSetChanged();
				}
				// The page counter advances only after a successful state "1" response.
				this.activity.currentPage++;
			} else {
				Toast.makeText(this.activity.context, message, Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed on every parsed response; a missing key lands in the catch,
			// which also dismisses it.
			this.activity.progressDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.progressDialog.dismiss();
		}
	}
}
