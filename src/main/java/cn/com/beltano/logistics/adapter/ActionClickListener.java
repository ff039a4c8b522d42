/*
 * Handles the action button of one order row and picks the step from the row's quantity, weight
 * and company values. Quantity 0 with weight 1 uploads the chosen photo, or opens the photo popup
 * if there is none. Any other quantity 0 asks the driver to confirm arrival. Quantity 1 asks for a
 * service code before uploading, with the same photo-popup fallback, and any other quantity does
 * nothing.
 */
package cn.com.beltano.logistics.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.com.beltano.logistics.driver.DeleteConfirmPopup;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.view.PopupView;

class ActionClickListener implements android.view.View.OnClickListener {

	private final int position;

	final OrderAdapter adapter;

	ActionClickListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//判断当前的订单状态下，按钮的点击事件
		if (((OrderDetail) adapter.items.get(position)).getQuantity() == 0
				&& ((OrderDetail) adapter.items.get(position)).getWeight() == 1) {
			// getView reads company as the local file path of the row's photo, so a non-empty
			// value means a photo is ready.
			if (((OrderDetail) adapter.items.get(position)).getCompany() != null
					&& !((OrderDetail) adapter.items.get(position))
							.getCompany().equals("")) {
				adapter.uploadImage(position);
			} else {
				adapter.showActionPopup(position);
			}
		} else if (((OrderDetail) adapter.items.get(position)).getQuantity() == 0) {
			ConfirmArrivedListener listener = new ConfirmArrivedListener(
					adapter, position);
			adapter.confirmPopup = new DeleteConfirmPopup((Activity) adapter.context,
					listener, "确认货物已送达？", "确认");
			adapter.confirmPopup
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// currentView is the row that getView bound most recently, so the popup is anchored on
			// that row's top layout.
			adapter.confirmPopup.showAtLocation((View) adapter.currentView
					.findViewById(R.id.repeatTop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (((OrderDetail) adapter.items.get(position)).getQuantity() == 1) {
			if (((OrderDetail) adapter.items.get(position)).getCompany() != null
					&& !((OrderDetail) adapter.items.get(position))
							.getCompany().equals("")) {
				// UploadDialogListener reads this value and uploads this row once a code is
				// confirmed.
				adapter.checkPosition = position;
				adapter.dialog = new PopupView((Activity) adapter.context, adapter
						.buildVerifyView());
				adapter.dialog.show();
			} else {
				adapter.showActionPopup(position);
			}
		}
	}
}
