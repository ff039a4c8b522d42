/*
 * Click handler for the cancel entry of the credential variant of the image popup; it only closes
 * the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class CredentialCancelClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    CredentialCancelClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
