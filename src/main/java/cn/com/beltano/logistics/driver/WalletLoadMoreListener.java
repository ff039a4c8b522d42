package cn.com.beltano.logistics.driver;

import android.widget.Toast;

/*
 * 上拉事件
 */
class WalletLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final MyWalletActivity activity;

	WalletLoadMoreListener(MyWalletActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onLastItemVisible() {
		// pageCount is from the last response, so loading continues while
		// currentPage is at or below it. With 3 pages, pages 1 to 3 load and the fourth pull shows
		// "no data".
		if (activity.currentPage <= activity.pageCount) {
			if (activity.isIdle) {
				// isIdle is cleared before the request so repeated pulls cannot start overlapping
				// loads. The callback sets it back.
				activity.isIdle = false;
				activity.loadCashLog();			
			}
		} else {
			Toast.makeText(activity.context, R.string.already_no_data, Toast.LENGTH_SHORT).show();
		}
	}
}
