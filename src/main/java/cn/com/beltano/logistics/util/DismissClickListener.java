package cn.com.beltano.logistics.util;

import android.view.View;

/**
 * Click handler that closes the dialog held by the CommonUtils instance.
 */
class DismissClickListener implements View.OnClickListener {
	final CommonUtils context;
	
	DismissClickListener(CommonUtils context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		context.dialog.dismiss();
	}
}
