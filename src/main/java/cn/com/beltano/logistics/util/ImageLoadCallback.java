/*
 * Completes ImageUtils.showImage when the image had to be downloaded. On success it decodes the
 * saved file at reduced size into the waiting ImageView; on failure it only logs and leaves the
 * view unchanged.
 */
package cn.com.beltano.logistics.util;

import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class ImageLoadCallback extends RequestCallBack {
	private final ImageView imageView;
	private final String imagePath;
	
	ImageLoadCallback(ImageView imageView, String imagePath) {
		this.imageView = imageView;
		this.imagePath = imagePath;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i(error.getMessage() + msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The file is decoded from the path the download was written to.
		imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(imagePath));
	}
	
}
