/*
 * Handles the reply to submitting the receipt record from ReceiptVoucherFragment. State "1" clears
 * ImageUtils.imagePath, shows a success toast, empties txUploadTime and finishes the fragment's
 * activity. State "0" shows the server's message and "-1" a fixed server-error toast. After any
 * parsed reply, and on a network or JSON failure, the dialog is dismissed and the upload button is
 * made clickable again.
 */
package cn.com.beltano.logistics.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;

class ReceiptUploadCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(ReceiptVoucherFragment.context);
        ReceiptVoucherFragment.dialog.dismiss();
        ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            // The whole body is logged before "state" and "message" are read; a missing key throws
            // to the catch with no toast.
            LogUtils.i(object.toString());
            String state = object.getString("state");
            String message = object.getString("message");
            // 回单上传成功
            if ("1".equals(state)) {
                ImageUtils.imagePath = null;
                Toast.makeText(ReceiptVoucherFragment.context, "上传回单成功！",
                        Toast.LENGTH_SHORT).show();
                ReceiptVoucherFragment.txUploadTime.setText("");
                // finish does not return early from this method, so the shared cleanup below still
                // dismisses the dialog.
                ReceiptVoucherFragment.activity.finish();
            } else if ("0".equals(state)) {
                Toast.makeText(ReceiptVoucherFragment.context, message,
                        Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(state)) {
                Toast.makeText(ReceiptVoucherFragment.context, "服务器异常！",
                        Toast.LENGTH_SHORT).show();
            }
            // Cleanup shared by every parsed state, so the button is usable again even after
            // success.
            ReceiptVoucherFragment.dialog.dismiss();
            ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
        } catch (JSONException e) {
            e.printStackTrace();
            ReceiptVoucherFragment.dialog.dismiss();
            ReceiptVoucherFragment.btn_uploadreceiptimg.setClickable(true);
        }
    }
}
