/*
 * Opens the dialer for the row's phone number, which is read from the item's status field, as
 * getView also shows it.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.beltano.logistics.constants.OrderDetail;

class CallClickListener implements android.view.View.OnClickListener {

	private final int position;

	final OrderAdapter adapter;

	CallClickListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The DIAL action only fills in the number and does not place the call.
		adapter.context.startActivity(new Intent("android.intent.action.DIAL")
				.setData(Uri.parse("tel:"
						+ ((OrderDetail) adapter.items.get(position))
								.getStatus())));
	}
}
