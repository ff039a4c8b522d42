package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class BankCardInfoCallback extends RequestCallBack {
	final BindBankCardAcitivity activity;
	
	 BankCardInfoCallback(BindBankCardAcitivity bindbankcardacitivity){
		super();
		activity = bindbankcardacitivity;
	}

	 @Override
	 public void onFailure(HttpException httpexception, String s)
	    {
	        CommonUtils.showNetworkError(activity.context);
	        activity.loadingDialog.dismiss();
	    }

	 @Override
	 public void onSuccess(ResponseInfo responseinfo)
	    {
	        JSONObject jsonobject;
	        JSONObject jsonobject1;
	        try
	        {
	            activity.loadingDialog.dismiss();
	            jsonobject = new JSONObject((String)responseinfo.result);
	            String s = jsonobject.getString("message");
	            String s1 = jsonobject.getString("state");
	            if ("1".equals(s1))
	            {
	                jsonobject1 = jsonobject.getJSONObject("data");
	                LogUtils.i(jsonobject1.toString());
	                if (jsonobject1 != null)
	                {
	                    if (CommonUtils.getJsonString(jsonobject1, "BANKTYPE", null) != null)
	                    {
	                        activity.bankType = Integer.parseInt(CommonUtils.getJsonString(jsonobject1, "BANKTYPE", "0"));
	                        activity.bankTypeView.setTextColor(activity.getResources().getColor(R.color.gray_text));
	                        activity.bankTypeView.setText(activity.bankNames[activity.bankType]);
	                        activity.bankCardNumInput.setText(CommonUtils.getJsonString(jsonobject1, "BANKCARD", ""));
	                    }
	                    activity.userNameInput.setText(CommonUtils.getJsonString(jsonobject1, "NAME", ""));
	                } else
	                {
	                    activity.userNameInput.setText(activity.sp.getString("name", ""));
	                }
	            } else
	            {
	                Toast.makeText(activity.context, s, 0).show();
	            }
	        }
	        catch (JSONException jsonexception)
	        {
	            jsonexception.printStackTrace();
	        }
	    }
}
