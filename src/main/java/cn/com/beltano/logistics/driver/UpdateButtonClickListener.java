/*
 * Starts the update download when the update button is pressed. The given image view becomes
 * visible, the button is set to GONE so it leaves the layout, and PersonalMoreActivity.downloadApk
 * is called.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class UpdateButtonClickListener implements View.OnClickListener {

	final PersonalMoreActivity activity;
	private final ImageView imageView;
	private final Button button;
	
	UpdateButtonClickListener(PersonalMoreActivity personalMoreActivity, ImageView imageView, Button button) {
		this.activity = personalMoreActivity;
		this.imageView = imageView;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		imageView.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
		activity.downloadApk();
	}

}
