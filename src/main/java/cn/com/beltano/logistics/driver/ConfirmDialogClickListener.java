/*
 * Click handler for the logout confirmation that calls the static logout in PersonalMoreActivity
 * and then dismisses that activity's logout popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {

	final PersonalMoreActivity activity;

	ConfirmDialogClickListener(PersonalMoreActivity personalMoreActivity) {
		this.activity = personalMoreActivity;
	}

    @Override
    public void onClick(View v) {
        PersonalMoreActivity.logout();
        activity.logoutPopup.dismiss();
    }
    
}
