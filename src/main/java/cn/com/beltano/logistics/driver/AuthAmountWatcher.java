/*
 * Keeps the authorisation amount field in money form by correcting the text on each change: no
 * more than two digits after the point, a lone point becomes "0.", and a leading zero that is not
 * followed by a point is cut back to "0".
 */
package cn.com.beltano.logistics.driver;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AuthAmountWatcher implements TextWatcher {
    final AuthActivity activity;
    private final EditText editText;

    AuthAmountWatcher(AuthActivity activity, EditText editText) {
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
			// Example "12.345": length 6 minus 1 minus the point index 2 gives 3 decimals, which
			// is more than 2, so the text becomes "12.34" with the cursor at the end.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// "05" becomes "0", while "0.5" is kept because its second character is the point.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
			}
		}
	}

}
