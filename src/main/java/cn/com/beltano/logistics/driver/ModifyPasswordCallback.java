/*
 * Handles the change-password response for ModifyPasswordActivity. onStart creates and shows its
 * own progress dialog and keeps it in a field so onFailure and onSuccess can dismiss it. On status
 * 1 with code 1, the whole user-info preferences file is cleared and the user is sent to
 * LoginActivity to sign in again. Statuses 0 and -1 show the server's message.
 */
package cn.com.beltano.logistics.driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 修改密码RequestCallBack
 */
class ModifyPasswordCallback extends RequestCallBack {

    final ModifyPasswordActivity activity;
    /**
     * Created in onStart; the other callbacks dismiss it, so they rely on onStart having run
     * first.
     */
    AlertDialog progressDialog = null;

    ModifyPasswordCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        progressDialog.dismiss();
        CommonUtils.showNetworkError(activity.context);
    }

    @Override
    public void onStart() {
        progressDialog = new AlertDialog.Builder(activity.context).setMessage("密码修改中...").create();
        progressDialog.show();
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        progressDialog.dismiss();
        try {
            // A missing status, code or message makes getString throw. The exception is only
            // printed and no toast is shown.
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // 状态
            String status = jsonObject.getString("status");
            // 编码
            String code = jsonObject.getString("code");
            // 消息
            String message = jsonObject.getString("message");
            System.out.println("修改密码结果：" + jsonObject.toString());
            // Status 1 with a code other than 1, or any status other than 1, 0 and -1, shows
            // nothing.
            if ("1".equals(status)) {
                if ("1".equals(code)) { // 修改成功
                    Toast.makeText(activity.context, "修改密码成功！", Toast.LENGTH_SHORT).show();
                    // 清除保存的用户信息，重新登录
                    SharedPreferences sharedPreferences =
                            activity.getSharedPreferences(PrefKeys.userInfoPrefName,
                                                          Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // clear removes every key in the user-info file, including is_login and the
                    // saved password. LoginCallback fills it again on the next successful login.
                    editor.clear();
                    editor.commit();
                    activity.startActivity(new Intent(activity.context, LoginActivity.class));
                    activity.finish();
                }
            } else if ("0".equals(status)) {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(status)) {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
