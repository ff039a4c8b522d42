/*
 * Handles the login HTTP response for LoginActivity. onStart shows the activity's loading dialog,
 * and onFailure and onSuccess both dismiss it. A parsed response is routed by its status and code
 * fields. On a successful login with the accepted role, the user's profile fields, the given
 * password and a login flag go into the user-info preferences, and the remembered user name goes
 * into the settings preferences. Then a push alias is set and MainActivity replaces the login
 * screen. Other outcomes only show a toast.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.PushAliasHelper;

/**
 * 登录RequestCallBack
 */
class LoginCallback extends RequestCallBack {

    final LoginActivity activity;
    /**
     * Password supplied by the caller; it is written unchanged under the "password" key on
     * success.
     */
    private final String password;
    /**
     * Saved under "remember_user_name" in the settings preferences rather than in the user-info
     * file.
     */
    private final String rememberedUserName;

    LoginCallback(LoginActivity activity, String password, String rememberedUserName) {
        this.activity = activity;
        this.password = password;
        this.rememberedUserName = rememberedUserName;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingDialog.dismiss();
        CommonUtils.showNetworkError(activity.context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Showing the dialog here ties it to the request's lifetime; onFailure and onSuccess each
        // dismiss it as their first step.
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        activity.loadingDialog.dismiss();
        try {
            // getString throws JSONException if status, code or message is absent. A response
            // missing any of them therefore ends in the request_failed toast and skips the status
            // handling.
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // 状态
            String status = jsonObject.getString("status");
            // 编码
            String code = jsonObject.getString("code");
            // 消息
            String message = jsonObject.getString("message");
            // Status -1 gets a fixed server-error toast, 0 shows the server's message, and 1 goes
            // on to check code. Any other status shows message, or search_failed when message is
            // empty.
            if ("-1".equals(status)) {
                Toast.makeText(activity.context, "服务器异常！", Toast.LENGTH_SHORT).show();
            } else if ("0".equals(status)) {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            } else if ("1".equals(status)) {
                // With status 1 and a code other than 1, nothing is shown and the dialog is simply
                // gone.
                if ("1".equals(code)) {
                    // 登陆成功，保存用户信息
                    JSONObject data = jsonObject.getJSONObject("data");
                    LogUtils.i("登陆返回数据：" + data.toString());
                    String roleId = CommonUtils.getJsonString(data, "Role_ID", "");
                    // Only this one Role_ID value is accepted. Any other value takes the else
                    // branch and shows the toast refusing the login.
                    if ("c15936986fe34dc18d64ff4aef92e201".equals(roleId)) {
                        SharedPreferences sharedPreferences =
                                activity.getSharedPreferences(PrefKeys.userInfoPrefName,
                                                              Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("phone", CommonUtils.getJsonString(data, "Phone", ""));
                        editor.putString("role_id", roleId);
                        if (roleId.equals("4e42ec1f537f4644a3bfc820eddeb5f5")) {
                            editor.putString("company_id", CommonUtils.getJsonString(data, "CompanyId", ""));
                            editor.putString("company_name", CommonUtils.getJsonString(data, "CompanyName", ""));
                        }
                        editor.putString("user_name", CommonUtils.getJsonString(data, "UserName", ""));
                        editor.putString("create_time", CommonUtils.getJsonString(data, "CreatTime", ""));
                        editor.putString("name", CommonUtils.getJsonString(data, "Name", ""));
                        editor.putString("web_balance", CommonUtils.getJsonString(data, "WebBalance", ""));
                        editor.putString("head_photo_url", CommonUtils.getJsonString(data, "HeadPhotoUrl", ""));
                        editor.putString("guarantee_money", CommonUtils.getJsonString(data, "GuaranteeMoney", ""));
                        editor.putString("point_level", CommonUtils.getJsonString(data, "PointLevel", ""));
                        editor.putString("ordinary_point_level", CommonUtils.getJsonString(data, "OrdinaryPointLevel", ""));
                        editor.putString("point", CommonUtils.getJsonString(data, "Point", ""));
                        editor.putString("sex", CommonUtils.getJsonString(data, "Sex", ""));
                        editor.putString("user_id", CommonUtils.getJsonString(data, "Uid", ""));
                        editor.putString("contact_telephone", CommonUtils.getJsonString(data, "TelePhone", ""));
                        editor.putString("contact_email", CommonUtils.getJsonString(data, "Email", ""));
                        editor.putString("contact_qq", CommonUtils.getJsonString(data, "QQ", ""));
                        // PaymentPasswordCallback later writes "1" under this same key after a
                        // payment password change.
                        editor.putString("is_set_payment_pwd", CommonUtils.getJsonString(data, "IsSetPaymentPW", "0"));
                        editor.putString("password", password);
                        // is_login true marks the saved session; ModifyPasswordCallback clears the
                        // whole user-info file, which removes it.
                        editor.putBoolean("is_login", true);
                        editor.putString("is_band_bankcard", CommonUtils.getJsonString(data, "ISBDBANKCARD", "0"));
                        // commit writes synchronously, so the user info is stored before
                        // MainActivity is started below.
                        editor.commit();

                        SharedPreferences.Editor settingEditor = activity.getSharedPreferences(PrefKeys.settingPrefName, Context.MODE_PRIVATE).edit();
                        settingEditor.putString("remember_user_name", rememberedUserName);
                        settingEditor.commit();

                        // The push alias is set from the same data object, after both preference
                        // files are saved.
                        PushAliasHelper.setUserAlias(activity.context, data);

                        Toast.makeText(activity.context, "登陆成功！", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity.context, MainActivity.class));
                        // finish removes the login screen, so going back from MainActivity does
                        // not return to it.
                        activity.finish();
                    } else {
                        Toast.makeText(activity.context, "本应用仅供车主用户登录!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (message.isEmpty())
                    Toast.makeText(activity.context, activity.getString(R.string
                            .search_failed), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // This catch is also reached when data is missing or is not an object for status 1 /
            // code 1, because getJSONObject throws.
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
