/*
 * Click handler for the cancel button that closes the DeleteConfirmPopup it was built for.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final DeleteConfirmPopup popup;

    PopupDismissClickListener(DeleteConfirmPopup deleteConfirmPopup) {
        popup = deleteConfirmPopup;
    }

    @Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
