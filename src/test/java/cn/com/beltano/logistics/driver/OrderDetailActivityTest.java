/*
 * Drives an order's detail screen on the in-process backend: its tabs, uploading the receipt and
 * showing it again, the action on each delivery point, and the evaluation link. open builds the
 * screen for ORDER and waits for both point rows and for loading to end. act taps a row's action
 * button and returns that point as the backend now holds it. pick answers the image chooser with a
 * file, and enterServiceCode fills the code dialog. Every step waits through settle so the next
 * assertion sees the backend after its requests have answered.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.view.LoadingDialog;

/** J12: an order's tabs, points picked up, arrived at and unloaded, its receipt and its evaluation. */
public class OrderDetailActivityTest extends BackendTest {
	/**
	 * The same seed order the messages test uses; it has two delivery points.
	 */
	private static final String ORDER = MessagesTest.ORDER;

	private static OrderDetailActivity open() throws Exception {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("OrderNo", ORDER))
				.setup().get();
		// One row per delivery point.
		idleUntil(() -> rows(detail).getCount() == 2);
		settle();
		return detail;
	}

	/** Until no loading dialog shows: a step's requests have all answered. */
	private static void settle() throws Exception {
		// Passes when the latest dialog is not a loading dialog, or when it has closed; any other
		// kind of dialog on screen counts as settled.
		idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static ListView rows(Activity detail) {
		return detail.findViewById(R.id.listView);
	}

	private static JSONObject act(Activity detail, int row) throws Exception {
		ListView list = rows(detail);
		// Each call builds a fresh row view for that position and clicks its action button.
		list.getAdapter().getView(row, null, list).findViewById(R.id.btnTakeGoods).performClick();
		settle();
		return point(row);
	}

	private static JSONObject point(int row) throws Exception {
		return backend.order(ORDER).getJSONArray("deliverList").getJSONObject(row);
	}

	private static void pickPhoto(Activity detail) throws Exception {
		File photo = new File(detail.getExternalFilesDir("DCIM"), "photo.jpg");
		// A 40 by 40 JPEG written into the app's DCIM files directory.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		pick(detail, photo);
	}

	private static void pick(Activity detail, File photo) throws Exception {
		// The popup's album item starts an activity for result; the test answers it with the
		// file's URI as the picked image.
		ImageChoosePopup.phoneChooseView.performClick();
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
	}

	private static JSONObject enterServiceCode(Activity detail, String code) throws Exception {
		act(detail, 1);
		// In the dialog's form, child 1 is the code field and child 2 a row whose second button
		// confirms.
		ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(code);
		((ViewGroup) form.getChildAt(2)).getChildAt(1).performClick();
		settle();
		return point(1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does; the legacy shadow gives a bitmap even for bounds only
	public void tabsPointsReceiptAndEvaluation() throws Exception {
		// The same status OrderListActivityTest gives its taken orders.
		backend.order(ORDER).put("ORDER_STATUS", 2);
		logIn(PHONE, "123456");
		OrderDetailActivity detail = open();
		detail.findViewById(R.id.rbTransportPath).performClick();
		idleUntil(() -> detail.findViewById(R.id.llPathPoints) != null);
		// The second child of the path list is the end point's label.
		assertEquals("终点：天津市天津市和平区南京路2号", ((TextView) ((ViewGroup) detail.findViewById(R.id.llPathPoints)).getChildAt(1)).getText());
		detail.findViewById(R.id.rbOderInfo).performClick();
		idleUntil(() -> rows(detail) != null);

		detail.findViewById(R.id.rbReceiptVoucher).performClick();
		idleUntil(() -> detail.findViewById(R.id.btn_uploadreceiptimg) != null);
		// The first tap opens the image chooser, pickPhoto answers it, and the second tap uploads;
		// success finishes the activity.
		detail.findViewById(R.id.btn_uploadreceiptimg).performClick();
		pickPhoto(detail);
		detail.findViewById(R.id.btn_uploadreceiptimg).performClick();
		idleUntil(detail::isFinishing);
		assertFalse(backend.order(ORDER).getString("RECEIPT_IMG").isEmpty());
		// A new screen that reads the receipt back from the server.
		OrderDetailActivity shown = open();
		shown.findViewById(R.id.rbReceiptVoucher).performClick();
		idleUntil(() -> { // the uploaded 40 px receipt, downloaded and shown at full size
			ImageView receipt = shown.findViewById(R.id.imgReceipt);
			Bitmap image = receipt == null ? null : ((BitmapDrawable) receipt.getDrawable()).getBitmap();
			return image != null && image.getWidth() == 40;
		});

		OrderDetailActivity next = open();
		act(next, 0);
		// A photo gone with its album can't be read or uploaded: the loading dialog closes and the point stays.
		pick(next, new File(next.getExternalFilesDir("DCIM"), "deleted/photo.jpg"));
		// A second tap reads point 0 still at status 0, as the unreadable pick left it.
		assertEquals(0, act(next, 0).getInt("POINT_STATUS"));
		rows(next).getAdapter().getView(0, null, rows(next)).findViewById(R.id.btnImg).performClick();
		pickPhoto(next);
		// With a readable photo attached through the row's image button, the action moves point 0
		// to status 1.
		assertEquals(1, act(next, 0).getInt("POINT_STATUS"));
		act(next, 1);
		// After the popup's delete item, point 1 stays at status 1.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
		settle();
		assertEquals(1, point(1).getInt("POINT_STATUS"));
		act(next, 1);
		pickPhoto(next);
		// A wrong service code leaves point 1 at 1 and toasts the error; the right code takes it
		// to 2.
		assertEquals(1, enterServiceCode(next, "000000").getInt("POINT_STATUS"));
		assertEquals("服务验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(2, enterServiceCode(next, "246810").getInt("POINT_STATUS"));

		backend.shipperComment(ORDER, 1, 5, "好");
		OrderDetailActivity rated = open();
		// Once the shipper has commented, the detail's button reads "view evaluation" and opens
		// it.
		assertEquals("查看评价", text(rated, R.id.btnTakeOrder));
		OnceEvaluateActivity once = open(rated, R.id.btnTakeOrder, OnceEvaluateActivity.class);
		idleUntil(() -> "好".equals(text(once, R.id.tvEvaContent)));
	}
}
