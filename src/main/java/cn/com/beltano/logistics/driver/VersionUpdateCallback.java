/*
 * Checks the server's latest app version for PersonalMoreActivity. Both outcomes first close the
 * loading dialog if it is showing, and failure then reports a network error. On success the raw
 * reply is kept in versionString, and its message, state and code are copied to the activity. With
 * state "1", the data object's VERSION, LINK, NAME and DESCRIPTION fill the update fields.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class VersionUpdateCallback extends RequestCallBack {
	
	final PersonalMoreActivity activity;
	
	VersionUpdateCallback(PersonalMoreActivity personalMoreActivity) {
		this.activity = personalMoreActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		CommonUtils.showNetworkError(PersonalMoreActivity.appContext);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		LogUtils.i("responseInfo.result= " + responseInfo.result);
		activity.versionString = (String) responseInfo.result;
    	try {
    		// An empty reply ends here with no toast and no dialog.
    		if (!activity.versionString.isEmpty()) {
    			JSONObject jsonObject = new JSONObject(activity.versionString);
    			activity.callBackMessage = jsonObject.getString("message");
    			activity.callBackState = jsonObject.getString("state");
    			activity.callBackCode = jsonObject.getString("code");
    			if (activity.callBackState.equals("1")) {
    				JSONObject object = jsonObject.optJSONObject("data");
    				// VERSION is read twice: as an int for the comparison and as text into newVer.
    				// For example, installed versionCode 5 and server 6 opens the update dialog,
    				// while server 5 shows the already-latest toast.
    				activity.newVerCode = object.getInt("VERSION");
    				activity.newVer = CommonUtils.getJsonString(object, "VERSION", "");
    				activity.downloadUrl = CommonUtils.getJsonString(object, "LINK", "");
    				activity.apkFileName = CommonUtils.getJsonString(object, "NAME", "");
    				activity.updateDescription = CommonUtils.getJsonString(object, "DESCRIPTION", "");
    				// 比较新旧版本
    				if (activity.versionCode < activity.newVerCode) {
    		    		activity.showUpdateDialog();
    				} else {
    					Toast.makeText(PersonalMoreActivity.appContext, "已经是最新版本！", Toast.LENGTH_SHORT).show();
    				}
    			} else if (activity.callBackMessage.isEmpty()) {
    				Toast.makeText(PersonalMoreActivity.appContext, activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(PersonalMoreActivity.appContext, activity.callBackMessage, Toast.LENGTH_SHORT).show();
    			}
    		}
		} catch (Exception e) {
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(PersonalMoreActivity.appContext, activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
		}
	}

}
