/*
 * Handles the response to saving the edited personal profile. On status "1" it copies the returned
 * data object into the activity's SharedPreferences, commits, shows a success toast, waits one
 * second and finishes the activity. Status "0" shows the server message and "-1" shows a fixed
 * server-error toast. The progress dialog is closed on every path, network failure included.
 */
package cn.com.beltano.logistics.driver;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class UpdateInfoCallback extends RequestCallBack<String> {
    final EditPersonalInfoActivity activity;

    UpdateInfoCallback(EditPersonalInfoActivity editPersonalInfoActivity) {
        this.activity = editPersonalInfoActivity;
    }



    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.progressDialog.dismiss();

        CommonUtils.showNetworkError(this.activity.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Dismissed before parsing, so the dialog is already closed even when a malformed body
            // throws; the catch block dismisses it a second time.
            activity.progressDialog.dismiss();
            JSONObject result = new JSONObject(responseInfo.result);
            String status = result.getString("status");
            String message = result.getString("message");

            if ("1".equals(status)) {
                // A status of "1" without a data object throws here, and nothing is written to
                // preferences.
                JSONObject jsonObject = result.getJSONObject("data");
               //存储数据到sp
                SharedPreferences.Editor editor = activity.prefs.edit();
                //保存特殊值时，先将包含在JSONObject对象的值拿到
                editor.putString("phone", CommonUtils.getJsonString(jsonObject, "Phone", ""));  //个人信息电话
                // Each server key is stored under a snake_case preference key, e.g. Telephone as
                // contact_telephone and Uid as user_id.
                editor.putString("contact_telephone", CommonUtils.getJsonString(jsonObject, "Telephone", ""));  //联系人信息
                editor.putString("company_name", CommonUtils.getJsonString(jsonObject, "CompanyName", ""));     //公司名称
                editor.putString("name", CommonUtils.getJsonString(jsonObject, "Name", ""));               //联系人名字
                editor.putString("user_name",CommonUtils.getJsonString(jsonObject, "username", ""));   //用户名
                editor.putString("contact_email", CommonUtils.getJsonString(jsonObject, "Email", ""));   //联系人邮箱
                editor.putString("web_balance", CommonUtils.getJsonString(jsonObject, "WebBalance", ""));  //网络货币
                // This key passes "QQ" as the fallback argument, where every other key passes "".
                editor.putString("contact_qq", CommonUtils.getJsonString(jsonObject, "QQ", "QQ"));       //联系人qq
                editor.putString("guarantee_money", CommonUtils.getJsonString(jsonObject, "GuaranteeMoney", "")); //保证金
                editor.putString("ordinary_point_level", CommonUtils.getJsonString(jsonObject, "OrdinaryPointLevel", ""));
                editor.putString("point_level", CommonUtils.getJsonString(jsonObject, "PointLevel", ""));
                editor.putString("user_id", CommonUtils.getJsonString(jsonObject, "Uid", ""));
                editor.putString("point", CommonUtils.getJsonString(jsonObject, "Point", ""));
                editor.putString("sex", CommonUtils.getJsonString(jsonObject, "Sex", ""));
                editor.putString("head_photo_url", CommonUtils.getJsonString(jsonObject, "HeadPhotoUrl", ""));
                //保存数据到sp
                editor.commit();
                // commit writes synchronously before this toast, so the saved values are in place
                // by the time the activity finishes.
                Toast.makeText(activity.context, "修改信息成功！", Toast.LENGTH_SHORT).show();
                SystemClock.sleep(1000);

                activity.finish();    //关闭编辑页面
            } else if ("0".equals(status)) {   //修改失败
                // Any status other than "1", "0" or "-1" matches no branch; only the earlier
                // dismiss takes effect.
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(status)) {   //服务器异常
                Toast.makeText(activity.context, "服务器异常！", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
        }

    }


}
