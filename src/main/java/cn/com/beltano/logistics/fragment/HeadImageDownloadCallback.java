/*
 * Handles the download of the shipper's head image. On success it decodes the file at the path
 * given to the constructor and shows it in OrderDetailFragment.userHeadImg; a failure is only
 * logged.
 */
package cn.com.beltano.logistics.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class HeadImageDownloadCallback extends RequestCallBack<File> {
    private final String imagePath;

    HeadImageDownloadCallback(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        LogUtils.i("下载用户头像失败：" + e.getMessage() + s);
    }

    @Override
    public void onSuccess(ResponseInfo<File> info) {
        // The bitmap is read from imagePath, not from the File in info.result. If the two differ,
        // the wrong image or none is shown.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null for a file it cannot decode; the view then keeps its current
        // image.
        if (bitmap != null) {
            OrderDetailFragment.userHeadImg.setImageBitmap(bitmap);
        }
    }
}
