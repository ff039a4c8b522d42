/*
 * Handles the request that sends an SMS verification code on the password recovery screen. Network
 * failure, JSON errors and states "0" and "-1" set the code button clickable again. State "1"
 * starts the countdown instead, and the countdown's last tick re-enables the button.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class FindPwdSendCodeCallback extends RequestCallBack<String> {
    final FindPwdActivity activity;

    FindPwdSendCodeCallback(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.getSmsCodeButton.setClickable(true);
        CommonUtils.showNetworkError(this.activity.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            LogUtils.i(jsonObject.toString());
            String state = jsonObject.getString("state");
            // The code value is discarded, but reading it still sends a response without that key
            // to the catch block.
            jsonObject.getString("code");
            String message = jsonObject.getString("message");
            // A state outside "1", "0" and "-1" matches no branch and leaves the button's
            // clickable flag as it was.
            if ("1".equals(state)) {   //请求发送成功开始倒计时

                activity.startCountdown();
            } else if ("0".equals(state)) {
                activity.getSmsCodeButton.setClickable(true);
                Toast.makeText(activity.context, "验证码发送失败",
                        Toast.LENGTH_SHORT).show();

            } else if ("-1".equals(state)) {
                activity.getSmsCodeButton.setClickable(true);
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.getSmsCodeButton.setClickable(true);
        }
    }
}
