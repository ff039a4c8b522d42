/*
 * Confirms a choice in the bank type popup by copying the static BankTypePopup.selection into the
 * activity's bankType, showing the matching bankList entry and closing the popup.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;

class BindBankCardClickListener implements android.view.View.OnClickListener {
	final BindBankCardAcitivity activity;
	
	BindBankCardClickListener(BindBankCardAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bankType = BankTypePopup.selection;
		activity.bankTypeView.setText(activity.bankList.get(activity.bankType));
		LogUtils.e(BankTypePopup.selection+"");
		activity.bankTypePopup.dismiss();
	}
}
