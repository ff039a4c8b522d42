/*
 * Handles the reply to the location-config request that MyApplication sends at startup and saves
 * the returned CONFIG value as report_frequency in the application's shared preferences; failed
 * requests and malformed replies are only logged.
 */
package cn.com.beltano.logistics.application;

import android.content.SharedPreferences;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends RequestCallBack {
	final MyApplication application;
	
	ConfigCallback(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("获取定位配置信息失败..");
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject((String) responseInfo.result);
			// getString throws on a missing key, so a reply without message or state goes to the
			// catch below; a state other than "1" also writes nothing, and the stored value stays
			// as it was.
			jsonObject.getString("message");
			if ("1".equals(jsonObject.getString("state"))) {
				jsonObject = jsonObject.getJSONObject("data");
				SharedPreferences.Editor edit = application.preferences.edit();
				edit.putString("report_frequency", CommonUtils.getJsonString(jsonObject, "CONFIG", "1"));
				edit.commit();
			}
		} catch (JSONException e) {
			LogUtils.i(e.toString());
		}
	}

}
