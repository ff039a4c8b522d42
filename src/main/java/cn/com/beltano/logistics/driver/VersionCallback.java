/*
 * Checks for a newer app version. The raw response string and its message, state and code are
 * copied into MainActivity fields. When state is 1, the VERSION, LINK and NAME values of data are
 * stored, and showUpdateDialog is called if the installed verCode is lower. Network failures are
 * ignored.
 */
package cn.com.beltano.logistics.driver;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 版本更新RequestCallBack
 */
class VersionCallback extends RequestCallBack {

    final MainActivity activity;

    VersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtils.i("responseInfo.result= " + responseInfo.result);
        activity.versionString = (String) responseInfo.result;
        try {
            // An empty body skips parsing and leaves the earlier message, state and code fields
            // unchanged. Any parsing error is swallowed by the catch below.
            if (!activity.versionString.isEmpty()) {
                JSONObject jsonObject =
                        new JSONObject(activity.versionString);
                activity.callBackMessage = jsonObject
                        .getString("message");
                activity.callBackState = jsonObject.getString("state");
                activity.callBackCode = jsonObject.getString("code");
                if (activity.callBackState.equals("1")) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // VERSION is read twice, as an int for the comparison and as a string; for
                    // example, 12 gives newVerCode 12 and newVer "12".
                    activity.newVerCode = dataObject.getInt("VERSION");
                    activity.newVer = CommonUtils
                            .getJsonString(dataObject, "VERSION", "");
                    activity.downloadUrl = CommonUtils
                            .getJsonString(dataObject, "LINK", "");
                    activity.appName = CommonUtils.getJsonString(dataObject, "NAME", "");
                    // Only a strictly greater code prompts an update; equal codes, such as 12 and
                    // 12, show nothing.
                    if (activity.verCode < activity.newVerCode)
                        activity.showUpdateDialog();
                }
            }
        } catch (Exception e) {
        }
    }
}
