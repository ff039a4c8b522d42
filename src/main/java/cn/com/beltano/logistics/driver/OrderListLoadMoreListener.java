/*
 * When the list's last item becomes visible, requests the next page if currentPage has not passed
 * pageCount and isIdle shows no request in flight, clearing isIdle first. For example, currentPage
 * 3 with pageCount 3 still requests, while 4 shows the no-more-data toast.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

class OrderListLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	
	final OrderListActivity activity;
	
	OrderListLoadMoreListener(OrderListActivity orderListActivity) {
		this.activity = orderListActivity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.currentPage <= activity.pageCount) {
            if (activity.isIdle) {
                activity.isIdle = false;
                activity.sendRequest();
            }
        } else {
            Toast.makeText(activity.context, R.string.already_no_data, Toast.LENGTH_SHORT).show();
        }
	}

}
