/*
 * Receives the server's answer to deleting one message and keeps the fragment's list in step. On
 * state "1" it removes the entry at the captured position and refreshes the adapter. Any other
 * state shows the server's message. A network failure shows the shared network error, and a reply
 * that is not valid JSON is only logged.
 */
package cn.com.beltano.logistics.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * Handles the deleteMessage response for MainFragment: on success the row at position is removed
 * from the list.
 */
class DeleteMessageCallback extends RequestCallBack<String> {
    final MainFragment fragment;
    /**
     * Index of the row when the delete was sent. listMsg must not be refilled or shortened before
     * the reply arrives, because the row is removed by this index.
     */
    private final int position;

    DeleteMessageCallback(MainFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(fragment.context);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            LogUtils.i(object.toString());
            // getString throws when state or message is missing, which sends the whole reply to
            // the catch block.
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                // 删除成功，移除该条消息
                fragment.listMsg.remove(position);
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.context, "删除成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
