/*
 * Handles the payment-password change response for ModifypaymentPawActivity, whose progressDialog
 * it shows in onStart and dismisses on every outcome. State 1 records is_set_payment_pwd = "1" in
 * the activity's prefs, returns RESULT_OK to the caller and finishes. Any other state shows the
 * server's message, and a JSON error shows request_failed.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 支付密码修改RequestCallBack
 */
class PaymentPasswordCallback extends RequestCallBack {

    final ModifypaymentPawActivity activity;

    PaymentPasswordCallback(ModifypaymentPawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String s) {
        CommonUtils.showNetworkError(activity.context);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            String message = jsonObject.getString("message");
            // message is read before state, so a response lacking message fails into the catch
            // even when state is 1.
            String state = jsonObject.getString("state");

            if (state.equals("1")) {
                Toast.makeText(activity.context, "支付密码修改成功！", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Uses the same key and the same string form as the flag LoginCallback saves at
                // login.
                editor.putString("is_set_payment_pwd", "1");
                editor.commit();
                activity.progressDialog.dismiss();
                // RESULT_OK with an empty Intent tells the launching activity the change
                // succeeded, without passing back any data.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            } else {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            Toast.makeText(activity.context, R.string.request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
