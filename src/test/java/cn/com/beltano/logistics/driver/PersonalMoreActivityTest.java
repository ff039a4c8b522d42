/*
 * Tests the More screen on the in-process backend. The version check toasts while the backend's
 * version is current, and once the backend's version entry is raised it offers an update that
 * downloads the apk and starts an activity with the file. The test also covers About Us loading
 * its text, the hotline opening the dialler, and feedback being enabled by its text and stored on
 * the server once trimmed.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.util.AreaDataInstaller;

/** J21: the More screen's version check, about us and hotline; J22: feedback. */
public class PersonalMoreActivityTest extends BackendTest {

	@Test
	public void newerVersionIsDownloadedAboutUsIsShownAndTheHotlineDialled() throws Exception {
		AreaDataInstaller.installAreaData(RuntimeEnvironment.getApplication());
		PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
		more.findViewById(R.id.llVersionUpdate).performClick();
		// While the backend's version is no newer than the app's, the check only toasts that it is
		// up to date.
		idleUntil(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		// Raising version 1's VERSION to 2 and naming a new apk makes the next check find an
		// update.
		backend.state.getJSONObject("versions").getJSONObject("1").put("VERSION", 2).put("NAME", "driver-1.0.1.apk");
		more.findViewById(R.id.llVersionUpdate).performClick();
		idleUntil(() -> more.updateDialog != null);
		Window dialog = more.updateDialog.getWindow();
		assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.tvDialogVersonCode)).getText().toString());
		dialog.findViewById(R.id.btnUpdate).performClick();
		idleUntil(() -> !more.updateDialog.isShowing());
		// The apk is saved under its server name in the app's apkfiles directory, and the started
		// activity gets that file's URI.
		File apk = new File(more.getExternalFilesDir("apkfiles"), "driver-1.0.1.apk");
		assertTrue(apk.length() > 0);
		assertEquals(Uri.fromFile(apk), shadowOf(more).getNextStartedActivity().getData());

		more.findViewById(R.id.llAboutUs).performClick();
		AboutUsActivity about = next(more, AboutUsActivity.class);
		// The About Us text arrives from the server, so the test waits for it.
		idleUntil(() -> about.tvAboutUs.getText().toString().contains("物流平台连接货主与车主"));

		more.findViewById(R.id.llContactService).performClick();
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The hotline opens the dialler with the number rather than placing the call.
		assertEquals("tel:" + more.getString(R.string.contact_service_hotline), dial.getDataString());
	}

	@Test
	public void feedbackFollowsTheTextAndIsStoredOnTheServer() throws Exception {
		logIn(PHONE, "123456");
		PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
		more.findViewById(R.id.llFeedback).performClick();
		FeedbackActivity feedback = next(more, FeedbackActivity.class);
		View submit = feedback.findViewById(R.id.btnSubmitFeedback);
		feedback.contentEdit.setText(" 接单提醒很及时 ");
		// The submit button is enabled only while the text has something other than spaces; the
		// title bar's right button still toasts a request to fill in feedback.
		assertTrue(submit.isEnabled());
		feedback.contentEdit.setText("  ");
		assertFalse(submit.isEnabled());
		assertEquals("请填写意见!", RegisterActivityTest.toastOf(feedback, R.id.btnRight));

		feedback.contentEdit.setText(" 接单提醒很及时 ");
		submit.performClick();
		idleUntil(() -> feedback.isFinishing());
		JSONObject stored = backend.state.getJSONArray("feedback").getJSONObject(0);
		// The server keeps the text trimmed, under the logged-in user's id.
		assertEquals("接单提醒很及时", stored.getString("CONTENT"));
		assertEquals("U1", stored.getString("USER_ID"));
	}
}
