/*
 * Receives the result of a feedback submission for FeedbackActivity. Both outcomes first close the
 * activity's progress dialog if it is showing. Success parses message, state and code into fields
 * on the activity, finishes the activity when state is "1", and otherwise reports a commit
 * failure.
 */
package cn.com.beltano.logistics.driver;

import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

class FeedbackCallback extends RequestCallBack<String> {
    final FeedbackActivity activity;
    FeedbackCallback(FeedbackActivity feedbackActivity) {
        this.activity =feedbackActivity;
    }



    @Override
    public void onFailure(HttpException error, String msg) {

        if(activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        CommonUtils.showNetworkError(activity.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if(activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        try {
            // An empty or null body is treated as a connection failure and is never parsed.
            if (TextUtils.isEmpty(responseInfo.result)
                    ){
                Toast.makeText(activity.context, activity.getString(R.string.server_connected_failed), Toast.LENGTH_SHORT).show();
            }else{
                //服务器请求完成后返回的参数，下面的值需要判断，再显示。
                JSONObject result = new JSONObject(responseInfo.result);

                LogUtils.i("responseInfo= "+responseInfo.result);
                // These getString calls throw when a key is absent; the broad catch below turns
                // that, like malformed JSON, into the request_failed toast.
                activity.callBackMessage = result.getString("message");
                activity.callBackState = result.getString("state");
                activity.callBackCode = result.getString("code");
                LogUtils.i("callBackMessage= "+activity.callBackMessage+"\ncallBackState= "+activity.callBackState
                        +"\ncallBackCode= "+activity.callBackCode);

                if("1".equals(activity.callBackState)){
                    Toast.makeText(activity.context, "反馈成功，感谢您的建议!", Toast.LENGTH_SHORT).show();
                    // finish is called only after state "1"; every other state keeps the activity
                    // open.
                    activity.finish();
                }else{
                    Toast.makeText(activity.context,activity.getString(R.string.commit_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, activity.getString(R.string.request_failed),
                    Toast.LENGTH_SHORT).show();
        }

    }

}
