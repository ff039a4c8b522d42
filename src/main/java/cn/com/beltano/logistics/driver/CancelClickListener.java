/*
 * Click handler for the cancel entry of the plain image popup; closing the popup is its only
 * action.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    CancelClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
