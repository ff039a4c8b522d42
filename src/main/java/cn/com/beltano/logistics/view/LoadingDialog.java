package cn.com.beltano.logistics.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框: a spinner and a message; made by CommonUtils.createLoadingDialog.
 */
public class LoadingDialog extends Dialog {
	/** The spinner and the message; CommonUtils.createCancelableLoadingDialog adds a 取消 button to it. */
	public final LinearLayout layout;

	public LoadingDialog(Context context, String msg) {
		super(context);
		// This has to come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is 16 dp in pixels, truncated: 24 at density 1.5.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		// The spinner comes first, then the message; a cancel button added later goes after both.
		layout.addView(new ProgressBar(context));
		TextView message = new TextView(context);
		message.setText(msg);
		message.setPadding(padding, 0, 0, 0);
		layout.addView(message);
		setContentView(layout);
	}
}
