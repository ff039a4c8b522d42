/*
 * Finds a message row's title, time and content TextViews once, at construction, so recycled rows
 * reuse them.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

// 订单消息Adapter Holder
class MessageViewHolder {
	TextView alertView;
	TextView timeView;
	TextView contentView;

	public MessageViewHolder(View view) {
		alertView = (TextView) view.findViewById(R.id.tvNewAlert);
		timeView = (TextView) view.findViewById(R.id.tvMsgTime);
		contentView = (TextView) view.findViewById(R.id.tvMsgContent);
	}
}
