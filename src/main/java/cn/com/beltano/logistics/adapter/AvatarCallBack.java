package cn.com.beltano.logistics.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * On success the downloaded file is decoded into the holder that was current when the request
 * started, unless the row was recycled meanwhile and its avatar view no longer waits for this file.
 */
class AvatarCallBack extends RequestCallBack {

	final EvaluateAdapter adapter;
	private final String filePath;
	private final EvaluateViewHolder holder;

	AvatarCallBack(EvaluateAdapter adapter, String filePath, EvaluateViewHolder holder) {
		this.adapter = adapter;
		this.filePath = filePath;
		this.holder = holder;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("下载头像失败：" + error.getMessage() + msg);
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		// 使用BitmapFactory创建位图
		Bitmap avatarBmp = BitmapFactory.decodeFile(filePath);
		// decodeFile returns null for an unreadable or non-image file; the old image is then left
		// in place.
		if (avatarBmp != null && filePath.equals(holder.avatarView.getTag())) {
			holder.avatarView.setImageBitmap(avatarBmp);
		}
	}
}
