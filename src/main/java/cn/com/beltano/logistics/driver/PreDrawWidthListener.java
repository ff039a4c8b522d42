/*
 * Before each draw, copies the dot indicator's current width into the welcome page's cursorWidth,
 * and returns true so drawing goes ahead.
 */
package cn.com.beltano.logistics.driver;

import android.view.ViewTreeObserver;

class PreDrawWidthListener implements ViewTreeObserver.OnPreDrawListener{

	final WelcomePageActivity activity;
	
	PreDrawWidthListener(WelcomePageActivity welcomePageActivity){
		this.activity = welcomePageActivity;
	}
	
	@Override
	public boolean onPreDraw() {
		// 初始化滚动条
		activity.cursorWidth = activity.dotIndicator.getWidth();
		return true;
	}

}
