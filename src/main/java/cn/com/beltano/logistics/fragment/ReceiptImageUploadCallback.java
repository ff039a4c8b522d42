/*
 * Reads the upload reply's "status" key, unlike the "state" key the sibling callbacks read. With
 * status "1" the dialog stays open and the upload button stays as it is while submitReceipt takes
 * over. Every other outcome makes the button clickable and dismisses the dialog: a network
 * failure, status "0" or "-1", an unrecognised status, or a body that fails to parse. All state is
 * reached through ReceiptVoucherFragment's static members.
 */
package cn.com.beltano.logistics.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * First step of receipt upload: it sends the image, then passes the returned file name to
 * ReceiptVoucherFragment.submitReceipt.
 */
class ReceiptImageUploadCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(ReceiptVoucherFragment.context);
        // Making the button clickable again lets the user start another upload after the failure.
        ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
        ReceiptVoucherFragment.dialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            // 返回值：状态代码status，服务器数据data,状态信息message
            LogUtils.i("result= " + info.result);
            JSONObject object = new JSONObject(info.result);

            // If "message" or "status" is missing, getString throws and the catch shows the
            // image-upload-failed toast.
            String message = object.getString("message");
            String status = object.getString("status");
            // 上传图片成功
            if ("1".equals(status)) {
                // The loop keeps only the last FILENAME. With an empty array, path stays null and
                // submitReceipt(null) is called.
                String path = null;
                // getJSONArray throws if "data" is absent, which also ends in the failure toast
                // and the reset of the button and dialog.
                JSONArray array = object.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject fileObject = array.getJSONObject(i);
                    // Example: data [{"FILENAME":"a.jpg"},{"FILENAME":"b.jpg"}] leaves path as
                    // "b.jpg".
                    path = CommonUtils.getJsonString(fileObject, "FILENAME", "");
                }
                // This is the only branch that leaves the dialog open and the button unchanged.
                ReceiptVoucherFragment.submitReceipt(path);
            } else if ("0".equals(status)) {
                Toast.makeText(ReceiptVoucherFragment.context,
                        message, Toast.LENGTH_SHORT).show();
                ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
                ReceiptVoucherFragment.dialog.dismiss();
            } else if ("-1".equals(status)) {
                // Status "-1" shows a fixed server-error text instead of the reply's message.
                Toast.makeText(ReceiptVoucherFragment.context,
                        "服务器异常", Toast.LENGTH_SHORT)
                        .show();
                ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
                ReceiptVoucherFragment.dialog.dismiss();
            } else {
                // An unknown status also enables the button again and closes the dialog.
                ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
                ReceiptVoucherFragment.dialog.dismiss();
            }
        } catch (JSONException e) {
            // A JSON error shows a fixed upload-failed toast rather than anything from the body.
            Toast.makeText(ReceiptVoucherFragment.context, "图片上传失败！",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
            ReceiptVoucherFragment.dialog.dismiss();
        }
    }
}
