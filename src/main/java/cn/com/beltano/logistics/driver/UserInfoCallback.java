/*
 * Refreshes the driver's profile in MainActivity's shared preferences from the user-info response.
 * On state 1 it copies each field of data.userInfo, plus the first entry of data.carList if there
 * is one, into activity.sp and commits. It then starts downloading the head photo and broadcasts
 * the MainDataUpdate action. Any other state shows a failure toast; network errors show the shared
 * network-error message, and JSON errors are only logged.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;

/**
 * 获取用户信息RequestCallBack
 */
class UserInfoCallback extends RequestCallBack {

    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The broadcast carries only an action and no extras, so receivers must reread the preferences
     * to get the new values.
     */
    private void notifyDataUpdated() {
        activity.sendBroadcast(new Intent("cn.com.beltano.logistics.driver.MainDataUpdate"));
    }

    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(activity.context);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // 个人中心返回数据
        try {
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            LogUtils.i(jsonObject.toString());
            // state and message must both be present; otherwise getString throws and the update is
            // skipped with only a log entry.
            String state = jsonObject.getString("state");
            String message = jsonObject.getString("message");
            if ("1".equals(state)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject userInfoObject = dataObject.getJSONObject("userInfo");

                // All writes go through one editor and one commit below. A JSON error part way
                // through, such as a missing carList, therefore discards every field of this
                // response.
                SharedPreferences.Editor editor = activity.sp.edit();
                // 好评率
                String highPraiseRate = CommonUtils.getJsonString(userInfoObject, "HIGHPRAISERATE", null);
                editor.putString("high_praise_rate", highPraiseRate);
                // 评价次数
                String evaluationNumber = CommonUtils.getJsonString(userInfoObject, "EVALUATIONCOUNT", null);
                editor.putString("evaluation_number", evaluationNumber);
                // 账户余额
                String balance = CommonUtils.getJsonString(userInfoObject, "BALANCE", null);
                editor.putString("balance", balance);
                // 姓名
                String name = CommonUtils.getJsonString(userInfoObject, "NAME", null);
                editor.putString("name", name);
                // 用户ID
                String userId = CommonUtils.getJsonString(userInfoObject, "USER_ID", null);
                editor.putString("user_id", userId);
                // 在线时长
                String onlineTime = CommonUtils.getJsonString(userInfoObject, "ONLINETIMECOUNT", null);
                editor.putString("online_time", onlineTime);
                // 等级
                String level = CommonUtils.getJsonString(userInfoObject, "LEVEL", null);
                // LEVEL is saved under point_level, the same key name LoginCallback uses for
                // PointLevel.
                editor.putString("point_level", level);
                // 交易笔数
                String transactionCount = CommonUtils.getJsonString(userInfoObject, "TRANSACTIONCOUNT", null);
                editor.putString("transaction_count", transactionCount);
                // 用户状态
                String status = CommonUtils.getJsonString(userInfoObject, "STATUS", null);
                editor.putString("status", status);
                // 物流币
                String webBalance = CommonUtils.getJsonString(userInfoObject, "WEBBALANCE", null);
                editor.putString("web_balance", webBalance);
                // 服务评分
                String serviceAttitudePoint = CommonUtils.getJsonString(userInfoObject, "SERVICEATTITUDEPOINT", null);
                // The key is spelled service_attitiude_point, and readers must use that exact
                // spelling.
                editor.putString("service_attitiude_point", serviceAttitudePoint);
                // 信誉
                String credit = CommonUtils.getJsonString(userInfoObject, "CREDIT", null);
                editor.putString("credit", credit);
                // 交易总额
                String transactionMoney = CommonUtils.getJsonString(userInfoObject, "TRANSACTIONMONEY", null);
                editor.putString("transaction_money", transactionMoney);
                // 头像
                String headPhotoUrl = CommonUtils.getJsonString(userInfoObject, "HEADPHOTOURL", null);
                editor.putString("head_photo_url", headPhotoUrl);
                // 保证金
                String guaranteeMoney = CommonUtils.getJsonString(userInfoObject, "GUARANTEEMONEY", null);
                editor.putString("guarantee_money", guaranteeMoney);
                // 本日笔数
                String transactionCountTodate = CommonUtils.getJsonString(userInfoObject, "TRANSACTIONCOUNTTODATE", null);
                // Today's transaction count is stored under the key turnover.
                editor.putString("turnover", transactionCountTodate);
                // 车辆信息
                JSONArray carListArray = dataObject.getJSONArray("carList");
                if (carListArray.length() > 0) {
                    // Only the first car is kept; with two cars, the second is ignored.
                    String carId = CommonUtils.getJsonString(carListArray.getJSONObject(0), "CARID", null);
                    editor.putString("car_id", carId);
                    String carNumber = CommonUtils.getJsonString(carListArray.getJSONObject(0), "CARNUMBER", null);
                    editor.putString("car_number", carNumber);
                    String dispatchStatus = CommonUtils.getJsonString(carListArray.getJSONObject(0), "DISPATCHSTATUS", null);
                    editor.putString("car_status", dispatchStatus);
                    String loadStatus = CommonUtils.getJsonString(carListArray.getJSONObject(0), "LOADSTATUS", null);
                    editor.putString("load_status", loadStatus);
                }
                // commit writes synchronously, so the broadcast below is sent after the new values
                // are stored.
                editor.commit();

                // Runs after the commit, using the head photo URL taken from this same response.
                ImageUtils.downloadImage(activity.context, headPhotoUrl);

                // 发送广播通知更新数据
                notifyDataUpdated();
            } else {
                Toast.makeText(activity.context, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
