package cn.com.beltano.logistics.driver;

/*
 * 下拉事件
 */
class WalletPullDownListener implements com.handmark.pulltorefresh.library.j {
    final MyWalletActivity activity;

	WalletPullDownListener(MyWalletActivity activity) {
        this.activity = activity;
    }

	@Override
	public void a(com.handmark.pulltorefresh.library.c view) {
		// A pull-down is ignored while a request is in flight (isIdle is false), and otherwise
		// restarts from page 1.
		if (activity.isIdle) {
			activity.currentPage = 1;
			activity.reloadByType();
		}
	}
}
