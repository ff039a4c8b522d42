/*
 * Handles the reply to a bind-bank-card submission. On state "1" it records the binding in the
 * activity's preferences under "is_band_bankcard", confirms with a toast, returns RESULT_OK to the
 * caller and closes the screen. Any other state shows the server's message and keeps the form open
 * for another try.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class BindBankResultCallback extends RequestCallBack {
	final BindBankCardAcitivity activity;
	
	BindBankResultCallback(BindBankCardAcitivity bindbankcardacitivity){
		super();
		activity = bindbankcardacitivity;
	}

	 @Override
	 public void onFailure(HttpException httpexception, String s)
	    {
	        CommonUtils.showNetworkError(activity.context);
	    }

    @Override
    public void onSuccess(ResponseInfo responseinfo)
    {
        JSONObject response;
        try
        {
            response = new JSONObject((String)responseinfo.result);
            LogUtils.i(response.toString());
            String message = response.getString("message");
            String state = response.getString("state");
            if ("1".equals(state))
            {
                SharedPreferences.Editor editor = activity.sp.edit();
                editor.putString("is_band_bankcard", "1");
                // commit writes synchronously, so the flag is stored before the result is set and
                // the screen finishes.
                editor.commit();
                Toast.makeText(activity.context, "绑定银行卡成功！", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                return;
            } else
            {
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException jsonexception)
        {
            // A malformed reply is only logged, with no toast, and the form stays open.
            jsonexception.printStackTrace();
        }
        return;
    }
}
