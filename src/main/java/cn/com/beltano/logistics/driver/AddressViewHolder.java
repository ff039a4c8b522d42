/*
 * Keeps the point and address TextViews of one row, found by id once so AddressListAdapter can
 * refill recycled rows without looking them up again.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;
import android.widget.TextView;

class AddressViewHolder {
	final AddressListAdapter adapter;
	
	TextView pointText;
	TextView addressText;

	public AddressViewHolder(AddressListAdapter adapter, View view) {
		this.adapter = adapter;
		pointText = (TextView) view.findViewById(R.id.tvPoint);
		addressText = (TextView) view.findViewById(R.id.tvAddress);
	}
}
