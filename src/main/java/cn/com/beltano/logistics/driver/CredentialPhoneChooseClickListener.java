/*
 * Handles the gallery entry of the credential image popup: it starts image picking through
 * ImageUtils on the popup's activity, then closes the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import cn.com.beltano.logistics.util.ImageUtils;

class CredentialPhoneChooseClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    CredentialPhoneChooseClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
      ImageUtils.pickImage(popup.activity);
        popup.dismiss();
    }
}
