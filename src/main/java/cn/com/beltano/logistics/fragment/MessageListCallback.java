/*
 * Turns the myMessage response into OrderMessage objects for MainFragment. On state "1" it empties
 * fragment.listMsg, adds one entry per element of the data array, and notifies the adapter once at
 * the end. Any other state shows the server's message and leaves the list as it was. A network
 * failure shows the shared error, and JSON errors are only logged.
 */
package cn.com.beltano.logistics.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.constants.OrderMessage;
import cn.com.beltano.logistics.util.CommonUtils;

/**
 * Fills MainFragment's message list from the myMessage response. The list is refilled in place,
 * because the fragment's adapter holds the same list object.
 */
class MessageListCallback extends RequestCallBack<String> {
    final MainFragment fragment;

    MessageListCallback(MainFragment fragment) {
        this.fragment = fragment;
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
            String state = object.getString("state");
            String message = object.getString("message");
            if ("1".equals(state)) {
                // 解析消息列表
                JSONArray array = object.getJSONArray("data");
                // Clearing only after data is found keeps the old rows when data is missing,
                // because getJSONArray throws before this line.
                fragment.listMsg.clear();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws on an element that is not an object. The loop then
                    // stops midway: rows already added stay in the list, but the adapter is not
                    // notified.
                    JSONObject msgObject = array.getJSONObject(i);
                    OrderMessage orderMessage = new OrderMessage();
                    // Every field is read with "" passed as the default value.
                    orderMessage.setUserMessageId(CommonUtils.getJsonString(msgObject, "USERMESSAGE_ID", ""));
                    orderMessage.setTitle(CommonUtils.getJsonString(msgObject, "TITLE", ""));
                    orderMessage.setSummary(CommonUtils.getJsonString(msgObject, "SUMMARY", ""));
                    orderMessage.setCreateTime(CommonUtils.getJsonString(msgObject, "CREATE_TIME", ""));
                    orderMessage.setStatus(CommonUtils.getJsonString(msgObject, "STATUS", ""));
                    orderMessage.setContentType(CommonUtils.getJsonString(msgObject, "CONTENT_TYPE", ""));
                    orderMessage.setSourceId(CommonUtils.getJsonString(msgObject, "SOURCE_ID", ""));
                    // SOURCE_TYPE and SOURCE_ID later decide, in MessageItemClickListener, whether
                    // a tap loads an order or opens the message details.
                    orderMessage.setSourceType(CommonUtils.getJsonString(msgObject, "SOURCE_TYPE", ""));
                    fragment.listMsg.add(orderMessage);
                }
                // One notification after the loop redraws all rows. The adapter reads this same
                // list object, so no new list has to be handed to it.
                fragment.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
        }
    }
}
