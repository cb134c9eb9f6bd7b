package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.android.packagelib.http.NtsFastRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.bean.FriendRankingBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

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

	/** Tile 4 "发现" opens the drawer, whose row opens the screen. */
	private static <T extends Activity> T fromDrawer(NtsMainActivity main, int row, Class<T> cls) {
		GridView grid = main.findViewById(R.id.gridview_main);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() > 4);
		grid.performItemClick(null, 4, 4);
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, row, row);
		return next(main, cls);
	}
}
