/*
 * Handles the confirm button of the arrival popup: it records the row, closes the adapter's popup,
 * then asks the fragment to confirm arrival for that row.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;

import cn.com.beltano.logistics.fragment.OrderDetailFragment;

class ConfirmArrivedListener implements View.OnClickListener {

	private int position;
	final OrderAdapter adapter;

	public ConfirmArrivedListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		OrderDetailFragment.checkPoint = position;
		adapter.confirmPopup.dismiss();
		OrderDetailFragment.doConfirmArrived(position);
	}
}
