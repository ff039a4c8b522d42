/*
 * Handles the photo button of one row by opening the adapter's image-choice popup for that row.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;

class PointClickListener implements android.view.View.OnClickListener {

	private final int position;

	final OrderAdapter adapter;

	PointClickListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//拍照按钮监听事件
		adapter.showActionPopup(position);
	}
}
