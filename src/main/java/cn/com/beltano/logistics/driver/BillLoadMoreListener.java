/*
 * Loads the next page of bills when the list is scrolled to its last item, or tells the user there
 * is no more data once currentPage has passed pageCount.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BillLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final BillQueryActivity activity;

    BillLoadMoreListener(BillQueryActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onLastItemVisible() {

		if (activity.currentPage <= activity.pageCount) {
			if (activity.canLoad) {
				// Cleared before the request so that repeated last-item events do not start a
				// second load.
				activity.canLoad = false;
				activity.getAccountBill();
			}
		} else {
			Toast.makeText(activity.context, R.string.already_no_data,
					Toast.LENGTH_SHORT).show();
		}
	}
}
