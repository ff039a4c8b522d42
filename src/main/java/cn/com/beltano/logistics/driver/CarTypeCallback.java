/*
 * Handles the response to a car type list request for ChooseConditionActivity. The activity's
 * loading dialog is shown from onStart until the request succeeds, fails or is cancelled. On
 * success each JSON entry becomes a CarType appended to the activity's static carTypeList, and the
 * activity is asked to display the list; the server message is then shown as a toast.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.constants.CarType;
import cn.com.beltano.logistics.util.CommonUtils;

class CarTypeCallback extends RequestCallBack<String> {
    final ChooseConditionActivity activity;

    CarTypeCallback(ChooseConditionActivity chooseConditionActivity) {
        this.activity = chooseConditionActivity;
    }

    @Override
    public void onCancelled() {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity.context, "cancle", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        CommonUtils.showNetworkError(this.activity.context);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so a JSONException (which is only logged) cannot
        // leave it on screen.
        try {
            activity.loadingDialog.dismiss();
            JSONObject allResponse = new JSONObject(responseInfo.result);
            String state = allResponse.getString("state");
            String message = allResponse.getString("message");
            // State "1" means success and only then is cdsCarTypeList read; a missing state,
            // message or array throws into the catch block, which skips the toast.
            if ("1".equals(state)) {
                JSONArray jsonArray = allResponse
                        .getJSONArray("cdsCarTypeList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CarType carType = new CarType();
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Every CarType field is a string read through CommonUtils.getJsonString with
                    // "" as the last argument; numeric-looking values such as HEIGHT or WEIGHT
                    // stay as text.
                    carType.name = CommonUtils.getJsonString(item, "NAME", "");
                    carType.createTime = CommonUtils.getJsonString(item,
                            "CREATE_TIME", "");

                    carType.remarks = CommonUtils.getJsonString(item,
                            "REMARKS", "");
                    carType.height = CommonUtils.getJsonString(item, "HEIGHT", "");

                    carType.isDelete = CommonUtils.getJsonString(item,
                            "IS_DELETE", "");
                    carType.updateTime = CommonUtils.getJsonString(item,
                            "UPDATE_TIME", "");
                    carType.width = CommonUtils.getJsonString(item, "WIDTH", "");

                    carType.icon = CommonUtils.getJsonString(item, "ICON", "");

                    carType.sort = CommonUtils.getJsonString(item, "SORT", "");

                    carType.weight = CommonUtils.getJsonString(item,
                            "WEIGHT", "");
                    carType.volumn = CommonUtils.getJsonString(item,
                            "VOLUMN", "");
                    carType.weightUnit = CommonUtils.getJsonString(item,
                            "WEIGHT_UNIT", "");
                    carType.brand = CommonUtils.getJsonString(item,
                            "BRAND", "");
                    carType.length = CommonUtils.getJsonString(item,
                            "LENGTH", "");
                    carType.isForbid = CommonUtils.getJsonString(item,
                            "IS_FORBID", "");
                    carType.carTypeId = CommonUtils.getJsonString(item,
                            "CAR_TYPE_ID", "");
                    // Entries are added to the static list shared with ChooseConditionActivity, on
                    // top of whatever it already holds; this method never clears it.
                    ChooseConditionActivity.carTypeList.add(carType);
                }

                // showCarTypes runs only when the list is non-empty; with an empty array and an
                // empty list nothing is displayed, but the toast still appears.
                if(ChooseConditionActivity.carTypeList.size()>0){

                    activity.showCarTypes();
                }
            }else if ("-1".equals(state)) {
                 //服务器异常
                message = "服务器异常";
            }
            // Reached for every state: "1" and unknown states show the server's message, while
            // state "-1" replaces it with a fixed server-error text.
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
