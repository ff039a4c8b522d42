/*
 * Fetches the driver's profile for AuthActivity. When state is "1", it copies the first record of
 * the data array into the user-info SharedPreferences under local key names, then has the activity
 * refill its fields. Any other state leaves preferences and fields untouched, and a failure only
 * dismisses the loading dialog.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DriverInfoCallback extends RequestCallBack {
    final AuthActivity activity;

    DriverInfoCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject resultObject = new JSONObject((String) responseInfo.result);
			LogUtils.i(resultObject.toString());
			String state = resultObject.getString("state");
			if ("1".equals(state)) {
				SharedPreferences pref = activity.getSharedPreferences(
						PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
				JSONArray dataArray = resultObject.getJSONArray("data");
				// Only the first record is used; an empty array throws JSONException, which is
				// logged, and nothing is stored.
				JSONObject dataItem = dataArray.getJSONObject(0);
				SharedPreferences.Editor editor = pref.edit();
				// A missing server field is stored as an empty string rather than skipped, so any
				// older value under that key is overwritten.
				editor.putString("name",
						CommonUtils.getJsonString(dataItem, "NAME", ""));
				editor.putString("idcard_num", CommonUtils.getJsonString(dataItem,
						"IDENTITYCARD", ""));
				editor.putString("car_number", CommonUtils.getJsonString(dataItem,
						"CARNUMBER", ""));
				editor.putString("car_type", CommonUtils.getJsonString(dataItem,
						"CARTYPE", ""));
				editor.putString("car_length",
						CommonUtils.getJsonString(dataItem, "CARLENGTH", ""));
				editor.putString("car_load_weight", CommonUtils.getJsonString(dataItem,
						"LOADWEIGHT", ""));
				editor.putString("idcard_img",
						CommonUtils.getJsonString(dataItem, "SLOCALPHOTO", ""));
				editor.putString("driver_image",
						CommonUtils.getJsonString(dataItem, "DRIVERLICIMG", ""));
				editor.putString("driving_image",
						CommonUtils.getJsonString(dataItem, "TRAVELLICIMG", ""));
				editor.putString("car_driver_image",
                        CommonUtils.getJsonString(dataItem, "CARDRIVERIMG", ""));
				// USER_STATUS is kept under "status", the same key that SubmitAuthCallback sets to
				// "1" after a successful submit.
				editor.putString("status",
						CommonUtils.getJsonString(dataItem, "USER_STATUS", ""));
				editor.putString("car_volume",
						CommonUtils.getJsonString(dataItem, "VOLUMN", ""));
				// commit writes synchronously, so the new values are already stored when
				// populateFields runs.
				editor.commit();
				activity.populateFields();
			}
		} catch (JSONException e) {
			// A malformed reply, or a missing state or data key, ends here with nothing stored.
			LogUtils.e(e.toString());
		}
	}
}
