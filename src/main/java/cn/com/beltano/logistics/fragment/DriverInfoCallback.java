/*
 * Receives the driver-profile reply for a MainFragment, copies the first "data" record into the
 * fragment's SharedPreferences under local keys, and then calls fragment.carOut. The fragment's
 * dialog is dismissed on network failure and before any parsing on success, so a JSON error only
 * logs. carOut is reached only after a state of "1", a non-empty array and a completed commit.
 */
package cn.com.beltano.logistics.fragment;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class DriverInfoCallback extends RequestCallBack<String> {
    /**
     * The fragment whose dialog, preferences and carOut method this callback uses; it is set once
     * in the constructor.
     */
    final MainFragment fragment;

    DriverInfoCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        fragment.dialog.dismiss();
        try {
            JSONObject object = new JSONObject(info.result);
            LogUtils.i(object.toString());
            // Any state other than "1" ends here silently: no toast, no preference write and no
            // carOut.
            String state = object.getString("state");
            if ("1".equals(state)) {
                //保存司机信息
                JSONArray array = object.getJSONArray("data");
                // Only element 0 is read. An empty or missing "data" array throws, the catch logs
                // it, and both the write and carOut are skipped.
                JSONObject dataObject = array.getJSONObject(0);

                SharedPreferences.Editor editor = fragment.sp.edit();
                // The local keys differ from the server keys. For example, server "IDENTITYCARD"
                // is stored as "idcard_num" and "VOLUMN" as "car_volume". Each value is written
                // with "" passed as the fallback argument.
                editor.putString("name", CommonUtils.getJsonString(dataObject, "NAME", ""));
                editor.putString("idcard_num", CommonUtils.getJsonString(dataObject, "IDENTITYCARD", ""));
                editor.putString("car_number", CommonUtils.getJsonString(dataObject, "CARNUMBER", ""));
                editor.putString("car_type", CommonUtils.getJsonString(dataObject, "CARTYPE", ""));
                editor.putString("car_length", CommonUtils.getJsonString(dataObject, "CARLENGTH", ""));
                editor.putString("car_load_weight", CommonUtils.getJsonString(dataObject, "LOADWEIGHT", ""));
                editor.putString("idcard_img", CommonUtils.getJsonString(dataObject, "SLOCALPHOTO", ""));
                editor.putString("driver_image", CommonUtils.getJsonString(dataObject, "DRIVERLICIMG", ""));
                editor.putString("driving_image", CommonUtils.getJsonString(dataObject, "TRAVELLICIMG", ""));
                editor.putString("car_driver_image", CommonUtils.getJsonString(dataObject, "CARDRIVERIMG", ""));
                editor.putString("status", CommonUtils.getJsonString(dataObject, "USER_STATUS", ""));
                editor.putString("car_volume", CommonUtils.getJsonString(dataObject, "VOLUMN", ""));
                // commit is synchronous, so every value is stored before carOut runs.
                editor.commit();
                fragment.carOut();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
