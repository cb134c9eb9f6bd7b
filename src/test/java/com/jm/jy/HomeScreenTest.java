/*
 * Tests the home screen and the screens its grid tiles open, logging in through loginToMain and
 * reading server state through the server's figures and request log. Before each test the VIP
 * account is marked paid. home() waits for the grid adapter that the login refresh fills; tile()
 * then clicks a grid position and idles the main looper so the click's work runs. tileTarget
 * follows the started activity, and loaded() reads the URL a browser screen loaded. file() builds
 * URLs under the local server's files path so that they can be compared with what the app loaded.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jm.jy.actvity.AllWebViewActivity;
import com.jm.jy.actvity.BanlanceActivity;
import com.jm.jy.actvity.CardPayActivity;
import com.jm.jy.actvity.LotteryActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.actvity.OpenVipActivity;
import com.jm.jy.actvity.RecommendActivity;
import com.jm.jy.application.NtsApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.function.LongSupplier;

/** The home screen (MainFragMent), what its tiles open, card top-up and the lottery. */
public class HomeScreenTest extends AppTestBase {

	/**
	 * Two accounts, one with VIP and one without, plus the bulletin text expected in the home
	 * screen's marquee.
	 */
	private static final String VIP = "13800000001", PLAIN = "13800000002", BULLETIN = "欢迎使用示例通话，回拨通话清晰省钱！";

	@Before
	public void vipBought() {
		paid(VIP);
	}

	/** Logs in and waits until the home screen's refresh (REFRESHUSERINFO) has filled the grid. */
	private static NtsMainActivity home(String user) {
		NtsMainActivity main = loginToMain(user, "123456");
		waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridview_main)).getAdapter() != null);
		return main;
	}

	private static void tile(Activity main, int position) {
		AdapterView<?> grid = main.findViewById(R.id.gridview_main);
		grid.performItemClick(null, position, position);
		// Runs everything the click posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the confirm button of the dialog on top. */
	private static void confirmDialog(String message) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's text is checked before confirming, so a wrong dialog fails here.
		assertEquals(message, ((TextView) d.findViewById(R.id.toast)).getText().toString());
		d.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T tileTarget(Activity main, int position, Class<T> expected) {
		tile(main, position);
		return next(main, expected);
	}

	/** The url that the browser screen loaded. */
	private static String loaded(AllWebViewActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.brand_layout)).getLastLoadedUrl();
	}

	private static String file(String name) {
		// Uses the running server's port, so expected URLs match the ones the app was given.
		return "http://127.0.0.1:" + server.port() + "/files/" + name;
	}

	/** Taps the banner page on show. */
	private static void tapBanner(Activity a) {
		ViewGroup pager = a.findViewById(R.id.adv_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
				return;
			}
		}
		// Reached only if no child lines up with the scroll offset.
		throw new AssertionError("no banner page on show");
	}

	@Test
	public void homeScreenShowsTheAccountAfterARefresh() {
		NtsMainActivity main = home(VIP);
		// The login triggers a refresh request for the account; the banner load follows on its
		// own.
		assertTrue(server.requests().contains("refreshuserinfo " + VIP));
		waitFor(() -> server.requests().contains("loadadsimg " + VIP));
		assertEquals(BULLETIN, text(main, R.id.text_maquree));
		AdapterView<?> grid = main.findViewById(R.id.gridview_main);
		// Eight tiles, with the points shop at position 3.
		assertEquals(8, grid.getChildCount());
		assertEquals("积分商城", ((TextView) grid.getChildAt(3).findViewById(R.id.grid_text)).getText().toString());
		NtsApplication app = NtsApplication.getInstance();
		// The refreshed login data is cached in shared preferences, balance included.
		assertTrue(app.getSpUtil().getString("LoginData").contains("\"balance\":\"50.00\""));
		// The banner URL is stored once the ads load returns; tapping the banner then opens the
		// shop page.
		waitFor(() -> file("ads.png").equals(app.getSpUtil().getString("adsimg_url")));
		tapBanner(main);
		assertEquals(file("shop.html"), loaded(next(main, AllWebViewActivity.class)));
	}

	@Test
	public void offlineTheHomeScreenIsFilledFromTheCachedData() {
		// A first login caches the account data used below.
		home(PLAIN);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and the login data in memory cleared, only the cache can fill the
		// screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		NtsApplication.getInstance().setLoginStep1Code0(null);
		// created, not yet resumed: nothing has been asked of the server
		NtsMainActivity main = Robolectric.buildActivity(NtsMainActivity.class).create().get();
		assertEquals(BULLETIN, text(main, R.id.text_maquree));
		// The login data is rebuilt from the cache, carrying the plain account's VIP flag of 0.
		assertEquals("0", NtsApplication.getInstance().getLoginStep1Code0().vip1);
	}

	@Test
	public void ringToneIsDownloadedOnceToNtsDownloads() throws Exception {
		NtsMainActivity main = home(VIP);
		ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		// The home refresh queues one ring tone download.
		waitFor(() -> dm.getRequestCount() == 1);
		File ring = new File(Environment.getExternalStorageDirectory(), "NtsDownloads/ring.mp3");
		DownloadManager.Request r = dm.getRequest(0);
		assertEquals(file("ring.mp3"), shadowOf(r).getUri().toString());
		// The destination is NtsDownloads/ring.mp3 on external storage.
		assertEquals(ring.getAbsolutePath(), shadowOf(r).getDestination().getPath());
		// once the file is there, the next refresh fetches nothing
		assertTrue(ring.createNewFile());
		home(VIP);
		// Still one request: the file exists, so the second login downloads nothing.
		assertEquals(1, dm.getRequestCount());
	}

	@Test
	public void rechargeTileOpensThePayPage() {
		AllWebViewActivity web = tileTarget(home(VIP), 0, AllWebViewActivity.class);
		assertEquals("在线充值", text(web, R.id.base_title));
		// Tile 0 opens the browser screen on the pay page.
		assertEquals(file("pay.html"), loaded(web));
	}

	@Test
	public void balanceTileShowsTheAccountsFiguresAndOpensTheGoldShop() throws Exception {
		BanlanceActivity b = tileTarget(home(VIP), 1, BanlanceActivity.class);
		// The figures come from the refreshed login data.
		assertEquals("账号:" + VIP, text(b, R.id.tv_username));
		assertEquals("余额:50.00", text(b, R.id.tv_balance));
		assertEquals("金币:120个", text(b, R.id.tv_gold));
		assertEquals("拥有特权:VIP", text(b, R.id.tv_privilege));
		assertEquals("过期时间:2027-12-31", text(b, R.id.tv_expdate));
		click(b, R.id.bt_gold);
		AllWebViewActivity shop = next(b, AllWebViewActivity.class);
		assertEquals("金币兑换", text(shop, R.id.base_title));
		// The shop page is fetched from the loaded URL and must name the account and its current
		// points.
		String page = fetch(loaded(shop));
		assertTrue(page, page.contains("账号：" + VIP + "（小明）") && page.contains("金币：" + server.point(VIP) + "个"));
	}

	@Test
	public void lotteryDrawShowsThePointsWonAndAddsThem() {
		NtsMainActivity main = home(VIP);
		tile(main, 2);
		// The lottery screen is started only later, so the test waits for it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		LotteryActivity lottery = next(main, LotteryActivity.class);
		// A rules dialog opens first; confirming it leads on to the draw.
		confirmDialog("VIP每日抽奖，每天3次，最高50金币");
		TextView card = lottery.findViewById(R.id.rubbler);
		waitFor(() -> card.getText().toString().startsWith("恭喜您抽中"));
		// Strips every non-digit, so a text that wins 23 leaves 23; any other digit in the text
		// would join the number.
		int won = Integer.parseInt(card.getText().toString().replaceAll("\\D", ""));
		assertTrue(won >= 1 && won <= 50);
		// The server's points rise from the 120 shown on the balance screen by the amount won.
		assertEquals(String.valueOf(120 + won), server.point(VIP));
	}

	@Test
	public void lotteryTileOffersVipToOthers() {
		NtsMainActivity main = home(PLAIN);
		tile(main, 2);
		// Without VIP the tile offers to open it instead of starting the lottery.
		confirmDialog("当前需要VIP特权才能使用,是否前往开通?");
		OpenVipActivity vip = next(main, OpenVipActivity.class);
		// No lottery request was made for the plain account.
		assertFalse(server.requests().contains("loadlottery " + PLAIN));
		assertEquals("开通VIP需要30元", text(vip, R.id.tv_open_hot_vip));
		// Opening VIP leads to the same pay page.
		click(vip, R.id.tx_open_vip);
		AllWebViewActivity web = next(vip, AllWebViewActivity.class);
		assertEquals(file("pay.html"), loaded(web));
	}

	@Test
	public void shopHotlineAndSettingsTilesOpenTheirScreens() {
		NtsMainActivity main = home(VIP);
		AllWebViewActivity shop = tileTarget(main, 3, AllWebViewActivity.class);
		assertEquals("积分商城", text(shop, R.id.base_title));
		assertEquals(file("shop.html"), loaded(shop));
		tile(main, 5);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tile 5 dials the hotline with ACTION_DIAL, which fills the dialer without placing the
		// call.
		assertEquals("tel:4008001234", dial.getDataString());
		// Tile 7 opens the settings screen.
		tileTarget(main, 7, MoreSetttingsActivity.class);
	}

	@Test
	public void recommendTileShowsTheMainPicturesAndOpensTheirUrl() {
		RecommendActivity rec = tileTarget(home(VIP), 6, RecommendActivity.class);
		// Tile 6 opens the recommend screen under the find title; its banner opens the find page.
		assertEquals("发现", text(rec, R.id.base_title));
		tapBanner(rec);
		assertEquals(file("find.html"), loaded(next(rec, AllWebViewActivity.class)));
	}

	@Test
	public void cardTopUpRaisesTheBalanceAndRefusesBadCards() {
		server.add("card|name=20240001|pass=111111|value=50.00"); // a card sold to the user
		BanlanceActivity b = tileTarget(home(PLAIN), 1, BanlanceActivity.class);
		// bt_sure opens card pay and closes the balance screen.
		click(b, R.id.bt_sure);
		CardPayActivity pay = next(b, CardPayActivity.class);
		assertTrue(b.isFinishing());
		type(pay, R.id.card_phone, PLAIN);
		type(pay, R.id.card_number, "20240001");
		type(pay, R.id.card_password, "111111");
		click(pay, R.id.bt_card_pay);
		waitForToast("充值成功");
		// The card's value lifts the balance to 50.00.
		assertEquals("50.00", server.balance(PLAIN));
		// The same card again is refused as already used.
		click(pay, R.id.bt_card_pay);
		waitForToast("该充值卡已被使用");
		// An unknown card number is refused.
		type(pay, R.id.card_number, "20249999");
		click(pay, R.id.bt_card_pay);
		waitForToast("充值卡号或密码错误");
		// The request count before the empty-password attempt.
		int asked = server.requests().size();
		type(pay, R.id.card_password, "");
		click(pay, R.id.bt_card_pay);
		assertEquals("充值账号、卡号或密码为空，请输入后重试", toast());
		// An empty field is refused on the phone: no request is sent, and the balance stays at
		// 50.00.
		assertEquals(asked, server.requests().size());
		assertEquals("50.00", server.balance(PLAIN));
	}

	/** A main screen that is closed stops listening for finished downloads. */
	@Test
	public void closedMainScreenStopsListeningForDownloads() {
		home(PLAIN);
		// Counts the application's receivers that listen for finished downloads.
		LongSupplier listening = () -> shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
		// A second main screen, brought up to resumed, adds its own receiver.
		ActivityController<NtsMainActivity> second = Robolectric.buildActivity(NtsMainActivity.class).setup();
		long open = listening.getAsLong();
		second.destroy();
		// Destroying that screen takes away exactly its receiver.
		assertEquals(open - 1, listening.getAsLong());
	}
}
