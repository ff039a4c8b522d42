package cn.com.beltano.logistics.driver;

/**
 * 检查新评论
 */
class EvaluateRefreshListener implements com.handmark.pulltorefresh.library.j {

    final MyEvaluateActivity activity;

    EvaluateRefreshListener(MyEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.c refreshView) {
        if (activity.hasMore) {
            activity.hasMore = false;
            activity.currentPage = 1;
            activity.loadEvaluates();
        }
    }
}
