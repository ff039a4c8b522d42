/*
 * Corrects the withdrawal amount field as the user types: it cuts the text to two decimal places,
 * turns a lone point into "0.", and reduces a leading zero that is not followed by a point to just
 * "0".
 */
package cn.com.beltano.logistics.driver;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawCashActivity activity;
    private final EditText editText;

    WithdrawAmountWatcher(WithdrawCashActivity activity, EditText editText) {
        this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().contains(".")) {
			// Example "7.125": length 5 minus 1 minus the point index 1 gives 3 decimals, so the
			// text is cut to "7.12".
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			// Reassigning s lets the leading-zero check below see "0." rather than ".".
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// "08" becomes "0"; "0.8" passes because its second character is the point.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
			}
		}
	}

}
