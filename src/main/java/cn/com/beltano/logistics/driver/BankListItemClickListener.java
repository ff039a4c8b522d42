/*
 * Applies a bank picked from the popup list. The row position becomes bankType and its bankList
 * label fills the bank type view, then the popup is dismissed and the reference to it is cleared.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;
import android.widget.AdapterView;

class BankListItemClickListener implements AdapterView.OnItemClickListener {
	final BindBankCardAcitivity activity;
	
	BankListItemClickListener(BindBankCardAcitivity bindbankcardacitivity){
		activity = bindbankcardacitivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.bankTypeView.setText(activity.bankList.get(i));
        activity.bankType = i;
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }

}
