/*
 * Pre-fills the bind-bank-card form from the user's saved card details. On state "1" it reads the
 * data object and always fills the holder name. When BANKTYPE is present it also sets the
 * activity's bankType index, shows the matching bankNames label and fills the card number. Any
 * other state shows the server's message, and a network failure shows the shared network error.
 * The loading dialog is dismissed on both outcomes.
 */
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
	        JSONObject response;
	        JSONObject data;
	        try
	        {
	            // The dialog is dismissed before parsing, so a JSONException does not leave it on
	            // screen.
	            activity.loadingDialog.dismiss();
	            response = new JSONObject((String)responseinfo.result);
	            String message = response.getString("message");
	            String state = response.getString("state");
	            if ("1".equals(state))
	            {
	                data = response.getJSONObject("data");
	                LogUtils.i(data.toString());
	                if (data != null)
	                {
	                    // BANKTYPE is probed with a null default first, so a reply without it
	                    // leaves the bank type and card number fields as they were.
	                    if (CommonUtils.getJsonString(data, "BANKTYPE", null) != null)
	                    {
	                        // BANKTYPE is used directly as an index into bankNames. For example,
	                        // "2" selects bankNames[2], shown in gray.
	                        activity.bankType = Integer.parseInt(CommonUtils.getJsonString(data, "BANKTYPE", "0"));
	                        activity.bankTypeView.setTextColor(activity.getResources().getColor(R.color.gray_text));
	                        activity.bankTypeView.setText(activity.bankNames[activity.bankType]);
	                        activity.bankCardNumInput.setText(CommonUtils.getJsonString(data, "BANKCARD", ""));
	                    }
	                    activity.userNameInput.setText(CommonUtils.getJsonString(data, "NAME", ""));
	                } else
	                {
	                    activity.userNameInput.setText(activity.sp.getString("name", ""));
	                }
	            } else
	            {
	                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
	            }
	        }
	        catch (JSONException jsonexception)
	        {
	            // A malformed reply is only logged, and no toast is shown.
	            jsonexception.printStackTrace();
	        }
	    }
}
