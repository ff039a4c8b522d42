/*
 * Closes the dialog held by the given CommonUtils instance when the view it is attached to is
 * clicked.
 */
package cn.com.beltano.logistics.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CommonUtils commonUtils;
	
	DismissClickListener(CommonUtils commonUtils) {
		this.commonUtils = commonUtils;
	}

	@Override
	public void onClick(View v) {
		commonUtils.dialog.dismiss();
	}
}
