/*
 * Handles the upload of a new profile photo for EditPersonalInfoActivity and chains into saving
 * the profile. On status "1" it takes FILENAME from the data array and passes it to
 * submitUserInfo. Network failures, parse errors and statuses "0" and "-1" are reported by toast,
 * while other statuses show nothing.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class UploadPhotoCallback extends RequestCallBack<String> {
    final EditPersonalInfoActivity activity;

    UploadPhotoCallback(EditPersonalInfoActivity editPersonalInfoActivity) {
        this.activity = editPersonalInfoActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity.context, "图片上传失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            LogUtils.i("result= " + responseInfo.result);
            JSONObject result = new JSONObject(responseInfo.result);
            String message = result.getString("message");
            String status = result.getString("status");
            // On success submitUserInfo keeps the progress dialog open; any other status closes it.
            if (!"1".equals(status)) {
                activity.progressDialog.dismiss();
            }
            if ("1".equals(status)) {  //上传成功
                // Stays null when the data array is empty, and submitUserInfo then receives null.
                String fileName = null;
                //获取上传的图片
                JSONArray dataList = result.getJSONArray("data");
                // Each iteration overwrites fileName, so with several entries only the last
                // FILENAME is used; e.g. entries a then b yield b.
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject item = dataList.getJSONObject(i);
                    fileName = CommonUtils.getJsonString(item, "FILENAME", ""); //图片的名字
                }

                activity.submitUserInfo(fileName);
            } else if ("0".equals(status)) {  //上传失败
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(status)) {   //服务器异常
                Toast.makeText(activity.context, "服务器异常", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A missing message, status or data key lands here, as does malformed JSON.
            activity.progressDialog.dismiss();
            Toast.makeText(activity.context, "图片上传失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
