/*
 * Handles the gallery entry of the plain image popup by starting image picking through ImageUtils,
 * then closing the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import cn.com.beltano.logistics.util.ImageUtils;

class PhoneChooseClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    PhoneChooseClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
    ImageUtils.pickImage(popup.activity);
        popup.dismiss();
    }
}
