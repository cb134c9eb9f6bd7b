package com.jm.jy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.NtsMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

/** Starts the server stand-in once, and gives each test fresh singletons and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The server stand-in's port (-Dstub.port); the app reaches it through its api_domain setting. */
	private static final int PORT = Integer.getInteger("stub.port", 8090);

	protected static ApiServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = ApiServer.start(PORT);
		}
	}

	@Before
	public void resetSingletons() throws Exception {
		if (Boolean.getBoolean("showLog")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		server.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("api_domain", "http://127.0.0.1:" + PORT + "/").commit();
		clearSelf(NtsHttpRequest.class);
		clearSelf(SharePreferceTool.class);
		Robolectric.buildContentProvider(DeviceProvider.class).create(CallLog.AUTHORITY);
	}

	/** A VIP account with 50.00, as bought: the stand-in's seed starts every account unpaid. */
	protected static void paid(String username) {
		server.add("account|username=" + username + "|vip1=1|expdate=2027-12-31|balance=50.00");
	}

	/**
	 * Closes the windows this test opened: a window left open could still be laid out in a later test (a late
	 * image load asks for it), with that test's fresh application data.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Nulls the static fields of a singleton class that hold an instance of it (kept from an earlier test). */
	private static void clearSelf(Class<?> c) throws Exception {
		for (Field f : c.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	/** Runs the main looper until the condition holds (the server answers on Volley's threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String toast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one started last, brought up as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
		}
		ActivityController<T> c = Robolectric.buildActivity(expected, intent);
		return c.setup().get();
	}

	/** Logs in from the login screen as a user would and returns the main screen it opens. */
	protected static NtsMainActivity loginToMain(String username, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		click(login, R.id.bt_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, NtsMainActivity.class);
	}

	/** The stand-in's answer to the address (a page the browser screen loads); it must be the stand-in's. */
	protected static String fetch(String url) throws Exception {
		if (!url.startsWith("http://127.0.0.1:" + PORT + "/")) throw new AssertionError("not the stand-in: " + url);
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** A small one-colour JPEG on disk, as a picture picked from the gallery. */
	protected static String jpeg(int color, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f.getAbsolutePath();
	}

	/**
	 * The download request as on the app's target SDK (22), which takes any public folder; Robolectric's SDK 35
	 * request refuses a non-standard one. Registered for every test in robolectric.properties.
	 */
	@Implements(DownloadManager.Request.class)
	public static class AnyPublicDirRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		private DownloadManager.Request real;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType); // as on a device
			dir.mkdirs();
			setDestinationFromBase(dir, subPath);
			return real;
		}
	}

	/** The gallery stand-in: content://media/... rows whose DATA column holds the path given in the uri. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getQueryParameter("path") });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The device's call log (calls), registered for every test, or contacts (data/phones, phone_lookup/NUMBER), in memory. */
	public static class DeviceProvider extends ContentProvider {
		private final Map<String, List<ContentValues>> tables = new HashMap<>();

		private synchronized List<ContentValues> table(String path) {
			return tables.computeIfAbsent(path, k -> new ArrayList<>());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<ContentValues> rows = new ArrayList<>();
			if (uri.getPath().startsWith("/phone_lookup/")) {
				for (ContentValues v : table(Phone.CONTENT_URI.getPath())) {
					if (uri.getLastPathSegment().equals(v.getAsString(Phone.NUMBER).replaceAll("[ -]", ""))) {
						rows.add(v);
					}
				}
			} else {
				rows.addAll(table(uri.getPath()));
			}
			if ("date DESC".equals(sort)) {
				rows.sort((a, b) -> Long.compare(b.getAsLong("date"), a.getAsLong("date")));
			}
			MatrixCursor c = new MatrixCursor(projection);
			for (ContentValues v : rows) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = v.get(projection[i]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			table(uri.getPath()).add(new ContentValues(values));
			return Uri.withAppendedPath(uri, String.valueOf(table(uri.getPath()).size()));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
