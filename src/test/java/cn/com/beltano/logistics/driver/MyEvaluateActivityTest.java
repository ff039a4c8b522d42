package cn.com.beltano.logistics.driver;

import static cn.com.beltano.logistics.driver.EditPersonalInfoActivityTest.loggedIn;
import static cn.com.beltano.logistics.driver.EditPersonalInfoActivityTest.open;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;

/** J23: my evaluations, a summary and pages of the shippers' comments, refreshed and loaded on. */
public class MyEvaluateActivityTest extends BackendTest {

	/** A settled order of the seed driver's with its shipper's comment (level 1 good, 2 medium, 3 bad). */
	static String commented(int level, int attitude, String content) throws Exception {
		String no = backend.offerOrder("13800000001", new JSONObject().put("GOODS_NAME", "家具").put("SHIPPER_USERAME", "李货主"));
		backend.settle(no);
		backend.shipperComment(no, level, attitude, content);
		return no;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void scrollToEnd(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		ptr.onScroll(list, 0, list.getCount(), list.getCount());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pullDown(PullToRefreshListView ptr) {
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
		for (int y = 20; y <= 600; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	@Test
	public void summaryPagesLoadMoreAndRefresh() throws Exception {
		for (int i = 0; i < 11; i++) {
			commented(1, 4 + i % 2, "货物完好，准时送达");
		}
		MyEvaluateActivity evaluate = open(loggedIn().get(), R.id.tvMenuEvaluate, MyEvaluateActivity.class);
		PullToRefreshListView ptr = evaluate.findViewById(R.id.listEvaluate);
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 10);
		assertEquals("我的评价（11次）", text(evaluate.getWindow().getDecorView(), R.id.tvMyEvaluateNum));
		assertEquals("服务态度4.5", text(evaluate.getWindow().getDecorView(), R.id.tvRespecService));
		assertEquals(5, ((RatingBar) evaluate.findViewById(R.id.rBarPointLevel)).getNumStars());

		scrollToEnd(ptr);
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 11);
		scrollToEnd(ptr);
		assertEquals(evaluate.getString(R.string.already_no_data), ShadowToast.getTextOfLatestToast());

		String newest = commented(3, 1, "迟到了两个小时");
		pullDown(ptr);
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 10 && !ptr.isRefreshing());
		ListView list = ptr.getRefreshableView();
		View first = evaluate.evaluateAdapter.getView(0, null, list);
		assertEquals("订单编号：" + newest, text(first, R.id.tvOrderNumber));
		assertEquals("迟到了两个小时", text(first, R.id.tvEvaContent));
		assertEquals("我的评价（12次）", text(evaluate.getWindow().getDecorView(), R.id.tvMyEvaluateNum));
	}
}
