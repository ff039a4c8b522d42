/*
 * Runs the launcher twice and logs each screen it reaches, with the non-empty texts of its visible
 * views. Both passes run the same steps, and their labels are only printed. When the launcher has
 * a pager, the pager is moved through its later items. After that, each activity the current one
 * starts is built from its intent and shown, until none starts within the polling window.
 */
package cn.com.beltano.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.driver.WelcomePageActivity;
import cn.com.beltano.logistics.view.MyViewPager;

/**
 * The README's start command: opens the launcher in Robolectric, its host here, against the replacement
 * backend, and prints each screen that shows with its visible texts, through the guide pages (first start)
 * and the splash (later start) to the screen that follows.
 */
public class Start extends BackendTest {

	@Test
	public void run() throws Exception {
		for (String start : new String[] {"first start", "later start"}) {
			System.out.println("== " + start);
			Activity activity = show(Robolectric.buildActivity(WelcomePageActivity.class).setup().get());
			MyViewPager pager = activity.findViewById(cn.com.beltano.logistics.driver.R.id.viewPager);
			// A null pager skips paging. The loop starts at 1 and stops before 3, so items 1 and 2
			// are selected and printed as guide pages 2 and 3.
			for (int page = 1; pager != null && page < 3; page++) {
				pager.setCurrentItem(page);
				System.out.println("   guide page " + (page + 1));
			}
			Intent next;
			// The started intent names the target class, which is loaded by name and built with
			// that intent so its extras reach the new screen. The chain ends when an activity
			// starts nothing.
			while ((next = nextStarted(activity)) != null) {
				activity = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get());
			}
		}
	}

	/**
	 * Polls up to 50 rounds. Each round runs the main-looper tasks due within 100 ms, checks for a
	 * started intent, then sleeps 20 ms of real time so background threads can post. That is about
	 * 5 s of looper time and 1 s of wall time before it returns null.
	 */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static Activity show(Activity activity) {
		// Idles first so that posted layout and text updates appear in the printed view tree.
		ShadowLooper.idleMainLooper();
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("-> " + activity.getClass().getSimpleName() + ":" + texts);
		return activity;
	}

	/**
	 * Walks the tree depth-first. An invisible or gone view cuts off its whole subtree, and empty
	 * texts are skipped.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
