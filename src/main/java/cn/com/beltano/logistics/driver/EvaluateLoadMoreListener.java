/*
 * Loads the next page of evaluations when the list's last item scrolls into view. The page state
 * (currentPage, totalPages) and the busy flag (isIdle) live on MyEvaluateActivity.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

/**
 * 加载较多评论
 */
class EvaluateLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

    final MyEvaluateActivity activity;

    EvaluateLoadMoreListener(MyEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Pages remain while currentPage <= totalPages, so page 3 of 3 still loads. Clearing
        // isIdle first stops repeated scroll events from starting overlapping loads.
        if (activity.currentPage <= activity.totalPages) {
            if (activity.isIdle) {
                activity.isIdle = false;
                activity.loadEvaluates();
            }
        } else {
            Toast.makeText(activity.context, R.string.already_no_data,
                           Toast.LENGTH_SHORT).show();
        }
    }
}
