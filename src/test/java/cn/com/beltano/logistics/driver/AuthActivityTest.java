/*
 * Drives the certification screen: it fills the fields, answers the chooser screens and the photo
 * picker by hand, and ticks the agreement. It then checks what the test backend recorded and what
 * a fresh screen reloads. Every started intent is built or answered in the test, and its result is
 * fed back with receiveResult. The second test walks the refusal toasts in the order the screen
 * checks them.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.com.beltano.logistics.BackendTest;

/** J9: a driver applies for certification; the server keeps it under review and a later visit shows it. */
public class AuthActivityTest extends BackendTest {
	/**
	 * Each of these views gets the same 8x8 JPEG. The reload check at the end waits for an
	 * 8-pixel-wide bitmap in every one of them.
	 */
	private static final int[] PHOTOS = { R.id.ivIDCard, R.id.ivDriverLic, R.id.ivDrivingLic, R.id.ivCarDriver };

	/** Opens the chooser as the screen asks, taps the row and hands its answer back. */
	private static void choose(AuthActivity auth, int id, int row) throws Exception {
		click(auth, id);
		Intent request = shadowOf(auth).getNextStartedActivity();
		ChooseConditionActivity choose = Robolectric.buildActivity(ChooseConditionActivity.class, request).setup().get();
		GridView grid = choose.findViewById(R.id.gvCondition);
		// The chooser grid fills asynchronously, so the test waits until it has more rows than the
		// index tapped. Row 11, for example, needs at least 12 rows.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > row);
		grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
		assertTrue(choose.isFinishing());
		// Tapping a row finishes the chooser. Its result intent is handed to the auth screen as if
		// the system had delivered it, and that is how the choice reaches the form.
		shadowOf(auth).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
	}

	private static void pickPhoto(AuthActivity auth, int id, File jpeg) throws Exception {
		// The photo view opens the image popup. Its album choice starts a picker, whose intent is
		// answered with the given file's URI as the picked image.
		click(auth, id);
		ImageChoosePopup.phoneChooseView.performClick();
		Intent pick = shadowOf(auth).getNextStartedActivity();
		shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
	}

	@Test
	public void applicationIsStoredUnderReviewAndShownOnTheNextVisit() throws Exception {
		AuthActivity auth = open(loggedIn().get(), R.id.tvMenuAuth, AuthActivity.class);

		type(auth, R.id.etRealName, "张三");
		type(auth, R.id.etIDCardNum, "11010519491231002X");
		choose(auth, R.id.llCarNumberHead, 11);
		type(auth, R.id.etCarNumber, "B12345");
		choose(auth, R.id.llCarType, 1);
		// Picking car type row 1 fills length, load and volume from that type, with no typing.
		assertEquals("4.2", text(auth, R.id.etCarLength));
		assertEquals("2", text(auth, R.id.etLoadWeight));
		assertEquals("16", text(auth, R.id.etVolume));

		File jpeg = new File(auth.getFilesDir(), "photo.jpg");
		// TYPE_INT_RGB starts all zero, so this writes a black 8x8 image. Its width is what the
		// reload check looks for.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		for (int id : PHOTOS) {
			pickPhoto(auth, id, jpeg);
		}
		click(auth, R.id.tvAgreeAgreement);
		Intent agreement = shadowOf(auth).getNextStartedActivity();
		assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		// The agreement link opens a web screen with code Certification. The page then loaded
		// through loadDataWithBaseURL must contain the agreement title.
		assertEquals("Certification", agreement.getStringExtra("Code"));
		WebView page = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get().findViewById(R.id.webView);
		idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("认证协议"));

		auth.findViewById(R.id.cbAgreeAgreement).performClick();
		click(auth, R.id.btnApplyAuth);
		// The backend records are read only after the screen has finished, which happens once the
		// apply request has been answered.
		idleUntil(() -> auth.isFinishing());

		JSONObject user = backend.user(PHONE), record = user.getJSONObject("auth");
		assertEquals("1", user.getString("STATUS"));
		assertEquals("张三", record.getString("NAME"));
		assertEquals("11010519491231002X", record.getString("IDENTITYCARD"));
		// The stored plate joins the head chosen at row 11 with the typed number.
		assertEquals("鲁B12345", record.getString("CARNUMBER"));
		assertEquals("厢式货车", record.getString("CARTYPE"));
		for (String key : new String[] { "SLOCALPHOTO", "DRIVERLICIMG", "TRAVELLICIMG", "CARDRIVERIMG" }) {
			assertFalse(key, record.getString(key).isEmpty());
		}

		// A new screen with no extras reloads from the server. Fields, plate head and car type
		// come back, and the apply section is hidden.
		AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
		idleUntil(() -> "张三".equals(text(again, R.id.etRealName)));
		assertEquals("鲁", text(again, R.id.tvCarNumberHead));
		assertEquals("B12345", text(again, R.id.etCarNumber));
		assertEquals("厢式货车", text(again, R.id.tvCarType));
		assertEquals(View.GONE, again.findViewById(R.id.llApply).getVisibility());
		// The photos load asynchronously, so the test waits until all four show a bitmap 8 pixels
		// wide, like the uploaded file.
		idleUntil(() -> {
			for (int id : PHOTOS) {
				Drawable photo = ((ImageView) again.findViewById(id)).getDrawable();
				if (!(photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getWidth() == 8)) {
					return false;
				}
			}
			return true;
		});
	}

	private static void refused(AuthActivity auth, String toast) throws Exception {
		click(auth, R.id.btnApplyAuth);
		// The latest toast must be exactly this text, so every refusal must show its own message.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidFieldsMissingPhotoAndUntickedAgreementAreRefused() throws Exception {
		logIn(PHONE, "123456");
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		// Latin letters in the name are refused once the agreement is ticked.
		type(auth, R.id.etRealName, "Tom");
		// This ID number differs from the accepted one only in its last character, and it is
		// refused.
		type(auth, R.id.etIDCardNum, "110105194912310021");
		type(auth, R.id.etCarNumber, "B12345");
		// The checks run in a fixed order: agreement, name, ID number, plate, then photos. Each
		// step therefore changes only the field the previous toast named.
		refused(auth, "请勾选同意协议");
		auth.findViewById(R.id.cbAgreeAgreement).performClick();
		refused(auth, "真实姓名只能为汉字！");
		type(auth, R.id.etRealName, "张三");
		refused(auth, "身份证号码输入有误！");
		type(auth, R.id.etIDCardNum, "11010519491231002X");
		refused(auth, "车牌号码输入有误");
		choose(auth, R.id.llCarNumberHead, 0);
		choose(auth, R.id.llCarType, 0);
		refused(auth, "请上传身份证照片！");
		// After the photo refusal the loading dialog is not showing.
		assertFalse(auth.loadingDialog.isShowing());
	}
}
