/*
 * Handles the xUtils download of an update package started from PersonalMoreActivity. On failure
 * it closes the update dialog and shows a network error. On success it closes the dialog, passes
 * the saved file path to installApk and shows a completion toast.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DownloadCallback extends RequestCallBack {

	final PersonalMoreActivity activity;

	/**
	 * Local path of the downloaded file, handed to installApk once the download succeeds.
	 */
	private final String filePath;

	DownloadCallback(PersonalMoreActivity pmActivity, String path) {
		this.activity = pmActivity;
		this.filePath = path;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 下载失败，取消对话框
		activity.updateDialog.dismiss();
		CommonUtils.showNetworkError(PersonalMoreActivity.appContext);
	}

	/**
	 * Only forwards progress to the base class, so no progress is shown here.
	 */
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	// 下载完成，跳转到安装程序
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// 下载完成，取消对话框
		activity.updateDialog.dismiss();
		activity.installApk(filePath);
		Toast.makeText(PersonalMoreActivity.appContext, "下载完成", Toast.LENGTH_SHORT).show();
	}

}
