/*
 * Drives the friend-circle screens end to end under Robolectric: each test logs in, opens a screen
 * from the home grid's drawer, then acts through simulated clicks, touches and activity results.
 * The main looper is idled after each action so that posted work runs before the checks. Server
 * state is seeded and read back through api(), which posts with the app's own HTTP client to the
 * same server the screens use; the server's request log is also checked. The helpers feed, ranking
 * and details wait for the first rows before returning. write must come before publishFrom because
 * it leaves the writing screen's start intent queued for publishFrom to take.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.jm.jy.actvity.CallBackActivity;
import com.jm.jy.actvity.CardInfoActivity;
import com.jm.jy.actvity.FriendDetailsActivity;
import com.jm.jy.actvity.FriendDynamicActivity;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.FriendWriteDynamicActivity;
import com.jm.jy.actvity.ImageBrowserActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.actvity.SelectPicActivity;
import com.jm.jy.adapter.SerachFriendAdapter;
import com.jm.jy.bean.FriendDynicBean;
import com.jm.jy.bean.FriendRankingBean;
import com.jm.jy.bean.GetHxIdBean;
import com.jm.jy.utils.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.ApiServer;

/** The friend circle, post details, the image browser and the gift ranking, reached from the drawer. */
public class FriendCircleTest extends AppTestBase {

	@Test
	public void feedFirstPageShowsPostsNewestFirst() {
		// The logged-in account's own post is the newest, so row 0 offers delete and the other
		// rows don't.
		FriendDynamicActivity a = feed("13800000001");
		ListView list = a.findViewById(R.id.content_view);
		assertEquals(List.of("新的一天，加油", "周末去爬山，有人一起吗？", "第一次用示例通话打电话，音质不错！"), msgs(list));
		View own = row(list, 0), other = row(list, 1);
		assertEquals("小明", ((TextView) own.findViewById(R.id.friend_name)).getText().toString());
		assertEquals(View.VISIBLE, own.findViewById(R.id.friend_delete).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.friend_delete).getVisibility());
		// The praise label counts praises; one account has already praised the second post.
		assertEquals("1人赞", ((TextView) other.findViewById(R.id.friend_parise)).getText().toString());
	}

	@Test
	public void feedPullDownForNewerPullUpForOlder() throws Exception {
		// Ten more posts by the other account make thirteen, more than the ten-row first page, so
		// the feed has an older page to fetch.
		for (int i = 4; i <= 13; i++) {
			publish("13800000002", "p" + i);
		}
		FriendDynamicActivity a = feed("13800000001");
		ListView list = a.findViewById(R.id.content_view);
		View ptrl = a.findViewById(R.id.refresh_view);
		assertEquals(10, list.getCount());
		// Selecting the last loaded row puts the list at its bottom, where an upward drag
		// (negative dy) asks for older posts rather than newer ones.
		list.setSelection(9);
		idle(0);
		drag(ptrl, -400);
		waitFor(() -> list.getCount() == 13);
		// Newest first, the first page held p13 down to p4, so rows 9 to 12 are p4 and then the
		// three original posts from the second page.
		assertEquals(List.of("p4", "新的一天，加油", "周末去爬山，有人一起吗？", "第一次用示例通话打电话，音质不错！"), msgs(list).subList(9, 13));
		publish("13800000002", "p14");
		publish("13800000002", "p15");
		// Back at the top, a downward drag asks for posts newer than the top row; the two just
		// published make fifteen rows.
		list.setSelection(0);
		idle(2000);
		drag(ptrl, 400);
		waitFor(() -> list.getCount() == 15);
		assertEquals(List.of("p15", "p14", "p13", "p12"), msgs(list).subList(0, 4));
	}

	/** A new post shows on top, also after a pull up for older posts (none here). */
	@Test
	public void textPostAppearsInTheFeed() {
		FriendDynamicActivity a = feed("13800000002");
		drag(a.findViewById(R.id.refresh_view), -400);
		// Two feed requests, the first load and the pull up, show the pull up has finished, so the
		// new post is checked against a list that has already tried to load older pages.
		waitFor(() -> Collections.frequency(server.requests(), "loadqzonelist 13800000002") == 2);
		FriendWriteDynamicActivity w = write(a);
		type(w, R.id.editTextMsg, "今晚吃什么");
		publishFrom(a, w);
		ListView list = a.findViewById(R.id.content_view);
		// Three original posts plus the new one.
		waitFor(() -> list.getCount() == 4);
		assertEquals("今晚吃什么", msgs(list).get(0));
		// The server keeps posts newest first, so the new text is its first entry.
		assertEquals("今晚吃什么", server.postTexts().get(0));
	}

	@Test
	public void photoPostAppearsInTheFeed() throws Exception {
		FriendDynamicActivity a = feed("13800000002");
		FriendWriteDynamicActivity w = write(a);
		type(w, R.id.editTextMsg, "看风景");
		GridView photos = w.findViewById(R.id.gv_photo);
		// With no photos yet, cell 0 is the add cell, which opens the picture picker.
		photos.performItemClick(null, 0, 0);
		SelectPicActivity pick = next(w, SelectPicActivity.class);
		click(pick, R.id.bt_gallery);
		// The gallery button starts a pick intent for result; the test answers that intent itself
		// instead of running a gallery.
		Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Registers the test's Gallery provider under the media authority so the content uri below
		// resolves; its path query carries the 400 by 300 JPEG written by jpeg().
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(
				Uri.parse("content://media/external/images/media/7?path=" + Uri.encode(jpeg(Color.GREEN, 400, 300)))));
		// The picker's own result is forwarded to the writing screen's pending request, as the
		// system would do once the picker finishes.
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
		// One photo plus the add cell.
		assertEquals(2, photos.getAdapter().getCount());
		publishFrom(a, w);
		ListView list = a.findViewById(R.id.content_view);
		waitFor(() -> list.getCount() == 4);
		FriendDynicBean top = (FriendDynicBean) list.getItemAtPosition(0);
		assertEquals("看风景", top.msg);
		// The post carries the one picked photo.
		assertEquals(1, top.files.size());
	}

	/** A new one-image row shows its own picture once loaded; the load doesn't rebind the list again. */
	@Test
	public void oneImageRowShowsItsPictureWithoutRebinding() throws Exception {
		FriendDynamicActivity a = feed("13800000001");
		ListView list = a.findViewById(R.id.content_view);
		// An array, so that the observer below can count from inside the anonymous class.
		int[] changes = {0};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		postWithImages("13800000002", "一张图", 1);
		// Clearing the image loader's memory cache forces a real load for the new row instead of
		// reusing a cached bitmap.
		ImageLoader.getInstance().clearMemoryCache();
		drag(a.findViewById(R.id.refresh_view), 400);
		// Waits both for the new row and for its decoded picture in only_one_image.
		waitFor(() -> list.getCount() == 4 && ((ImageView) row(list, 0).findViewById(R.id.only_one_image)).getDrawable() != null);
		// A further second gives any late image callback time to rebind the list.
		idle(1000);
		// The single change is the refresh that added the row; a second change would mean the
		// image load rebound the list.
		assertEquals(1, changes[0]);
	}

	@Test
	public void praiseThenDeleteOwnPost() throws Exception {
		FriendDynamicActivity a = feed("13800000001");
		ListView list = a.findViewById(R.id.content_view);
		// Action 0 of the popup is praise.
		popupAction(row(list, 0), 0);
		waitFor(() -> server.requests().contains("praiseclick 13800000001"));
		assertEquals("1人赞", ((TextView) row(list, 0).findViewById(R.id.friend_parise)).getText().toString());
		// Asked as the other account for post 3, the newest, the server lists the logged-in
		// account's nickname as a praiser.
		assertTrue(api("loadqzonedata", "username", "13800000002", "zone_id", "3").contains("\"praise_nickname\":\"小明\""));
		click(row(list, 0).findViewById(R.id.friend_delete));
		// The row goes only after the server confirms the delete, which the toast shows.
		waitForToast("删除成功");
		assertEquals(2, list.getCount());
		assertEquals(List.of("周末去爬山，有人一起吗？", "第一次用示例通话打电话，音质不错！"), server.postTexts());
	}

	@Test
	public void openPostAndComment() throws Exception {
		// Position 2 is the oldest post, the one with id 1 that lastComment reads below.
		FriendDetailsActivity d = details(feed("13800000001"), 2);
		ListView list = d.findViewById(R.id.content_view);
		// Three rows: the post's header and its two existing comments.
		waitFor(() -> list.getCount() == 3);
		assertEquals("第一次用示例通话打电话，音质不错！", text(d, R.id.friend_msg));
		assertEquals("广州市天河区", text(d, R.id.friend_location));
		assertEquals("小红、", text(d, R.id.tv_praise));
		assertEquals("1", text(d, R.id.tv_praise_num));
		// The count is checked straight after the click and one looper idle, so the praise shows
		// without waiting for a reply.
		click(d, R.id.relative_praise);
		assertEquals("2", text(d, R.id.tv_praise_num));
		click(d, R.id.relative_share);
		// Sharing is switched off and only shows a notice dialog.
		assertEquals("暂时关闭此功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast)).getText().toString());
		click(d, R.id.relative_comment);
		confirm("不错");
		waitFor(() -> list.getCount() == 4);
		assertEquals("不错", ((TextView) row(list, 3).findViewById(R.id.comment_msg)).getText().toString());
		// Read back from the server, the comment is stored with the commenter's user id.
		JSONObject comment = lastComment("13800000001", "1");
		assertEquals("不错", comment.getString("msg"));
		assertEquals("10001", comment.getString("comment_user_id"));
	}

	/** The header taps as nothing; a comment row replies to that row's author (name and id alike). */
	@Test
	public void tapsOnPostDetails() throws Exception {
		FriendDetailsActivity d = details(feed("13800000002"), 2);
		ListView list = d.findViewById(R.id.content_view);
		waitFor(() -> list.getCount() == 3);
		// Row 0 is the post's header; tapping it must open no reply dialog.
		tap(list, row(list, 0));
		assertNull(ShadowDialog.getLatestDialog());
		// Row 2 is a comment by the other account, so the dialog replies to that author.
		tap(list, row(list, 2));
		confirm("你好小明");
		waitFor(() -> list.getCount() == 4);
		// The shown text prefixes the reply with the target's nickname, while the stored msg keeps
		// only the typed words.
		assertEquals("回复@小明:你好小明", ((TextView) row(list, 3).findViewById(R.id.comment_msg)).getText().toString());
		JSONObject reply = lastComment("13800000002", "1");
		assertEquals("你好小明", reply.getString("msg"));
		assertEquals("10002", reply.getString("comment_user_id"));
		assertEquals("小红", reply.getString("comment_nickname"));
		// The target id is the replied row's author; the sender is the logged-in account.
		assertEquals("10001", reply.getString("comment_target_user_id"));
	}

	/** A comment sent before the post's first load has returned goes to the post. */
	@Test
	public void commentBeforeTheDetailsHaveLoaded() {
		FriendDynamicActivity a = feed("13800000002");
		Dialog dialog;
		synchronized (server) { // the stand-in answers nothing until the comment is sent
			// Opening the details, its comment dialog and the confirm all happen before the server
			// answers the first load.
			click(details(a, 2), R.id.relative_comment);
			dialog = ShadowDialog.getLatestDialog();
			confirm("沙发");
		}
		// The dialog closes once the comment request has been answered.
		waitFor(() -> !dialog.isShowing());
		assertEquals("沙发", lastComment("13800000002", "1").getString("msg"));
	}

	/** A refresh that fails still ends: the header springs back. */
	@Test
	public void failedRefreshFinishesThePull() {
		FriendDynamicActivity a = feed("13800000001");
		// The port is kept so the restart in finally serves the address the app is already
		// calling, and later tests keep working.
		int port = server.port();
		server.stop();
		try {
			// Clearing old logs keeps an earlier line from satisfying the wait below.
			ShadowLog.clear();
			drag(a.findViewById(R.id.refresh_view), 400);
			// The failed request is logged under the http tag with error code 1007.
			waitFor(() -> ShadowLog.getLogsForTag("http").stream().anyMatch(l -> l.msg.contains("errcode = 1007")));
			// The state text returning to the pull-to-refresh prompt shows the pull was finished
			// despite the failure.
			waitFor(() -> a.getString(R.string.pull_to_refresh).equals(text(a, R.id.state_tv)));
		} finally {
			server = ApiServer.start(port);
		}
	}

	/** Reports name the post's author, whether the details were opened by a row tap or the row's popup "评论". */
	@Test
	public void reportNamesThePostAuthor() {
		FriendDynamicActivity a = feed("13800000001");
		// First path: tapping row 1 opens its details.
		report(details(a, 1));
		// Second path: action 1 of row 1's popup.
		popupAction(row((ListView) a.findViewById(R.id.content_view), 1), 1);
		report(next(a, FriendDetailsActivity.class));
		// Both reports are filed by the logged-in account against post 2's author with the second
		// cause; any difference between the paths would break the equality.
		String filed = "13800000001 type=0 zoneid=2 against=10002 cause=恶意骚扰";
		assertEquals(List.of(filed, filed), server.reports());
	}

	@Test
	public void imageBrowserOpensAtTheTappedImage() throws Exception {
		postWithImages("13800000002", "三张图", 3);
		FriendDynamicActivity a = feed("13800000001");
		// The newest post, row 0, shows its three images in a grid.
		GridView grid = row(a.findViewById(R.id.content_view), 0).findViewById(R.id.gv_images);
		assertEquals(3, grid.getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ImageBrowserActivity b = next(a, ImageBrowserActivity.class);
		// The pager starts at index 1 and the indicator counts from one, giving 2/3.
		assertEquals(1, ((ViewPager) b.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", text(b, R.id.indicator));
	}

	@Test
	public void rankingListsAccountsByGiftIndex() {
		ListView list = ranking().findViewById(R.id.content_view);
		// Three accounts, highest gift index first: 156 comes before 88.
		assertEquals(3, list.getCount());
		assertEquals("小红", ((FriendRankingBean) list.getItemAtPosition(0)).name);
		assertEquals("收礼指数:156", ((TextView) row(list, 0).findViewById(R.id.text_code)).getText().toString());
		assertEquals("收礼指数:88", ((TextView) row(list, 1).findViewById(R.id.text_code)).getText().toString());
		assertEquals("阿强", ((TextView) row(list, 2).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void rankingTapsOnSelfThenAStrangerWhoBecomesAContact() {
		FriendRankingActivity r = ranking();
		ListView list = r.findViewById(R.id.content_view);
		// Row 1 is the logged-in account itself, which only gets a toast.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("恭喜你上榜", toast());
		// Row 0 is an account not yet in the contacts, so a friend request dialog opens.
		list.performItemClick(row(list, 0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("添加请求", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		confirm("交个朋友");
		waitFor(() -> !dialog.isShowing());
		// The request goes to that account's messaging id with the typed greeting.
		assertEquals("addContact request to hx10002: 交个朋友", ShadowLog.getLogsForTag("EMContactManager").get(0).msg);
		list.performItemClick(row(list, 0), 0, 0); // accepted: 小红 is a contact now
		// Now a contact, the same row opens the card screen with the account's number and name.
		CardInfoActivity card = next(r, CardInfoActivity.class);
		assertEquals("13800000002", text(card, R.id.tv_number));
		assertEquals("小红", text(card, R.id.tv_name));
		click(card.findViewById(R.id.lin_call));
		// The card's call action opens the call-back screen for that number.
		assertEquals("13800000002", text(next(card, CallBackActivity.class), R.id.tv_call_phonenumber));
	}

	// ---- how a user gets there ----

	/** Login, tile 4 "发现" opens the drawer, whose row opens the screen. */
	private static <T extends Activity> T fromDrawer(String user, int row, Class<T> cls) {
		NtsMainActivity main = loginToMain(user, "123456");
		GridView grid = main.findViewById(R.id.gridview_main);
		// The grid must hold at least five tiles before position 4 can be clicked;
		// performItemClick with a null view only runs the item listener.
		waitFor(() -> grid.getAdapter() != null && grid.getCount() > 4);
		grid.performItemClick(null, 4, 4);
		// Tile 4 shows the drawer instead of starting a screen; the drawer row then picks the
		// target, 0 for the feed and 1 for the ranking.
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_drawer).getVisibility());
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, row, row);
		return next(main, cls);
	}

	/**
	 * Returns only after the first page has arrived, so callers can read rows at once.
	 */
	private static FriendDynamicActivity feed(String user) {
		FriendDynamicActivity a = fromDrawer(user, 0, FriendDynamicActivity.class);
		ListView list = a.findViewById(R.id.content_view);
		waitFor(() -> list.getCount() > 0);
		return a;
	}

	private static FriendRankingActivity ranking() {
		FriendRankingActivity r = fromDrawer("13800000001", 1, FriendRankingActivity.class);
		waitFor(() -> ((ListView) r.findViewById(R.id.content_view)).getCount() > 0);
		// Lets the list lay out its rows so that row() can find them.
		idle(0);
		return r;
	}

	/** Taps the feed's row at position and follows to the post's details. */
	private static FriendDetailsActivity details(FriendDynamicActivity a, int position) {
		ListView list = a.findViewById(R.id.content_view);
		// Clicking with the row's own view runs the list's item listener as a real tap would.
		list.performItemClick(row(list, position), position, position);
		FriendDetailsActivity d = next(a, FriendDetailsActivity.class);
		// Runs the details screen's first posted work before callers look at it.
		idle(0);
		return d;
	}

	/** base_right "写说说" opens the writing screen for result 1002. */
	private static FriendWriteDynamicActivity write(FriendDynamicActivity a) {
		click(a, R.id.base_right);
		// Peeked, not taken: the intent stays queued so that publishFrom can take it and route the
		// result back to the feed.
		ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
		assertEquals(1002, r.requestCode);
		// The writing screen is built from that intent and brought up to resumed.
		return Robolectric.buildActivity(FriendWriteDynamicActivity.class, r.intent).setup().get();
	}

	/** "发表" on the writing screen hands its result back to the feed. */
	private static void publishFrom(FriendDynamicActivity a, FriendWriteDynamicActivity w) {
		click(w, R.id.base_right);
		// Pairs the queued request with the writing screen's result code and data, which the feed
		// handles as its activity result.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(w).getResultCode(),
				shadowOf(w).getResultIntent());
	}

	/** The row's praise/comment popup, then its action. */
	private static void popupAction(View row, int action) {
		click(row.findViewById(R.id.lin_pop));
		// The popup is the application's latest popup window, and the children of its content view
		// are the actions in order.
		ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(actions.getChildAt(action));
	}

	/** "举报" with the second cause. */
	private static void report(FriendDetailsActivity d) {
		// Resetting toasts keeps the first report's success toast from satisfying the second
		// report's wait.
		ShadowToast.reset();
		click(d, R.id.base_right);
		// Child 1 of the cause list is the second cause.
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout)).getChildAt(1));
		waitForToast("举报成功");
	}

	/** Types into the open MyDialog and confirms. */
	private static void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_content)).setText(text);
		click(dialog.findViewById(R.id.btn_confir));
	}

	/** The list's row at an adapter position (header included), laid out on screen. */
	private static View row(ListView list, int position) {
		// Only laid-out rows are children, so the position is shifted by the first visible one; a
		// row scrolled off screen gives null and fails the assert.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull(v);
		return v;
	}

	private static List<String> msgs(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Every item of a feed list is a post bean; the texts go out in list order.
			out.add(((FriendDynicBean) list.getItemAtPosition(i)).msg);
		}
		return out;
	}

	private static void click(View v) {
		v.performClick();
		// Runs what the click posted to the main looper before the caller checks anything.
		idle(0);
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything that falls due; idle(0) only
		// runs what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger touches the view near the child's top and lets go (a tap). */
	private static void tap(View v, View child) {
		// Five pixels below the child's top, so the touch lands inside that row; a dy of 0 makes
		// it a plain press and release.
		touch(v, child.getTop() + 5, 0);
		// Half a second lets the handlers that the touch posted with a delay run.
		idle(500);
	}

	/** A finger drags the pull layout by dy pixels and lets go. */
	private static void drag(View v, int dy) {
		// Starts 200 pixels down; a negative dy drags up and a positive one drags down.
		touch(v, 200, dy);
	}

	private static void touch(View v, int y, int dy) {
		long t = SystemClock.uptimeMillis();
		// All events share the down time t and x 100.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves, 10 ms apart, each a tenth further: from a start of 200 with dy 400 the y
		// values run 240, 280, up to 600; a dy of 0 skips the moves.
		for (int i = 1; i <= 10 && dy != 0; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		// The release comes 120 ms after the press, at the final point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
		idle(0);
	}

	// ---- set-up and checks through the server's API ----

	/** Calls the server stand-in's API through the app's own request, as another client would; returns its data. */
	private static String api(String name, String... params) {
		Map<String, String> map = new HashMap<>();
		// params alternate key and value; an odd count fails on the missing value.
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		// A one-element array, so that the callback lambda can hand back its result.
		HttpResult[] reply = new HttpResult[1];
		NtsHttpRequest.getInstance().post(AppConfig.HOME_URL + "api/" + name, map, r -> reply[0] = r, null);
		waitFor(() -> reply[0] != null);
		// Fails with the server's message unless errcode is 0; on success errmsg carries the reply
		// data, such as a JSON object.
		assertEquals(reply[0].errmsg, 0, reply[0].errcode);
		return reply[0].errmsg;
	}

	/** The post's last comment as the server keeps it. */
	private static JSONObject lastComment(String user, String zoneId) {
		JSONArray comments = JSON.parseObject(api("loadqzonedata", "username", user, "zone_id", zoneId)).getJSONArray("comment");
		// Takes the last element of the post's comment array; a post with no comments gives index
		// -1 and fails.
		return comments.getJSONObject(comments.size() - 1);
	}

	private static void publish(String user, String msg) throws Exception {
		api("publishcauserie", "username", user, "content", msg);
	}

	private static void postWithImages(String user, String msg, int n) throws Exception {
		// Announcing imgnum makes the server return a tag, which ties the uploaded images to the
		// post.
		String tag = JSON.parseObject(api("publishcauserie", "username", user, "content", msg, "imgnum", "" + n)).getString("tag");
		// One 120 by 80 grey JPEG is Base64-encoded once and then sent n times, joined by commas.
		String img = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(jpeg(Color.GRAY, 120, 80))));
		api("savecauserieimg", "username", user, "tag", tag, "uploadimg", String.join(",", Collections.nCopies(n, img)));
	}

	/** A cell or row view handed to another position shows its picture or its add button again. */
	@Test
	public void reusedViewsShowTheirPictureAndAddButtonAgain() throws Exception {
		// Logged in as the second account; its writing screen also serves as the search adapter's
		// context below.
		FriendWriteDynamicActivity w = write(feed("13800000002"));
		GridView photos = w.findViewById(R.id.gv_photo);
		Robolectric.setupContentProvider(Gallery.class, "media");
		// Nine picks, each through the add cell, which sits at position i, the next free cell.
		for (int i = 0; i < 9; i++) {
			photos.performItemClick(null, i, i);
			SelectPicActivity pick = next(w, SelectPicActivity.class);
			click(pick, R.id.bt_gallery);
			shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/" + i + "?path="
							+ Uri.encode(jpeg(Color.GREEN, 40, 30)))));
			shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
					shadowOf(pick).getResultIntent());
		}
		// Position 9 follows the nine photos; it is built fresh, with no view to reuse.
		View addCell = photos.getAdapter().getView(9, null, photos); // hidden: nine is the most
		assertEquals(View.GONE, addCell.findViewById(R.id.item_photo_image).getVisibility());
		// Deleting the first photo leaves eight, so position 8 becomes the add cell.
		click(photos.getChildAt(0).findViewById(R.id.delet_img_delete));
		// The hidden add cell is handed back for reuse and must show its image again.
		View reused = photos.getAdapter().getView(8, addCell, photos);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_photo_image).getVisibility());

		// friend search results: a row that showed oneself, given to another user, offers to add that one
		GetHxIdBean self = new GetHxIdBean(), other = new GetHxIdBean();
		self.hx_id = "hx10002";
		// The first bean's account is the logged-in one.
		self.acctname = "13800000002";
		other.hx_id = "hx10003";
		other.acctname = "13800000003";
		SerachFriendAdapter<GetHxIdBean> results = new SerachFriendAdapter<>(w);
		results.setList(List.of(self, other));
		ListView list = new ListView(w);
		View row = results.getView(0, null, list);
		// No add button for oneself.
		assertEquals(View.GONE, row.findViewById(R.id.addfriend).getVisibility());
		// The same view, reused for another account, shows the add button again.
		assertEquals(View.VISIBLE, results.getView(1, row, list).findViewById(R.id.addfriend).getVisibility());
	}
}
