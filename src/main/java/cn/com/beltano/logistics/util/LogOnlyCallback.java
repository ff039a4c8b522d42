/*
 * Serves downloads that only need saving, as in ImageUtils.downloadImage: failures are logged with
 * the error message, and success needs no further action.
 */
package cn.com.beltano.logistics.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class LogOnlyCallback extends RequestCallBack {

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i(error.getMessage() + msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		
	}
	
}
