/*
 * Closes the credential image popup when a touch is released at a y position smaller than the top
 * of pop_img_layout.
 */
package cn.com.beltano.logistics.driver;

import android.view.MotionEvent;
import android.view.View;

class CredentialPopupTouchListener implements View.OnTouchListener {
    final ImageChoosePopup popup;

    CredentialPopupTouchListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getTop is read on every event, so it follows the current layout; y is taken relative to
        // the view this listener is attached to.
        int height = popup.contentView.findViewById(R.id.pop_img_layout)
                .getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Returning true consumes the event, so ACTION_DOWN is not refused and the matching
        // ACTION_UP still arrives here.
        return true;
    }
}
