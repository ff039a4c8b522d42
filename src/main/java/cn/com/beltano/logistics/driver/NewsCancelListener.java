/*
 * Closes the delete-confirmation dialog of NewsDetailsActivity without changing any state or
 * sending a request.
 */
package cn.com.beltano.logistics.driver;

import android.content.DialogInterface;

/**
 * 新闻对话框取消监听
 */
class NewsCancelListener implements android.content.DialogInterface.OnClickListener {
	final NewsDetailsActivity activity;

	NewsCancelListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消弹出删除确定对话框
		dialog.dismiss();
	}
}
