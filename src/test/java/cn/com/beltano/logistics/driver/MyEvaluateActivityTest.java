/*
 * Tests the driver's evaluation list. It builds settled orders, each with a shipper's comment, on
 * the in-process backend, then checks the summary header, paging by 10 with load-more at the end,
 * a head photo downloaded into a row view that has been reused, and pull-to-refresh picking up a
 * newer comment. commented is shared with OrderEvaluationTest. upload posts a multipart body to
 * the backend's upload endpoint and returns the file name stored there.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;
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

	/** Uploads a shipper's head photo as his own app does; answers its name. */
	private static String upload(byte[] jpeg) throws Exception {
		// Posts straight to the backend's port on loopback, not through the app, so the photo is
		// already on the server before the list asks for it.
		HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + "/api/common/upload").openConnection();
		upload.setDoOutput(true);
		// The boundary "b" must match the delimiters written below; "--b--" closes the body.
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		OutputStream out = upload.getOutputStream();
		out.write("--b\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"head.jpg\"\r\n\r\n".getBytes());
		out.write(jpeg);
		out.write("\r\n--b--\r\n".getBytes());
		// The first entry of the reply's data array carries the FILENAME the server stored, which
		// the order then refers to.
		return new JSONObject(new String(upload.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("data").getJSONObject(0)
				.getString("FILENAME");
	}

	/**
	 * Width in pixels of the bitmap now in a row's avatar; it tells the downloaded 30 px photo
	 * from the 48 px default.
	 */
	private static int width(View row) {
		ImageView avatar = row.findViewById(R.id.imgUserImg);
		return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void summaryPagesLoadMoreAndRefresh() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String photo = upload(jpeg.toByteArray());
		// Only this first and oldest order gets the head photo; it ends up as row 10, the last of
		// the 11.
		backend.order(commented(1, 4, "货物完好，准时送达")).put("SHIPPER_HEADPHOTOURL", photo);
		for (int i = 1; i < 11; i++) {
			// Attitude is 5 for odd i and 4 for even i, so i = 1..10 gives five 5s and five 4s.
			// Adding the first order's 4 makes (6×4 + 5×5) / 11 = 49/11 ≈ 4.45, which the header
			// shows as 4.5.
			commented(1, 4 + i % 2, "货物完好，准时送达");
		}
		// POINTLEVEL sets the rating bar's star count, checked as 3 below.
		backend.user(PHONE).put("POINTLEVEL", "3");
		MyEvaluateActivity evaluate = open(loggedIn().get(), R.id.tvMenuEvaluate, MyEvaluateActivity.class);
		PullToRefreshListView ptr = evaluate.findViewById(R.id.listEvaluate);
		// The first page holds 10 of the 11 comments.
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 10);
		assertEquals("我的评价（11次）", text(evaluate, R.id.tvMyEvaluateNum));
		assertEquals("服务态度4.5", text(evaluate, R.id.tvRespecService));
		assertEquals(3, ((RatingBar) evaluate.findViewById(R.id.rBarPointLevel)).getNumStars());

		// Scrolling to the end loads the second page, which holds the last comment.
		scrollToEnd(ptr);
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 11);
		// The oldest comment's row, scrolled on to another shipper before his head photo is downloaded, shows the default.
		ListView list = ptr.getRefreshableView();
		// Building item 10's row starts its photo download; the same view is then rebound to item
		// 1, so when the download finishes the view belongs to another order and must keep the
		// default.
		View row = evaluate.evaluateAdapter.getView(10, null, list);
		evaluate.evaluateAdapter.getView(1, row, list);
		File avatar = new File(evaluate.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo);
		// The file reaching the JPEG's byte size shows the download has been written to the
		// pictures directory.
		idleUntil(() -> avatar.length() == jpeg.size());
		// The pause and the idle let the download's callback reach the main thread before the
		// width is read.
		Thread.sleep(200);
		idleUntil(() -> true); // the download's answer
		assertEquals(48, width(row));
		// A new view for item 10 finds the photo on disk and shows it at its own 30 px.
		assertEquals(30, width(evaluate.evaluateAdapter.getView(10, null, list)));
		scrollToEnd(ptr);
		// Scrolling past the last page only toasts the no-more-data message.
		assertEquals(evaluate.getString(R.string.already_no_data), ShadowToast.getTextOfLatestToast());

		String newest = commented(3, 1, "迟到了两个小时");
		pullDown(ptr);
		// The refresh resets the list to a first page of 10, which now starts with the newest
		// comment; the test also waits for the refresh indicator to finish.
		idleUntil(() -> evaluate.evaluateAdapter.getCount() == 10 && !ptr.isRefreshing());
		View first = evaluate.evaluateAdapter.getView(0, null, list);
		assertEquals("订单编号：" + newest, text(first, R.id.tvOrderNumber));
		assertEquals("迟到了两个小时", text(first, R.id.tvEvaContent));
		assertEquals("我的评价（12次）", text(evaluate, R.id.tvMyEvaluateNum));
	}
}
