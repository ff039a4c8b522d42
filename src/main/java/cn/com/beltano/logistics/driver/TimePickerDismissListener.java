/*
 * Back-button handler that closes the TimePickerPopup without applying anything.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class TimePickerDismissListener implements View.OnClickListener {
    final TimePickerPopup popup;

    TimePickerDismissListener(TimePickerPopup timePickerPopup) {
        popup = timePickerPopup;
    }

    @Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
