package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsFastRequest;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.AppInfoUtil;
import com.android.packagelib.utils.BitmapUtil;
import com.android.packagelib.utils.PinyinLetterHelper;
import com.android.packagelib.utils.StringUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.bean.FriendRankingBean;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import stub.server.ApiServer;

/** com.android.packagelib: requests from screens to the server stand-in and back, and the rules screens rest on. */
public class PackagelibTest extends AppTestBase {

	@Test
	public void withTheServerDownTheScreenGetsTheNetworkErrcode() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		int port = server.port();
		server.stop();
		try {
			ShadowLog.clear();
			FriendRankingActivity rank = fromDrawer(main, 1, FriendRankingActivity.class);
			waitFor(() -> ShadowLog.getLogsForTag("http").stream().anyMatch(l -> l.msg.contains("errcode = 1007.")));
			assertEquals(0, ((ListView) rank.findViewById(R.id.content_view)).getCount());
		} finally {
			server = ApiServer.start(port);
		}
	}

	/** Volley asks the request for its policy at each retry: a timeout is retried once, then it fails (1010). */
	@Test
	public void aTimedOutRequestIsRetriedOnceThenFails() throws Exception {
		NtsFastRequest request = new NtsFastRequest("http://127.0.0.1/", new HashMap<>(), null, FriendRankingBean.class);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f)); // as NtsHttpRequest.post sets it
		request.getRetryPolicy().retry(new TimeoutError());
		RetryPolicy asked = request.getRetryPolicy();
		assertThrows(TimeoutError.class, () -> asked.retry(new TimeoutError()));
	}

	/** A success whose reply has no data field (an action that returns nothing) reaches the listener as a success. */
	@Test
	public void aSuccessWithoutDataIsDeliveredAsSuccess() throws Exception {
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", ex -> {
			byte[] body = "{\"errcode\":0,\"errmsg\":\"\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bare.start();
		try {
			HttpResult[] got = new HttpResult[1];
			Map<String, String> params = new HashMap<>();
			params.put("username", "13800000001");
			NtsHttpRequest.getInstance().post("http://127.0.0.1:" + bare.getAddress().getPort() + "/api/feedback", params, r -> got[0] = r, null);
			waitFor(() -> got[0] != null);
			assertEquals(0, got[0].errcode);
		} finally {
			bare.stop(0);
		}
	}

	/** Helpers no screen reaches: pinyin matching and first letters, text between markers. */
	@Test
	public void pinyinAndTextHelpers() {
		assertEquals("", PinyinLetterHelper.getIntelligentIdentity("国", "GUOG")); // full pinyin, then its initial
		assertEquals("中国", PinyinLetterHelper.getIntelligentIdentity("中国\u4e06", "ZHONGG")); // U+4E06 has no pinyin
		assertEquals("Z", PinyinLetterHelper.getPinyinFirstLetter("中国"));
		assertEquals("bc", StringUtils.strSubt("a[bc]d", "[", "]"));
	}

	/** A path with no picture behind it is refused (false), not a crash. */
	@Test
	public void savingAPictureThatIsNotThereGivesFalse() {
		File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none/missing.jpg");
		assertFalse(BitmapUtil.getSingle().saveImg(missing.getPath()));
	}

	/** An application without meta-data still gives its package details; the channel is simply absent. */
	@Test
	public void appInfoWithoutMetaData() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		AppInfoUtil info = new AppInfoUtil(app);
		assertEquals("com.jm.jy", info.getPackageName());
		assertNull(info.getChannel());
	}

	/** Tile 4 "发现" opens the drawer, whose row opens the screen. */
	private static <T extends Activity> T fromDrawer(NtsMainActivity main, int row, Class<T> cls) {
		GridView grid = main.findViewById(R.id.gridview_main);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() > 4);
		grid.performItemClick(null, 4, 4);
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, row, row);
		return next(main, cls);
	}
}
