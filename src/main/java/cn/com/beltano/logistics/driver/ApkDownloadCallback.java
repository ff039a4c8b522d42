/*
 * Receives the xUtils result of downloading the APK to apkPath. Both outcomes close the activity's
 * progress dialog; only success passes the file to MainActivity.install and shows a completion
 * toast.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ApkDownloadCallback extends RequestCallBack {

    final MainActivity activity;
    private final String apkPath;

    ApkDownloadCallback(MainActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.alertdialog.dismiss(); // 结束掉进度条对话框
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Only forwards progress to the base class, so the dialog gets no progress updates from
        // here.
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo o) {
        activity.alertdialog.dismiss(); // 结束掉进度条对话框
        activity.install(apkPath);
        Toast.makeText(activity.context, "下载完成", Toast.LENGTH_SHORT).show();
    }
}
