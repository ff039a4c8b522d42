/*
 * Handles the reply to the about-us request. It closes the activity's loading dialog, parses the
 * JSON reply and copies its message, state and code into fields on the activity, then renders the
 * HTML content into the about-us text view. A non-empty message is treated as failure and shown as
 * a toast instead. An empty body or a parse error also ends in a toast rather than an exception.
 */
package cn.com.beltano.logistics.driver;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class AboutUsCallback extends RequestCallBack {
	final AboutUsActivity activity;
	
	AboutUsCallback(AboutUsActivity aboutusactivity){
		super();
		activity = aboutusactivity;
	}

	@Override
	public void onFailure(HttpException httpexception, String s)
    {
        // The dialog is dismissed only while it is still showing, so a dialog that is already
        // closed is left alone.
        if (activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        CommonUtils.showNetworkError(activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo responseinfo)
    {
        if (activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        JSONObject jsonobject;
        try
        {
            // An empty body is stopped here, before the JSON parser would throw on it.
            if (TextUtils.isEmpty((CharSequence)responseinfo.result))
            {
                Toast.makeText(activity.context, activity.getString(R.string.server_connected_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            jsonobject = new JSONObject((String)responseinfo.result);
            LogUtils.i("responseInfo= " + responseinfo.result);
            activity.callBackMessage = jsonobject.getString("message");
            activity.callBackState = jsonobject.getString("state");
            activity.callBackCode = jsonobject.getString("code");
            LogUtils.i("callBackMessage= " + activity.callBackMessage + "\n" + "callBackState= " + activity.callBackState + "\n" + "callBackCode= " + activity.callBackCode);
            // Content is shown only when message is empty. For example, message "" with
            // data.CONTENT "<b>x</b>" shows a bold x, while any message text shows the
            // loading-failed toast.
            if (!TextUtils.isEmpty(activity.callBackMessage))
            {
                Toast.makeText(activity.context, activity.getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            // optJSONObject returns null when "data" is absent, so this call then throws and the
            // catch shows the request-failed toast.
            activity.tvAboutUs.setText(Html.fromHtml(jsonobject.optJSONObject("data").getString("CONTENT")));
        }
        catch (Exception exception)
        {
            Toast.makeText(activity.context, activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        return;
    }

}
