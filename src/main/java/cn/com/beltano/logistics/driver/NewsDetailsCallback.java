/*
 * Handles replies for a news item in two modes, chosen by the activity's isDelete flag. Both
 * outcomes first close the loading dialog if it is showing. The reply's message, state and code
 * are then stored on the activity. A delete reply either confirms and closes the activity or shows
 * the failure reason, while a detail reply renders the title and body as HTML. Any exception while
 * parsing ends in the request-failed toast.
 */
package cn.com.beltano.logistics.driver;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 新闻详情回调
 */
class NewsDetailsCallback extends RequestCallBack<String> {
	final NewsDetailsActivity activity;

	NewsDetailsCallback(NewsDetailsActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onFailure(HttpException e, String arg) {
		if (this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
		CommonUtils.showNetworkError(this.activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		try {
			if (TextUtils.isEmpty(responseInfo.result)) {
				// 接口请求失败，连接服务器失败
				Toast.makeText(this.activity.context,
						this.activity.getString(R.string.server_connected_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				// 接口请求成功
				final JSONObject callBackObject = new JSONObject(responseInfo.result);
				LogUtils.i("responseInfo= " + responseInfo.result);
				// 获取回调数据
				this.activity.callBackMessage = callBackObject.getString("message");
				this.activity.callBackState = callBackObject.getString("state");
				// getString throws if code is absent, so a reply without it falls to the catch
				// even when message and state are present.
				this.activity.callBackCode = callBackObject.getString("code");
				LogUtils.i("callBackMessage= "+ this.activity.callBackMessage + "\n" + "callBackState= "+ this.activity.callBackState + "\n" + "callBackCode= "+ this.activity.callBackCode);
				if (this.activity.isDelete) {// 删除新闻
					if (this.activity.callBackState.equals("1")) {
						// 请求成功
						Toast.makeText(this.activity.context, "删除成功！",Toast.LENGTH_SHORT).show();
						this.activity.finish();
					} else {
						// 请求失败
						if (this.activity.callBackMessage.isEmpty()) {
							Toast.makeText(this.activity.context,
									this.activity.getString(R.string.search_failed),
									Toast.LENGTH_SHORT)
									.show();
						} else {
							// 提示具体请求失败原因
							Toast.makeText(this.activity.context,
									this.activity.callBackMessage, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					// 加载新闻详情
					if (!TextUtils.isEmpty(this.activity.callBackMessage)) {
						// In detail mode a non-empty message is taken as failure, and state is not
						// checked.
						Toast.makeText(this.activity.context,
								this.activity.getString(R.string.loading_failed),
								Toast.LENGTH_SHORT).show();
					} else {
						// optJSONObject returns null when data is missing; the reads below then
						// throw, and the catch shows the request-failed toast.
						final JSONObject dataObject = callBackObject.optJSONObject("data");
						// When CONTENT is empty, SUMMARY is shown instead; for example, TITLE "A"
						// and SUMMARY "B" render as A, two line breaks, then B.
						if (CommonUtils.getJsonString(dataObject, "CONTENT", "").equals("")) {// 获取data数据
							this.activity.newsDetailView.setText(Html.fromHtml(dataObject
									.getString("TITLE")
									+ "<br>"
									+ "<br>"
									+ dataObject.getString("SUMMARY")));
						} else {
							this.activity.newsDetailView.setText(Html.fromHtml(dataObject
									.getString("TITLE")
									+ "<br>"
									+ "<br>"
									+ dataObject.getString("CONTENT")));
						}
					}
				}
			}
		} catch (Exception ex) {
			// 请求错误
			Toast.makeText(this.activity.context, this.activity.getString(R.string.request_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
