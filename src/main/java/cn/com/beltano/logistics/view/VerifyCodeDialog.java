/*
 * Builds, in code, a vertical layout with a centred title, a single-line input and two equal-width
 * buttons, and hands it out through getContentView for another dialog to display. The buttons only
 * call the listener: 取消 calls onCancel and 确定 passes the trimmed input to onConfirm. Neither
 * button closes anything, so whatever shows the view has to be dismissed by the listener.
 */
package cn.com.beltano.logistics.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框: a title, an input and 取消/确定 buttons reporting to a DialogListener.
 * It only builds the view; a PopupView shows it.
 */
public class VerifyCodeDialog {
	private View contentView;

	private VerifyCodeDialog(String title, Context context, final DialogListener listener) {
		// 16 dp in pixels, truncated: 32 at density 2.0, 24 at density 1.5.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView);

		final EditText codeEdit = new EditText(context);
		codeEdit.setSingleLine(true);
		layout.addView(codeEdit, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is captured by the handlers; a null listener fails only when a
				// button is clicked.
				listener.onCancel();
			}
		});
		Button okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text at click time and trims it, so " 1234 " arrives as "1234" and
				// blank input arrives as an empty string.
				listener.onConfirm(codeEdit.getText().toString().trim());
			}
		});
		// A width of 0 with a weight of 1 on each button splits the row evenly between them.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		contentView = layout;
	}

	/**
	 * The only way to build one, since the constructor is private.
	 */
	public static VerifyCodeDialog create(String title, Context context, DialogListener listener) {
		return new VerifyCodeDialog(title, context, listener);
	}

	public View getContentView() {
		return contentView;
	}
}
