/*
 * Handles the avatar download for OnceEvaluateActivity. On success it decodes the image at the
 * path given to the constructor, not the response's File, and shows it in the activity's
 * userImage; a failure is only logged.
 */
package cn.com.beltano.logistics.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/*
 * 下载用户头像回调
 */
class AvatarDownloadCallback extends RequestCallBack<File> {
    private final String imagePath;
	final OnceEvaluateActivity activity;

	AvatarDownloadCallback(OnceEvaluateActivity activity,String imagePath) {
		this.activity = activity;
        this.imagePath = imagePath;
    }

	@Override
	public void onFailure(HttpException e, String arg) {
		LogUtils.i("下载用户头像失败：" + e.getMessage()+arg);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		// A file that cannot be decoded leaves the image view unchanged.
		if (bitmap != null) {
			activity.userImage.setImageBitmap(bitmap);		
		}
	}
}
