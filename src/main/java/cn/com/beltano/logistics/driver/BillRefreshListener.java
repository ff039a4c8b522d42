/*
 * On pull-to-refresh, restarts the bill list at page 1 by calling getAccountBill, but only while
 * canLoad is set.
 */
package cn.com.beltano.logistics.driver;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BillRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final BillQueryActivity activity;

    BillRefreshListener(BillQueryActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onRefresh(PullToRefreshBase refreshView) {

		if (activity.canLoad) {
			activity.currentPage = 1;
			activity.getAccountBill();
		}
	}
}
