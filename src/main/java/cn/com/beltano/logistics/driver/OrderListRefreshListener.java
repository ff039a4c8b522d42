package cn.com.beltano.logistics.driver;

/*
 * 刷新监听器
 */
class OrderListRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
	final OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
		// isIdle blocks a second refresh until the request sets it again, and each refresh restarts
		// at page 1.
		if (activity.isIdle) {
			activity.isIdle = false;
			activity.currentPage = 1;
			activity.sendRequest();
		}
	}
}
