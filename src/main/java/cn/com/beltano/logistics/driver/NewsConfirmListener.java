/*
 * Confirms deleting a news item: it sets isDelete, which NewsDetailsCallback reads to treat the
 * next reply as a delete result, and then calls loadDetail.
 */
package cn.com.beltano.logistics.driver;

import android.content.DialogInterface;

/**
 * 新闻对话框确定监听
 */
class NewsConfirmListener implements android.content.DialogInterface.OnClickListener {
	final NewsDetailsActivity activity;

	NewsConfirmListener(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除动作
		this.activity.isDelete = true;
		this.activity.loadDetail();
	}
}
