/*
 * Applies a bank chosen in a dialog list. The clicked index becomes bankType and picks the label
 * from bankNames, shown in the same gray used when the server pre-fills the card.
 */
package cn.com.beltano.logistics.driver;

import android.content.DialogInterface;

class BankTypeSelectListener implements DialogInterface.OnClickListener {
	final BindBankCardAcitivity activity;
	
	BankTypeSelectListener(BindBankCardAcitivity bindbankcardacitivity) {
		activity = bindbankcardacitivity;
	}

	 @Override
	 public void onClick(DialogInterface dialoginterface, int i)
	    {
	        activity.bankTypeView.setTextColor(activity.getResources().getColor(R.color.gray_text));
	        activity.bankTypeView.setText(activity.bankNames[i]);
	        activity.bankType = i;
	    }
}
