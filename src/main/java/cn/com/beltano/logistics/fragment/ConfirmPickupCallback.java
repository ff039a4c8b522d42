/*
 * Handles the server's reply to a confirm-pickup request for the order in OrderDetailFragment.
 * State "1" reloads the order through requestData, clears the static ImageUtils.imagePath and
 * shows a success toast. Other states show the server's message, and a network failure shows a
 * network error. The dialog is closed on each of these paths.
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

class ConfirmPickupCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(OrderDetailFragment.context);
        OrderDetailFragment.dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            OrderDetailFragment.dismissDialog();
            JSONObject object = new JSONObject(info.result);
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                OrderDetailFragment.requestData();
                // The shared image path is reset only after the server accepts the pickup, so a
                // rejected reply keeps the chosen image.
                ImageUtils.imagePath = null;
                Toast.makeText(OrderDetailFragment.context, "确认提货成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderDetailFragment.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply missing "state" or "message" also lands here; the dialog closes but the user
            // sees no message.
            OrderDetailFragment.dismissDialog();
            LogUtils.i(e.toString());
        }
    }
}
