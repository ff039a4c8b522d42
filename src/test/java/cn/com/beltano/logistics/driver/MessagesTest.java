/*
 * Tests messages with a driver whose duty status and mute setting are set first. An offer tapped
 * in the main list opens the offer screen; it is read aloud unless muted, and taking it opens the
 * order detail and moves the order to status 2. Off duty the take is refused, and an order at
 * status -5 still opens its detail but keeps its status. Notices open a detail screen that can
 * delete them. Opened pushes go through a broadcast to the same screens.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.OrderMessage;
import cn.jpush.android.api.JPushInterface;

/** J10, J13: a message tapped on the main screen, or a push opened, shows its order offer or its notice. */
public class MessagesTest extends BackendTest {
	/**
	 * Number of the seeded offer. It also appears in the pushed notice text checked last.
	 */
	public static final String ORDER = "D2016050200001";

	/** The seed driver, on duty or not (J7), logs in (J3); the main screen's button mutes him or not (J5). */
	public static MainActivity loggedIn(String carStatus, boolean muted) throws Exception {
		// The duty status is set on the backend car before login so the screen reads it.
		backend.user(PHONE).getJSONObject("car").put("DISPATCHSTATUS", carStatus);
		MainActivity main = loggedIn().get();
		// The voice button toggles, so it is clicked only when the stored flag differs from the
		// wanted one.
		if (muted != "1".equals(pref("is_set_muting"))) {
			main.findViewById(R.id.btnVoice).performClick();
		}
		return main;
	}

	private static <T extends Activity> T tapMessage(MainActivity main, String id, Class<T> next) throws Exception {
		// The log is cleared so the speech checks see only what this tap produced.
		ShadowLog.clear();
		ListView list = main.findViewById(R.id.listView);
		idleUntil(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			OrderMessage message = (OrderMessage) list.getItemAtPosition(i);
			// A row matches by message id or by source id, so an order number finds its offer.
			// Every matching row is clicked.
			if (id.equals(message.getUserMessageId()) || id.equals(message.getSourceId())) {
				list.performItemClick(null, i, i);
			}
		}
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it found.
		idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(next.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(next, started[0]).setup().get();
	}

	private static String take(NewMessageActivity offer) throws Exception {
		offer.findViewById(R.id.btnTakeOrder).performClick();
		// Taking the offer finishes the offer screen. The detail screen it starts carries the
		// order number.
		idleUntil(offer::isFinishing);
		Intent detail = shadowOf(offer).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		return detail.getStringExtra("OrderNo");
	}

	@Test
	public void offerIsReadAloudTakenAndOpensItsDetail() throws Exception {
		NewMessageActivity offer = tapMessage(loggedIn("1", false), ORDER, NewMessageActivity.class);
		assertEquals("家具", ((TextView) offer.findViewById(R.id.tvGoodsName)).getText());
		assertEquals(2, ((ListView) offer.findViewById(R.id.addressList)).getCount());
		assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").get(0).msg.contains("新订单，家具，运费500.00元"));
		assertEquals(ORDER, take(offer));
		assertEquals(2, backend.order(ORDER).getInt("ORDER_STATUS"));
	}

	@Test
	public void offDutyMutedAndWithdrawnOffers() throws Exception {
		String no = backend.offerOrder(PHONE, new JSONObject("{deliverList:[{},{}]}"));
		NewMessageActivity offer = tapMessage(loggedIn("0", true), no, NewMessageActivity.class);
		// The muted driver produces no speech log.
		assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").isEmpty());
		offer.findViewById(R.id.btnTakeOrder).performClick();
		assertEquals("非出车状态不能接单！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offer).getNextStartedActivity());

		// With the backend order at -5, taking the offer still opens its detail, but the status
		// stays -5.
		backend.order(no).put("ORDER_STATUS", -5);
		assertEquals(no, take(tapMessage(loggedIn("1", false), no, NewMessageActivity.class)));
		assertEquals(-5, backend.order(no).getInt("ORDER_STATUS"));
	}

	@Test
	public void noticeIsShownThenDeleted() throws Exception {
		NewsDetailsActivity news = tapMessage(loggedIn("0", false), "M1", NewsDetailsActivity.class);
		idleUntil(() -> ((TextView) news.findViewById(R.id.tvNewsDetail)).getText().toString().contains("实名认证"));
		news.findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(news::isFinishing);
		// The stored message list is searched as text for the quoted id.
		assertFalse(backend.user(PHONE).getJSONArray("messages").toString().contains("\"M1\""));
	}

	/** Opens a push notification with these extras as the push service does; answers the screen it starts. */
	private static Intent push(String extras) {
		// The broadcast goes to the application. Idling the main looper lets the receiver run and
		// start its screen.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pushedOfferIsTakenAndPushedNoticeHasNoDeleteRow() throws Exception {
		String no = backend.offerOrder(PHONE, new JSONObject("{GOODS_NAME:'钢材',deliverList:[{},{}]}"));
		loggedIn("1", true);
		// An order push with a message id starts main, which then starts the offer screen.
		Intent main = push("{ORDERNO:'" + no + "',userMessageID:'M2'}");
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		NewMessageActivity offered = next(screen, NewMessageActivity.class);
		idleUntil(() -> "钢材".contentEquals(((TextView) offered.findViewById(R.id.tvGoodsName)).getText()));
		assertEquals(no, take(offered));
		assertEquals(2, backend.order(no).getInt("ORDER_STATUS"));

		// A push with only a message id starts the notice screen directly, and that screen hides
		// its delete row.
		Intent notice = push("{userMessageID:'M2'}");
		NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class, notice).setup().get();
		idleUntil(() -> ((TextView) news.findViewById(R.id.tvNewsDetail)).getText().toString().contains("订单 " + ORDER));
		assertEquals(View.GONE, news.findViewById(R.id.llDelete).getVisibility());
	}
}
