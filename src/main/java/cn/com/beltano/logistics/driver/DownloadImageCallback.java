/*
 * Handles the download of one image for the authentication screen: on success it asks AuthActivity
 * to show the file under the given key, and on failure it only logs the error.
 */
package cn.com.beltano.logistics.driver;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class DownloadImageCallback extends RequestCallBack {
    final AuthActivity activity;
    /**
     * Names the image slot the file belongs to and is passed back unchanged to showImage.
     */
    private final String imageKey;
    private final String filePath;

    DownloadImageCallback(AuthActivity activity,String imageKey,String filePath) {
        this.activity = activity;
        this.imageKey=imageKey;
        this.filePath=filePath;
    }

    @Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("下载企业认证图片失败："+error.getMessage()+msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The file path passed in at construction is used, not data from the response.
		activity.showImage(imageKey, filePath);
	}
}
