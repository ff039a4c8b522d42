package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.view.WheelView;

/** J16: the month picked on the wheels shows its bills and totals; the tabs filter; the list pages. */
public class BillQueryActivityTest extends WalletTest {

	static void pick(WheelView wheel, int row) {
		wheel.scrollTo(0, row * wheel.getHeight() / 5);
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	static String text(BillQueryActivity bills, int id) {
		return ((TextView) bills.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedMonthShowsItsBillsByTabAndPage() throws Exception {
		JSONArray rows = backend.user("13800000001").getJSONArray("bills");
		for (int day = 1; day <= 11; day++) {
			rows.put(new JSONObject().put("CONSUMETIME", "2016-05-" + (10 + day) + " 10:00:00").put("AMOUNTCONSUMED", 10).put("CONSUMEWAYDESP", "运费收入"));
		}
		rows.put(new JSONObject().put("CONSUMETIME", "2016-05-31 23:59:30").put("AMOUNTCONSUMED", -30).put("CONSUMEWAYDESP", "提现"));
		rows.put(new JSONObject().put("CONSUMETIME", "2016-06-01 00:00:00").put("AMOUNTCONSUMED", 99).put("CONSUMEWAYDESP", "运费收入"));
		backend.settle("D2016050200001");
		loggedIn("2", "1", "1");
		BillQueryActivity bills = open(wallet(), R.id.ivBillSearch, BillQueryActivity.class);
		idleUntil(() -> bills.adapter.getCount() == 1);
		assertEquals("500.00", text(bills, R.id.tvTotalIncome));

		bills.findViewById(R.id.rlMonth).performClick();
		ShadowLooper.idleMainLooper();
		pick(bills.window.getContentView().findViewById(R.id.wvYear), 1);
		pick(bills.window.getContentView().findViewById(R.id.wvMonth), 4);
		bills.window.getContentView().findViewById(R.id.btnOk).performClick();
		idleUntil(() -> bills.adapter.getCount() == 10);
		assertEquals("2016年 5", text(bills, R.id.tvYear) + " " + text(bills, R.id.tvMonth));
		assertEquals("110.00 30.0", text(bills, R.id.tvTotalIncome) + " " + text(bills, R.id.tvTotalPay));
		AbsListView list = bills.ptrListView.getRefreshableView();
		bills.ptrListView.onScroll(list, 0, 10, 10);
		bills.ptrListView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> bills.adapter.getCount() == 12);

		bills.findViewById(R.id.rbPay).performClick();
		idleUntil(() -> bills.adapter.getCount() == 1);
		assertEquals("-30.00", ((java.util.Map<?, ?>) bills.adapter.getItem(0)).get("AMOUNTCONSUMED"));
		bills.findViewById(R.id.rbIncome).performClick();
		idleUntil(() -> bills.adapter.getCount() == 10);
	}
}
