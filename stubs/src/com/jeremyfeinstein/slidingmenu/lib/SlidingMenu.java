/*
 * Stand-in for the SlidingMenu library (not served by any registry), a small working form: a "behind"
 * container (the menu, on the left, behindWidth wide) under an "above" container (the activity's content).
 * Showing the menu makes the behind view VISIBLE and shifts the above view right by the behind width;
 * closing hides it again. A right drag opens the menu (anywhere in TOUCHMODE_FULLSCREEN, near the left
 * edge in TOUCHMODE_MARGIN); while it shows, a touch on the shifted content closes it. No animation, no fade.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	private static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private boolean menuShowing;
	private float downX;
	private float downY;
	private boolean openedNow;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Ignored: the stand-in does not fade. */
	public void setFadeDegree(float degree) {
	}

	/** Moves the children of the activity's content view into the above container and puts the menu there instead. slideStyle is taken as SLIDING_CONTENT. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.getLayoutParams().width = width;
		behind.requestLayout();
		if (menuShowing) {
			above.setTranslationX(width);
		}
	}

	/** Inflates the layout into the behind container, which is in the window from then on. */
	public void setMenu(int layoutRes) {
		View menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
		behind.removeAllViews();
		behind.addView(menu);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Closes the menu. */
	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.GONE);
		above.setTranslationX(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			openedNow = false;
			// 菜单打开时, 点到右移的内容上就收起菜单
			return menuShowing && downX >= behindWidth;
		case MotionEvent.ACTION_MOVE:
			return openOnDrag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			openOnDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (menuShowing && !openedNow && downX >= behindWidth) {
				showContent();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Opens the menu on a right drag that starts in the touch area; true when it opened it. */
	private boolean openOnDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		int margin = (int) (48 * getResources().getDisplayMetrics().density);
		boolean inTouchArea = touchModeAbove == TOUCHMODE_FULLSCREEN
				|| (touchModeAbove == TOUCHMODE_MARGIN && downX < margin);
		// The menu opens at once past the touch slop; the library's menu follows the finger and
		// settles with an animation.
		if (!menuShowing && inTouchArea && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& Math.abs(dx) > Math.abs(dy)) {
			showMenu();
			openedNow = true;
			return true;
		}
		return false;
	}
}
