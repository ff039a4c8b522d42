/*
 * Tests editing personal info from the main menu. The screen shows the stored name, and a
 * cancelled camera shot leaves the avatar untouched. A gallery pick is shown at half size. Saving
 * sends the fields and the photo to the test backend, the cached avatar file is gone once the
 * screen is destroyed, and the resumed main screen shows the new picture and name. The second test
 * checks that the refusal toasts store nothing and that a mobile number is accepted.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.beltano.logistics.BackendTest;

/** J20: personal info edited with a new avatar; the menu and the main screen show them. */
public class EditPersonalInfoActivityTest extends BackendTest {

	/** The width of the picture shown, -1 for none: a picked 400x300 photo is stored at 200x150. */
	private static int width(Activity activity, int id) {
		ImageView view = activity.findViewById(id);
		// A missing or non-bitmap drawable gives -1, so the waits keep polling until a bitmap is
		// set.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void editedInfoAndNewAvatarAreSavedAndShown() throws Exception {
		ActivityController<MainActivity> main = loggedIn();
		main.get().findViewById(R.id.tvMenuPersonalInfo).performClick();
		ActivityController<EditPersonalInfoActivity> screen = Robolectric.buildActivity(EditPersonalInfoActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		EditPersonalInfoActivity edit = screen.get();
		assertEquals(backend.user(PHONE).getString("USERNAME"), text(edit, R.id.etUserName));

		// Kept so the drawable can be compared by identity: a cancelled result must leave this
		// very drawable in place.
		Drawable shown = ((ImageView) edit.findViewById(R.id.civHeadImg)).getDrawable();
		click(edit, R.id.btnChangeHeadImg);
		ImageChoosePopup.photoGraphView.performClick();
		// The camera request is answered RESULT_CANCELED with no data.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertSame(shown, ((ImageView) edit.findViewById(R.id.civHeadImg)).getDrawable());

		click(edit, R.id.btnChangeHeadImg);
		ImageChoosePopup.phoneChooseView.performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File jpeg = new File(edit.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(jpeg);
		// A 400x300 image written as JPEG at quality 90. Halving it gives the width of 200
		// asserted below.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		assertEquals(200, width(edit, R.id.civHeadImg));

		type(edit, R.id.etUserName, "张师傅");
		type(edit, R.id.etTelephone, "010-88886666");
		type(edit, R.id.etContactEmail, "zhang@example.com");
		click(edit, R.id.btnSaveEdit);
		idleUntil(() -> edit.isFinishing());
		assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());
		JSONObject user = backend.user(PHONE);
		assertEquals("张师傅", user.getString("USERNAME"));
		assertEquals("010-88886666", user.getString("TELEPHONE"));
		String photo = user.getString("HEADPHOTOURL");
		assertTrue(photo, photo.endsWith(".jpg"));
		// The controller is taken through destroy so that the screen's cleanup runs before the
		// cache directory is checked.
		screen.pause().stop().destroy();
		assertFalse(new File(edit.getCacheDir(), "IMG_UserHead.jpg").exists());

		// Pausing and resuming main must bring both the menu avatar and the main avatar to 200
		// wide.
		main.pause().resume();
		idleUntil(() -> width(main.get(), R.id.civMenuHeadImg) == 200 && width(main.get(), R.id.civHeadImg) == 200);
		assertEquals("张师傅", text(main.get(), R.id.tvMenuName));
	}

	private static EditPersonalInfoActivity save(String name, String telephone, String email) {
		EditPersonalInfoActivity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
		type(edit, R.id.etUserName, name);
		type(edit, R.id.etTelephone, telephone);
		type(edit, R.id.etContactEmail, email);
		edit.findViewById(R.id.btnSaveEdit).performClick();
		return edit;
	}

	@Test
	public void emptyNameBadEmailOrTelephoneIsRefusedAMobileAccepted() throws Exception {
		logIn(PHONE, "123456");
		String before = backend.user(PHONE).toString();
		// Each row holds name, telephone, email and the expected toast. The rows are an empty
		// name, an email with no suffix after its domain, an eleven-digit number starting 12, and
		// an area code followed by only five digits.
		String[][] refused = { { "", "", "", "请输入用户名！" }, { "张师傅", "", "zhang@example", "联系邮箱输入有误" },
				{ "张师傅", "12012345678", "", "电话号码输入有误!" }, { "张师傅", "010-12345", "", "电话号码输入有误!" } };
		for (String[] c : refused) {
			EditPersonalInfoActivity edit = save(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
		}
		// The user is compared as JSON text, so any field changed by a refused save would fail
		// here.
		assertEquals(before, backend.user(PHONE).toString());
		// An eleven-digit number starting 139 with an empty email is accepted and stored.
		EditPersonalInfoActivity edit = save("张师傅", "13912345678", "");
		idleUntil(() -> edit.isFinishing());
		assertEquals("13912345678", backend.user(PHONE).getString("TELEPHONE"));
	}
}
