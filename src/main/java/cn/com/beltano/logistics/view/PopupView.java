package cn.com.beltano.logistics.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 弹出框: a dialog showing the given view (show() and dismiss() are the Dialog's).
 */
public class PopupView extends Dialog {

	public PopupView(Activity activity, View content) {
		super(activity);
		// This must precede setContentView. The dialog shows no title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content);
	}
}
