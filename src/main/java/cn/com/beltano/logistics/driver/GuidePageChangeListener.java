/*
 * Tracks the welcome guide pager. Each page selection moves the indicator and records the current
 * page. Reaching the last guide image shows the loading layout, locks pager swiping and starts the
 * splash step.
 */
package cn.com.beltano.logistics.driver;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final WelcomePageActivity activity;

	GuidePageChangeListener(WelcomePageActivity welcomePageActivity) {
		this.activity = welcomePageActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// 移动滚动条
		activity.moveCursor(position);
		// 到达最后一页时显示加载布局并停止滑动
		if (position == activity.guideImages.length -1) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.viewPager.setScrollable(false);
			activity.startSplash();
		}
		activity.currentPage = position;
	}

}
