/*
 * Builds a full-width confirmation popup from alert_delete_dialog. The caller supplies the
 * message, the confirm button text and the confirm click handler, while the cancel button and
 * touches above the dialog body close the popup.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class DeleteConfirmPopup extends PopupWindow {

	private Context context;
    private TextView messageView;
    private TextView deleteView;
    private TextView cancelView;
	/**
	 * Package-visible so that PopupOutsideTouchListener can find pop_layout inside it.
	 */
	View contentView;

	public DeleteConfirmPopup(Activity context,View.OnClickListener mOnClickListener,String message,String delBtnWord) {
		super(context);
		this.context=context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView= mLayoutInflater.inflate(
				R.layout.alert_delete_dialog, null);
		messageView = (TextView) contentView.findViewById(R.id.tvIsDelete);
		deleteView = (TextView) contentView.findViewById(R.id.tvDelete);
		cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
		messageView.setText(message);
		deleteView.setText(delBtnWord);
		// Only cancel is wired to dismiss here; the confirm click runs just the caller's listener.
		deleteView.setOnClickListener(mOnClickListener);
		cancelView.setOnClickListener(new PopupDismissClickListener(this));
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 0xb0000000 is ARGB black at about 69% opacity, which dims what lies behind the content.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
	}

}
