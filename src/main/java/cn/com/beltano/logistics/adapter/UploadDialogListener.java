package cn.com.beltano.logistics.adapter;

import cn.com.beltano.logistics.view.DialogListener;

/**
 * Handles the service-code dialog and starts the receipt upload on confirmation.
 */
class UploadDialogListener implements DialogListener {
	final OrderAdapter adapter;

	UploadDialogListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCancel() {
		adapter.dialog.dismiss();
		adapter.dialog = null;
	}

	@Override
	public void onConfirm(String code) {
		adapter.dialog.dismiss();
		adapter.dialog = null;
		// checkPosition begins at -1, so a confirmation before any receipt tap does nothing.
		if (adapter.checkPosition >= 0) {
			adapter.uploadImage(adapter.checkPosition);
			// Set after the request starts; it works only because the response arrives later and
			// reads serviceCode then.
			adapter.serviceCode = code;
		}
	}
}
