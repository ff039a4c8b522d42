/*
 * When tapped, shows the progress image, hides the download button and asks MainActivity to start
 * the APK download. A view set to GONE takes no taps, so the hidden button cannot start a second
 * download.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class DownloadClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final ImageView progressView;
    private final Button downloadButton;

    DownloadClickListener(MainActivity activity, ImageView progressView, Button downloadButton) {
        this.activity = activity;
        this.progressView = progressView;
        this.downloadButton = downloadButton;
    }

    @Override
    public void onClick(View v) {
        progressView.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        activity.downloadApk();
    }
}
