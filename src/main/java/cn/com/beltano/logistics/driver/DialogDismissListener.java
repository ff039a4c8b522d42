/*
 * Click listener that dismisses the BankTypePopup it was built with, whichever view was clicked.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final BankTypePopup dialog;

	DialogDismissListener(BankTypePopup bankTypePopup) {
		this.dialog = bankTypePopup;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
