/*
 * Serves as the callback for an order detail request whose reply is ignored: success and failure
 * both do nothing, so the UI never changes and errors go unreported.
 */
package cn.com.beltano.logistics.driver;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 订单详情请求回调，不处理结果
 */
class OrderDetailEmptyCallback extends RequestCallBack<String> {
	final OrderDetailActivity activity;

	OrderDetailEmptyCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String arg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}
}
