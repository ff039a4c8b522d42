package cn.com.beltano.logistics.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltano.logistics.constants.OrderMessage;
import cn.com.beltano.logistics.driver.NewsDetailsActivity;

/**
 * Opens a tapped message: an order message (SOURCE_TYPE "1") loads its order and then opens
 * NewMessageActivity; any other message opens NewsDetailsActivity.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment fragment;

    MessageItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listMsg directly, so the list view's rows must line up one-to-one with
        // the list.
        OrderMessage message = (OrderMessage) fragment.listMsg.get(position);
        // The literal is compared first, so a null source type counts as a non-order message.
        if ("1".equals(message.getSourceType())) {
            // 订单消息：SOURCE_ID 为订单号
            fragment.getOrderDetail(message.getSourceId(), message.getUserMessageId());
        } else {
            // 其他消息：消息详情
            fragment.startActivity(new Intent(fragment.context, NewsDetailsActivity.class)
                    .putExtra("userMessageID", message.getUserMessageId()));
        }
    }
}
