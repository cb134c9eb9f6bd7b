package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.ptr2fresh.PullToRefreshLayout;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.jm.jy.actvity.FeedBackActivity;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.adapter.MyFriendRankingAdapter;
import com.jm.jy.bean.FriendRankingBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

/** com.android.packagelib: requests from screens to the server stand-in and back, and the rules screens rest on. */
public class PackagelibTest extends AppTestBase {

	@Test
	public void aListReplyReachesTheScreenAsBeansAndARefusalAsItsErrmsg() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		FriendRankingActivity rank = fromDrawer(main, 1, FriendRankingActivity.class);
		ListView list = rank.findViewById(R.id.content_view);
		waitFor(() -> list.getCount() == 3);
		FriendRankingBean top = (FriendRankingBean) list.getAdapter().getItem(0);
		assertEquals("13800000002 小红 156", top.username + " " + top.name + " " + top.num);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小明", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("收礼指数:88", ((TextView) row.findViewById(R.id.text_code)).getText().toString());

		// 只有空格的反馈会发出去，服务端拒绝，界面显示它的 errmsg 并留在原处
		MoreSetttingsActivity more = fromDrawer(main, 2, MoreSetttingsActivity.class);
		((ListView) more.findViewById(R.id.setting_listview)).performItemClick(null, 3, 3);
		FeedBackActivity feedback = next(more, FeedBackActivity.class);
		type(feedback, R.id.et_feedmsg, "   ");
		click(feedback, R.id.bt_feed_submit);
		waitForToast("反馈内容不能为空");
		assertFalse(feedback.isFinishing());
		assertTrue(server.feedbacks().isEmpty());
	}

	@Test
	public void withTheServerDownTheScreenGetsTheNetworkErrcode() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		int port = server.port();
		server.stop();
		try {
			ShadowLog.clear();
			FriendRankingActivity rank = fromDrawer(main, 1, FriendRankingActivity.class);
			// the screen hides its progress view only in the request's callback
			waitFor(() -> rank.findViewById(R.id.relative_progress).getVisibility() == View.GONE);
			assertEquals(0, ((ListView) rank.findViewById(R.id.content_view)).getCount());
			assertTrue(ShadowLog.getLogsForTag("http").stream().anyMatch(l -> l.msg.contains("errcode = 1007.")));
		} finally {
			server = ApiServer.start(port);
		}
	}

	@Test
	public void adapterAppendsAndPutsOnTop() {
		MyFriendRankingAdapter<FriendRankingBean> adapter = new MyFriendRankingAdapter<>(RuntimeEnvironment.getApplication());
		int[] changes = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.setList(beans("a", "b"));
		adapter.setList(beans("c"));
		adapter.setListTop(beans("y", "x"));
		assertEquals("[x, y, a, b, c]", names(adapter.getList()).toString());
		assertEquals("x", ((FriendRankingBean) adapter.getItem(0)).name);
		assertEquals(3, changes[0]);
	}

	@Test
	public void preferencesGiveDefaultsForAbsentKeysAndReadBackWhatWasCached() {
		SharePreferceTool sp = SharePreferceTool.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("", sp.getString("none"));
		assertEquals(0, sp.getInt("none"));
		assertFalse(sp.getBoolean("none"));
		sp.setCache("s", "v");
		sp.setCache("i", 7);
		sp.setCache("b", true);
		assertEquals("v 7 true", sp.getString("s") + " " + sp.getInt("i") + " " + sp.getBoolean("b"));
	}

	@Test
	public void dialogsHandOnConfirmCancelAndTheTappedItem() {
		Activity a = start(FeedBackActivity.class);
		List<String> got = new ArrayList<>();
		MyCustomDialog.DialogClickListener l = new MyCustomDialog.DialogClickListener() {
			public void confirm() {
				got.add("confirm");
			}

			public void cancel() {
				got.add("cancel");
			}
		};
		MyCustomDialog.showSelectDialog(a, "?", l);
		tap(R.id.confirm);
		MyCustomDialog.showSelectDialog(a, "?", l);
		tap(R.id.cancel);
		MyCustomDialog.showRadioDialog(a, "!", l);
		tap(R.id.ok);
		MyCustomDialog.showListDialog(a, "举报", new String[] {"钓鱼/欺诈", "恶意骚扰"}, item -> got.add(item));
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout);
		rows.getChildAt(1).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("confirm", "cancel", "confirm", "恶意骚扰"), got);
	}

	@Test
	public void pullingDownRefreshesPullingUpLoadsMoreUnlessBlocked() {
		Activity a = start(FeedBackActivity.class);
		View root = LayoutInflater.from(a).inflate(R.layout.friend_dynamic, null);
		PullToRefreshLayout ptrl = root.findViewById(R.id.refresh_view);
		ptrl.setVisibility(View.VISIBLE);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> got = new ArrayList<>();
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout p) {
				got.add("refresh");
				p.refreshFinish(0);
			}

			public void onLoadMore(PullToRefreshLayout p) {
				got.add("more");
				p.loadmoreFinish(0);
			}
		});
		drag(ptrl, 100, 500);
		drag(ptrl, 600, 200);
		ptrl.tag = PullToRefreshLayout.NO_REFRESH_MORE;
		drag(ptrl, 100, 500);
		drag(ptrl, 600, 200);
		assertEquals(List.of("refresh", "more"), got);
	}

	/** Tile 4 "发现" opens the drawer, whose row opens the screen. */
	private static <T extends Activity> T fromDrawer(NtsMainActivity main, int row, Class<T> cls) {
		GridView grid = main.findViewById(R.id.gridview_main);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() > 4);
		grid.performItemClick(null, 4, 4);
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, row, row);
		return next(main, cls);
	}

	private static void tap(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		assertFalse(d.isShowing());
	}

	/** A finger put down at y = from, moved to y = to in steps and lifted; then the layout settles. */
	private static void drag(View v, int from, int to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, from + (to - from) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 240, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static List<FriendRankingBean> beans(String... names) {
		List<FriendRankingBean> out = new ArrayList<>();
		for (String n : names) {
			FriendRankingBean b = new FriendRankingBean();
			b.name = n;
			out.add(b);
		}
		return out;
	}

	private static List<String> names(List<FriendRankingBean> beans) {
		List<String> out = new ArrayList<>();
		for (FriendRankingBean b : beans) {
			out.add(b.name);
		}
		return out;
	}
}
