/*
 * Handles the password reset request on the password recovery screen, showing an alert dialog from
 * onStart until a response or a failure arrives. The response is read from a status key rather
 * than state. Only status "1" together with code "1" counts as success, which shows a toast and
 * finishes the activity after a one-second pause.
 */
package cn.com.beltano.logistics.driver;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class ResetPwdCallback extends RequestCallBack<String> {
    final FindPwdActivity activity;
    /**
     * Created in onStart, so onFailure and onSuccess depend on onStart having run before them.
     */
    AlertDialog dialog =null;
    ResetPwdCallback(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        CommonUtils.showNetworkError(this.activity.context);
    }


    @Override
    public void onStart() {
        dialog = new AlertDialog.Builder(this.activity.context)
                .setMessage("密码重置中...").create();
        dialog.show();
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        dialog.dismiss();
        try {
            JSONObject allResponse = new JSONObject(responseInfo.result);
            String status = allResponse.getString("status");
            String errorCode = allResponse.getString("code");
            String message = allResponse.getString("message");
            // Status "0" and status "-1" both just show the server's message.
            if ("0".equals(status)) {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT)
                        .show();
            } else if ("1".equals(status)) {
                // With status "1" but any other code, nothing is shown and the screen stays open.
                if ("1".equals(errorCode)) {
                    Toast.makeText(activity.context, "重置密码成功",
                            Toast.LENGTH_SHORT).show();
                    SystemClock.sleep(1000);
                    activity.finish();
                }
            } else if ("-1".equals(status)) {
                Toast.makeText(activity.context, message,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
