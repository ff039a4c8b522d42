/*
 * Handles the camera entry of the credential image popup: it launches the camera through
 * ImageUtils on the popup's activity, then closes the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import cn.com.beltano.logistics.util.ImageUtils;

class CredentialPhotoGraphClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    CredentialPhotoGraphClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
      ImageUtils.startCamera(popup.activity);
        popup.dismiss();
    }
}
