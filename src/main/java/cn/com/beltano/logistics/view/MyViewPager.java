package cn.com.beltano.logistics.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by touch can be switched off.
 */
public class MyViewPager extends ViewPager {
	private boolean scrollable = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false: touches no longer turn the page. */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With both methods returning false, touches pass to the pages' own views and no drag
		// starts. setCurrentItem still turns the page.
		return scrollable && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}
}
