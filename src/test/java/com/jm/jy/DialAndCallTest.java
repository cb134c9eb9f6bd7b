/*
 * Drives the dial tab, the callback screen, the contact card and auto-answer through the real
 * activities, against the test API server and in-memory contacts and call-log tables. Each test
 * logs in through the login screen, taps keys, buttons and rows, then reads view texts, the
 * server's recorded callbacks and reports, and call-log rows. phoneData runs after the base class
 * reset, so every test starts with three contacts and a paid 13800000001, while 13800000002 stays
 * unpaid. Searches and server answers arrive on other threads, so checks wait on the main looper.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jy.actvity.CallBackActivity;
import com.jm.jy.actvity.CardInfoActivity;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.autoanswer.AutoAnswerIntentService;
import com.jm.jy.bean.HxImInFo;
import com.jm.jy.fragment.CallFragMent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The dial tab, the callback call, the contact card and auto-answer. */
public class DialAndCallTest extends AppTestBase {

	private ContentResolver resolver;

	@Before
	public void phoneData() {
		// Registers the same in-memory provider class for contacts, so rows inserted at
		// Phone.CONTENT_URI are what PhoneLookup queries filter by number with spaces and dashes
		// removed.
		Robolectric.buildContentProvider(DeviceProvider.class).create(ContactsContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		paid("13800000001");
		// Numbers are stored with spaces and dashes; the lists show them with those removed, as
		// 02087654321 below.
		contact("张三", "139 1234 5678", "ZHANG 张 SAN 三");
		contact("李四", "020-8765-4321", "LI 李 SI 四");
		contact("客服", "10086", null);
	}

	@Test
	public void typingDigitsListsMatchingContacts() {
		NtsMainActivity main = dialTab("13800000001");
		ListView found = main.findViewById(R.id.lv_contacts);
		// The first fill of all three contacts is loaded off the main thread, so the count is
		// polled before any key is typed.
		waitFor(() -> found.getAdapter().getCount() == 3);
		// 9426 is Z, H, A, N on a phone keypad, the start of ZHANG, so only 张三 is expected to
		// match.
		dial(main, "9426", 300);
		assertEquals("9426", text(main, R.id.tv_softname));
		// While digits are shown, the tab bar gives way to the call bar.
		assertEquals(View.GONE, main.findViewById(R.id.ly_main_tab_bottom).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_bottom).getVisibility());
		waitFor(() -> rows(found, R.id.contract_listview_item_name).equals(List.of("张三")));
		click(main, R.id.bt_delete);
		assertEquals("942", text(main, R.id.tv_softname));
		assertEquals(View.GONE, main.findViewById(R.id.ly_main_tab_bottom).getVisibility());
		// A long press on delete clears every digit: the title returns to the name, the list hides
		// and the tab bar comes back.
		main.findViewById(R.id.bt_delete).performLongClick();
		assertEquals("示例通话", text(main, R.id.tv_softname));
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_main_tab_bottom).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linear_bottom).getVisibility());
		// by number; the contact without a sort key is searched too
		dial(main, "0208", 300);
		waitFor(() -> rows(found, R.id.contract_listview_item_phone).equals(List.of("02087654321")));
	}

	@Test
	public void callingElevenDigitsReachesCallBackOrTheRefusal() {
		// An eleven-digit number opens CallBackActivity at once, which names the contact and asks
		// the server to call back.
		CallBackActivity call = call(dialTab("13800000001"), "13912345678");
		assertEquals("13912345678", text(call, R.id.tv_call_phonenumber));
		assertEquals("张三", text(call, R.id.callname));
		waitFor(() -> "呼叫成功，请注意接听来电。".equals(text(call, R.id.tv_call_end)));
		assertEquals(List.of("13800000001->13912345678"), server.callbacks());
		// The call also writes a call-log row: number, cached name and type 2, the CallLog.Calls
		// value for outgoing calls.
		assertEquals(List.of("13912345678 张三 2"), calls());

		// 13800000002 was never marked paid, so the server refuses; the count staying at 1 shows
		// no second callback was recorded.
		CallBackActivity refused = call(dialTab("13800000002"), "13700000000");
		assertEquals("未知号码", text(refused, R.id.callname));
		waitFor(() -> "余额不足，请先充值".equals(text(refused, R.id.tv_call_end)));
		assertEquals(1, server.callbacks().size());
	}

	@Test
	public void sevenDigitsAskForTheAreaCodeThenGoPrefixed() {
		NtsMainActivity main = dialTab("13800000001");
		// Seven digits with no saved area code make the call button ask for one instead of
		// calling.
		dial(main, "8765432", 0);
		click(main, R.id.bt_call);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("你还未设置区号，是否进入设置界面设置区号？", ((TextView) ask.findViewById(R.id.toast)).getText().toString());
		ask.findViewById(R.id.confirm).performClick();
		MoreSetttingsActivity settings = next(main, MoreSetttingsActivity.class);
		type(settings, R.id.et_area_code, "020");
		click(settings, R.id.bt_save_area_code);
		// The second tap goes ahead with the saved 020 put in front: 020 + 8765432.
		click(main, R.id.bt_call);
		CallBackActivity call = next(main, CallBackActivity.class);
		assertEquals("0208765432", text(call, R.id.tv_call_phonenumber));
		waitFor(() -> server.callbacks().contains("13800000001->0208765432"));
	}

	@Test
	public void fiveDigitsGetTheNotice() {
		NtsMainActivity main = dialTab("13800000001");
		dial(main, "10086", 0);
		click(main, R.id.bt_call);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("打固话，请加区号；打短号，请用本机打", ((TextView) notice.findViewById(R.id.toast)).getText().toString());
		// Five digits give only the notice; no screen is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void callLogListShowsTheLogAndCallsARow() throws Exception {
		// Three calls are dated relative to the current time and one at a fixed local time, whose
		// formatted form is checked below.
		long now = System.currentTimeMillis();
		logCall("13912345678", "张三", CallLog.Calls.INCOMING_TYPE, now - 3600000);
		logCall("02087654321", null, CallLog.Calls.MISSED_TYPE, now - 1800000);
		logCall("1008", null, CallLog.Calls.INCOMING_TYPE, now - 600000);
		logCall("13700000000", null, CallLog.Calls.OUTGOING_TYPE,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-05 15:30").getTime());
		NtsMainActivity main = dialTab("13800000001");
		ListView log = main.findViewById(R.id.lv_record);
		click(main, R.id.id_tab_bottom_call); // the dial tab again folds the pad away
		assertEquals(View.VISIBLE, log.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lin_call_number).getVisibility());
		// The 1008 call is left out, so the list holds the other three numbers.
		assertEquals(List.of("02087654321", "13912345678", "13700000000"), rows(log, R.id.phone));
		assertEquals(List.of("未知", "张三", "未知"), rows(log, R.id.nickname));
		// The time column shows that fixed timestamp with seconds added; rows without a cached
		// name show 未知.
		assertEquals("2026-03-05 15:30:00", rows(log, R.id.time).get(2));
		// Tapping position 1 opens the callback screen for that row's number.
		log.performItemClick(null, 1, 1);
		assertEquals("13912345678", text(next(main, CallBackActivity.class), R.id.tv_call_phonenumber));
	}

	@Test
	public void contactCardCallsAndReports() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		// nothing in the app fills the phone-to-IM map: the test puts 小红's profile in place
		// as the IM service would hand it
		HxImInFo info = new HxImInFo();
		info.imid = "10002";
		info.hx_id = "hx10002";
		info.birthday = "2002-08-30";
		NtsApplication.getInstance().getPhone_hximinfo().put("13800000002", info);
		((GridView) main.findViewById(R.id.gridview_main)).performItemClick(null, 4, 4); // 发现
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, 1, 1); // 礼物排行
		FriendRankingActivity rank = next(main, FriendRankingActivity.class);
		ListView ranks = rank.findViewById(R.id.content_view);
		waitFor(() -> ranks.getAdapter().getCount() == 3);
		ranks.performItemClick(null, 0, 0); // 小红, top of the ranking: a friend request first
		Dialog request = ShadowDialog.getLatestDialog();
		// Confirming the request closes the dialog once the server answers; the second tap on the
		// same row then opens the card.
		request.findViewById(R.id.btn_confir).performClick();
		waitFor(() -> !request.isShowing());
		ranks.performItemClick(null, 0, 0);
		CardInfoActivity card = next(rank, CardInfoActivity.class);
		assertEquals("13800000002", text(card, R.id.tv_number));
		// The second row of the card's detail list is the birthday from the profile put in the map
		// above.
		assertEquals("2002-08-30", rows(card.findViewById(R.id.listview), R.id.tv_msg).get(1));
		click(card, R.id.bt_call);
		assertEquals("13800000002", text(next(card, CallBackActivity.class), R.id.tv_call_phonenumber));

		// The title bar's right button opens a dialog of report causes, one child view each.
		click(card, R.id.base_right);
		LinearLayout causes = ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout);
		causes.getChildAt(1).performClick(); // 恶意骚扰
		waitForToast("举报成功");
		// The server records the reporter, type 1, an empty zone id, the profile's imid 10002 as
		// the one reported, and the cause.
		assertEquals(List.of("13800000001 type=1 zoneid= against=10002 cause=恶意骚扰"), server.reports());
	}

	@Test
	@Config(shadows = AnsweringTelecom.class)
	public void ringingCallbackIsAnsweredAStrangersCallIsNot() {
		Application app = RuntimeEnvironment.getApplication();
		// granted at install, as for this app's target SDK
		shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// isauto is set to 1 for this test; answered is static, so it is reset before the first
		// ring.
		CallFragMent.isauto = 1;
		AnsweringTelecom.answered = false;
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13712341234");
		assertFalse(ring(app, TelephonyManager.EXTRA_STATE_RINGING)); // no callback pending
		// Placing a callback makes a ringing call count as the one to take.
		call(dialTab("13800000001"), "13912345678");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertFalse(ring(app, TelephonyManager.EXTRA_STATE_IDLE)); // not ringing: the phone is left alone
		// The ringing number matches neither the dialled one nor the user's, so taking it depends
		// only on the callback being pending.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "4008001234");
		assertTrue(ring(app, TelephonyManager.EXTRA_STATE_RINGING));
		// Reset so the next ring reports only what that ring did.
		AnsweringTelecom.answered = false;
		assertFalse(ring(app, TelephonyManager.EXTRA_STATE_RINGING)); // answered once, for the one callback
	}

	/** Sends the phone-state broadcast and runs the service the receiver starts; true if the call was taken. */
	private static boolean ring(Application app, String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver must start AutoAnswerIntentService on every state, ringing or idle; whether
		// to answer is left to the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AutoAnswerIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records a started service, so it is built and started by hand; polling
		// until it stops itself means its work is done before answered is read.
		AutoAnswerIntentService service = Robolectric.buildService(AutoAnswerIntentService.class, started)
				.create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		return AnsweringTelecom.answered;
	}

	/** Records that the ringing call was accepted. */
	@Implements(TelecomManager.class)
	public static class AnsweringTelecom extends ShadowTelecomManager {
		/**
		 * volatile so a write made on another thread is seen by the test thread reading it in
		 * ring.
		 */
		static volatile boolean answered;

		@Implementation
		@Override
		protected void acceptRingingCall() {
			answered = true;
		}
	}

	// ---- helpers ----

	private static NtsMainActivity dialTab(String user) {
		// Every user logs in with the same password, 123456.
		NtsMainActivity main = loginToMain(user, "123456");
		click(main, R.id.id_tab_bottom_call);
		return main;
	}

	/** Taps the keys on the pad; the dial tab searches at most once per 300 ms, so a user reading matches pauses. */
	private static void dial(Activity a, String digits, long pauseMillis) {
		GridView pad = a.findViewById(R.id.gv_dia);
		for (char c : digits.toCharArray()) {
			// Pad positions follow "123456789*0#", so a digit's index there is the item clicked;
			// '0' is position 10.
			pad.performItemClick(null, "123456789*0#".indexOf(c), 0);
			// Waits until no thread whose class is named SearchContract is alive, so each key's
			// search has finished before the next key.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getSimpleName().equals("SearchContract")));
			try {
				Thread.sleep(pauseMillis);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static CallBackActivity call(NtsMainActivity main, String number) {
		dial(main, number, 0);
		click(main, R.id.bt_call);
		return next(main, CallBackActivity.class);
	}

	/** The texts of one view in each row the list shows. */
	private static List<String> rows(AdapterView<?> list, int id) {
		// Idles the main looper first so results posted from other threads are in the adapter;
		// each row is made fresh with getView, so rows off screen count too.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	private void contact(String name, String number, String sortKey) {
		ContentValues v = new ContentValues();
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		// A null sort key is stored as null, leaving that row without a sort key value.
		v.put(Phone.SORT_KEY_ALTERNATIVE, sortKey);
		resolver.insert(Phone.CONTENT_URI, v);
	}

	private void logCall(String number, String name, int type, long date) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** The call log as "number name type". */
	private List<String> calls() {
		List<String> out = new ArrayList<>();
		// "number", "name" and "type" are the CallLog.Calls column names; with no sort given, the
		// in-memory provider returns rows in insertion order.
		try (Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"number", "name", "type"}, null, null, null)) {
			while (c.moveToNext()) {
				// A null name is concatenated as "null".
				out.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
			}
		}
		return out;
	}

	/** Initials typed on the pad find a contact whose sort key has several one-letter parts. */
	@Test
	public void initialsFindAContact() {
		contact("A Li B", "13900001111", "A LI B");
		NtsMainActivity main = dialTab("13800000001");
		ListView found = main.findViewById(R.id.lv_contacts);
		// Four contacts now: the three from phoneData and this one.
		waitFor(() -> found.getAdapter().getCount() == 4);
		dial(main, "22", 300); // A and B; the full spelling gives 2542
		waitFor(() -> rows(found, R.id.contract_listview_item_name).equals(List.of("A Li B")));
	}

	/**
	 * The app's process was lost with the dial tab open: the main screen comes back before the home tab has
	 * fetched the login data again, and the dial tab shows the app's name once they are there.
	 */
	@Test
	public void dialTabComesBackBeforeTheLoginData() {
		Bundle saved = new Bundle();
		// Saves the open dial tab's state as the system would before the process goes.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(dialTab("13800000001"), saved);
		NtsApplication.getInstance().setLoginStep1Code0(null); // a new process keeps only the preferences
		// The main screen is rebuilt from the saved bundle while the login data is still null.
		NtsMainActivity main = Robolectric.buildActivity(NtsMainActivity.class).setup(saved).get();
		// The title is checked only after the login data has been fetched again.
		waitFor(() -> NtsApplication.getInstance().getLoginStep1Code0() != null);
		// One digit typed and deleted empties the field, which sets the title back to the name.
		dial(main, "1", 0);
		click(main, R.id.bt_delete);
		assertEquals("示例通话", text(main, R.id.tv_softname));
	}
}
