package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;

/** J23: my evaluations, a summary and pages of the shippers' comments, refreshed and loaded on. */
public class MyEvaluateActivityTest extends BackendTest {

	/** A settled order of the seed driver's with its shipper's comment (level 1 good, 2 medium, 3 bad). */
	static String commented(int level, int attitude, String content) throws Exception {
		String no = backend.offerOrder(PHONE, new JSONObject().put("GOODS_NAME", "家具").put("SHIPPER_USERAME", "李货主"));
		backend.settle(no);
		backend.shipperComment(no, level, attitude, content);
		return no;
	}

	@Test
	public void summaryPagesLoadMoreAndRefresh() throws Exception {
		for (int i = 0; i < 11; i++) {
			commented(1, 4 + i % 2, "货物完好，准时送达");
		}
		backend.user(PHONE).put("POINTLEVEL", "3");
		MyEvaluateActivity evaluate = open(loggedIn().get(), R.id.tvMenuEvaluate, MyEvaluateActivity.class);
		PullToRefreshListView ptr = evaluate.findViewById(R.id.listEvaluate);
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 10);
		assertEquals("我的评价（11次）", text(evaluate, R.id.tvMyEvaluateNum));
		assertEquals("服务态度4.5", text(evaluate, R.id.tvRespecService));
		assertEquals(3, ((RatingBar) evaluate.findViewById(R.id.rBarPointLevel)).getNumStars());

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
		assertEquals("我的评价（12次）", text(evaluate, R.id.tvMyEvaluateNum));
	}
}
