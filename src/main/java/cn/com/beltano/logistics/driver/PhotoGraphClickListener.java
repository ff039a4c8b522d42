/*
 * Handles the camera entry of the plain image popup by launching the camera through ImageUtils,
 * then closing the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import cn.com.beltano.logistics.util.ImageUtils;

class PhotoGraphClickListener implements View.OnClickListener {
    final ImageChoosePopup popup;

    PhotoGraphClickListener(ImageChoosePopup imageChoosePopup) {
        this.popup = imageChoosePopup;
    }

    @Override
    public void onClick(View v) {
       ImageUtils.startCamera(popup.activity);
        popup.dismiss();
    }
}
