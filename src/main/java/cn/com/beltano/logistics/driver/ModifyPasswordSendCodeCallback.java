/*
 * Handles the response to the verification-code request for ModifyPasswordActivity. State 1 starts
 * the resend countdown through activity.startCountdown. A network error, state 0 or -1, or a JSON
 * error makes getSmsCodeButton clickable again so the user can retry.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 获取验证码RequestCallBack
 */
class ModifyPasswordSendCodeCallback extends RequestCallBack {

    final ModifyPasswordActivity activity;

    ModifyPasswordSendCodeCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.getSmsCodeButton.setClickable(true);
        CommonUtils.showNetworkError(activity.context);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject responseObject = new JSONObject((String) responseInfo.result);
            // This response is keyed on "state", not the "status" field LoginCallback reads.
            // getString throws if state, code or message is missing, which lands in the catch.
            String state = responseObject.getString("state");
            String code = responseObject.getString("code");
            String message = responseObject.getString("message");

            if ("1".equals(state)) {
                activity.startCountdown();
            } else if ("0".equals(state)) {
                activity.getSmsCodeButton.setClickable(true);
                Toast.makeText(activity.context, "验证码发送失败", Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(state)) {
                activity.getSmsCodeButton.setClickable(true);
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.getSmsCodeButton.setClickable(true);
        }
    }
}
