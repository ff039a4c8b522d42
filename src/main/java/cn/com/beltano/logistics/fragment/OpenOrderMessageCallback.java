/*
 * Finishes opening an order message. The fragment's dialog is shown while the order-detail request
 * runs. On state "1", every field of data is copied into a Bundle together with From,
 * USERMESSAGE_ID and ORDER_NO, and NewMessageActivity starts with it. Other states show the
 * server's message. JSON errors are logged and show a failure toast.
 */
package cn.com.beltano.logistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.driver.NewMessageActivity;
import cn.com.beltano.logistics.util.CommonUtils;

/**
 * Handles the orderDetails response of a tapped order message: every field of "data" goes into a
 * Bundle as a string (as NewMessageCallback does), and NewMessageActivity opens with From=Main.
 */
class OpenOrderMessageCallback extends RequestCallBack<String> {
    final MainFragment fragment;
    /**
     * Id of the tapped message, passed on in the Bundle as USERMESSAGE_ID.
     */
    private final String userMessageId;

    OpenOrderMessageCallback(MainFragment fragment, String userMessageId) {
        this.fragment = fragment;
        this.userMessageId = userMessageId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown in onStart so that it covers the whole request. Both outcome callbacks dismiss it
        // first.
        fragment.dialog.show();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dialog.dismiss();
        CommonUtils.showNetworkError(fragment.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // Dismissed before parsing, so a JSON error cannot leave the dialog on screen.
        fragment.dialog.dismiss();
        try {
            JSONObject object = new JSONObject(info.result);
            LogUtils.i(object.toString());
            String message = object.getString("message");
            String state = object.getString("state");
            if ("1".equals(state)) {
                JSONObject data = object.getJSONObject("data");
                Iterator<String> keys = data.keys();
                Bundle bundle = new Bundle();
                while (keys.hasNext()) {
                    // getString turns numbers and nested objects or arrays into their JSON text,
                    // so every value fits a string extra.
                    String key = keys.next();
                    // "deliverList" stays JSON text; NewMessageActivity parses it again.
                    bundle.putString(key, data.getString(key));
                }
                // NewMessageActivity's "Main" branch reads From, USERMESSAGE_ID and ORDER_NO.
                bundle.putString("From", "Main");
                bundle.putString("USERMESSAGE_ID", userMessageId);
                // Read again with getString, which throws when data has no ORDER_NO. In that case
                // the catch runs, and the activity does not start without an order number.
                bundle.putString("ORDER_NO", data.getString("ORDER_NO"));
                fragment.startActivity(new Intent(fragment.context, NewMessageActivity.class)
                        .putExtras(bundle));
            } else {
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.i(e.toString());
            // Also reached when the reply is not JSON or lacks state, message or data.
            Toast.makeText(fragment.context, "获取信息失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
