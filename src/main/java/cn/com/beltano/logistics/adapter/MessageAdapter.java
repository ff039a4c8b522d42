/*
 * Lists order messages, showing each OrderMessage's title, creation time and summary in a row
 * whose TextViews are cached in a MessageViewHolder attached as the view tag. Every element of
 * messages must be an OrderMessage, or the casts in getView throw ClassCastException.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.beltano.logistics.constants.OrderMessage;
import cn.com.beltano.logistics.driver.R;

import java.util.List;

// 订单消息Adapter
public class MessageAdapter extends BaseAdapter {

	private List messages;
	private LayoutInflater inflater;
	private Context context = null;

	public MessageAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder holder = null;

		if (convertView == null) {
			// With a null root the inflater does not use the list to build the row's layout
			// parameters.
			convertView = inflater.inflate(R.layout.message_item_layout, null);
			holder = new MessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		holder.alertView.setText(((OrderMessage) messages.get(position))
				.getTitle());

		holder.timeView.setText(((OrderMessage) messages.get(position))
				.getCreateTime());

		holder.contentView.setText(((OrderMessage) messages.get(position))
				.getSummary());

		return convertView;
	}
}
