/*
 * Handles the server's reply to a confirm-arrival request for the order shown in
 * OrderDetailFragment, reaching that fragment only through its static members. A network failure
 * shows a network error and closes the dialog. A parsed reply with state "1" reloads the order,
 * shows a success toast and stores "0" under "load_status" in the fragment's preferences; any
 * other state shows the server's message.
 */
package cn.com.beltano.logistics.fragment;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class ConfirmArrivalCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(OrderDetailFragment.context);
        OrderDetailFragment.dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            // The dialog closes before parsing, so it is already closed whichever branch follows;
            // the catch closes it again for replies that are not valid JSON.
            OrderDetailFragment.dismissDialog();
            JSONObject object = new JSONObject(info.result);
            // getString throws when "state" or "message" is missing, which goes to the catch and
            // shows no toast at all.
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                // requestData runs before the toast and before the preference write, so the reload
                // is started even if the write follows.
                OrderDetailFragment.requestData();
                Toast.makeText(OrderDetailFragment.context, "确认到达目的地成功！",
                        Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = OrderDetailFragment.sp.edit();
                editor.putString("load_status", "0");
                // commit writes synchronously, so "load_status" is stored before this method
                // returns.
                editor.commit();
            } else {
                Toast.makeText(OrderDetailFragment.context, message,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            OrderDetailFragment.dismissDialog();
            LogUtils.i(e.toString());
        }
    }
}
