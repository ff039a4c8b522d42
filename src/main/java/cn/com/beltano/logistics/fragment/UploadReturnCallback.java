/*
 * Handles the reply to a receipt upload made from OrderDetailFragment. State "1" reloads the
 * order, clears ImageUtils.imagePath and shows a success toast. State "0" shows the server's
 * message and "-1" a fixed server-error toast. The dialog is dismissed after any parsed reply, on
 * a network failure and on unparseable JSON.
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

class UploadReturnCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(OrderDetailFragment.context);
        OrderDetailFragment.dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            // The body is logged first; a missing "state" or "message" then throws to the catch,
            // which closes the dialog without a toast.
            LogUtils.i(object.toString());
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                OrderDetailFragment.requestData();
                // The shared image path is cleared only on success, so a rejected upload keeps the
                // chosen image for a retry.
                ImageUtils.imagePath = null;
                Toast.makeText(OrderDetailFragment.context, "上传回单成功！", Toast.LENGTH_SHORT).show();
            } else if ("0".equals(state)) {
                Toast.makeText(OrderDetailFragment.context, message, Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(state)) {
                Toast.makeText(OrderDetailFragment.context, "服务器异常！", Toast.LENGTH_SHORT).show();
            }
            // Reached by every parsed state, including ones outside "1", "0" and "-1", which show
            // no toast.
            OrderDetailFragment.dismissDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            OrderDetailFragment.dismissDialog();
        }
    }
}
