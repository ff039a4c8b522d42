/*
 * Handles the reply to a car status request for a MainFragment. A network failure shows the shared
 * error toast. A reply whose state is "1" stores the fragment's carStatus and loadStatus in its
 * preferences and then calls updateCarStatus. Any other state shows the server's message. The two
 * status fields are read only when the reply arrives, so they must already hold the new values by
 * then.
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

/**
 * Handles the processCar response: on success the fragment's car and load status are saved in
 * the preferences and the screen (and LocationService) follows them.
 */
class UpdateCarStatusCallback extends RequestCallBack<String> {
    final MainFragment fragment;

    UpdateCarStatusCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(fragment.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            LogUtils.i(object.toString());
            // getString throws JSONException when either key is missing, so such a reply is only
            // logged and changes nothing.
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                // 保存车辆状态和装载状态
                SharedPreferences.Editor editor = fragment.sp.edit();
                editor.putString("car_status", fragment.carStatus);
                editor.putString("load_status", fragment.loadStatus);
                // commit writes synchronously, so the values are stored before updateCarStatus
                // runs.
                editor.commit();
                fragment.updateCarStatus();
            } else {
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
