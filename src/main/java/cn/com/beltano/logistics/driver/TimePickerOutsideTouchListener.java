/*
 * Closes the TimePickerPopup when a touch is released above the top of its pop_layout; returning
 * true consumes every touch on the content view.
 */
package cn.com.beltano.logistics.driver;

import android.view.MotionEvent;
import android.view.View;

class TimePickerOutsideTouchListener implements View.OnTouchListener {
    final TimePickerPopup popup;

    TimePickerOutsideTouchListener(TimePickerPopup timePickerPopup) {
        popup = timePickerPopup;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}
}
