/*
 * Restarts the wallet log from page 1 on pull-down by calling reloadByType, but only while isIdle
 * shows that no load is running.
 */
package cn.com.beltano.logistics.driver;

/*
 * 下拉事件
 */
class WalletPullDownListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
    final MyWalletActivity activity;

	WalletPullDownListener(MyWalletActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> view) {
		if (activity.isIdle) {
			activity.currentPage = 1;
			activity.reloadByType();
		}
	}
}
