/*
 * Restarts the evaluation list from page 1 when the user pulls to refresh.
 */
package cn.com.beltano.logistics.driver;

/**
 * 检查新评论
 */
class EvaluateRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {

    final MyEvaluateActivity activity;

    EvaluateRefreshListener(MyEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
        // The refresh is ignored while a load is running. Otherwise it marks the activity busy and
        // resets currentPage so that loadEvaluates fetches the first page.
        if (activity.isIdle) {
            activity.isIdle = false;
            activity.currentPage = 1;
            activity.loadEvaluates();
        }
    }
}
