/*
 * Dismisses the plain image popup when a finger lifts at a y above the top of pop_img_layout, the
 * same test the credential variant uses.
 */
package cn.com.beltano.logistics.driver;

import android.view.MotionEvent;
import android.view.View;

class ImageChoosePopupTouchListener implements View.OnTouchListener {
    final ImageChoosePopup popup;

    ImageChoosePopupTouchListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.pop_img_layout)
                .getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Returning true keeps ACTION_DOWN from being refused, so the later ACTION_UP still
        // reaches this listener.
        return true;
    }
}
