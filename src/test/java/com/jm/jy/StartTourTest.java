/*
 * Runs the app's start-up path under Robolectric: the splash screen, then the login screen with
 * typed credentials, then the main screen. The test checks that the main screen sent a refresh
 * request to `server` for the logged-in number. It also checks the user name now held by the
 * application and that one expected label is on screen. Before each step, `show` prints the texts
 * of the visible views and saves a 480×800 PNG of the screen.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.actvity.SplashActivity;
import com.jm.jy.application.NtsApplication;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start as a user meets it (README's start command): splash, login, main screen. Prints what each
 * screen shows and saves a PNG of it under target/screens/.
 */
public class StartTourTest extends AppTestBase {

	@Test
	public void launcherGoesThroughLoginToTheMainScreen() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		show(splash, "1-splash");
		// Moves the main looper's clock forward two seconds, so that delayed work posted by the
		// splash runs before `next` looks for the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LoginActivity login = next(splash, LoginActivity.class);
		type(login, R.id.username, "13800000001");
		type(login, R.id.password, "123456");
		show(login, "2-login");
		click(login, R.id.bt_login);
		// Polls until the login screen has asked to start another activity, because the login
		// reply arrives asynchronously.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		NtsMainActivity main = next(login, NtsMainActivity.class);
		// the main screen refreshes the user's data on resume
		waitFor(() -> server.requests().contains("refreshuserinfo 13800000001")
				&& ((GridView) main.findViewById(R.id.gridview_main)).getAdapter() != null);
		// One more idle second lets UI work posted after the data arrived finish before the
		// snapshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String shown = show(main, "3-main");
		assertEquals("小明", NtsApplication.getInstance().getLoginStep1Code0().iminfo.name);
		assertTrue(shown, shown.contains("在线充值"));
	}

	/** Prints the texts the screen shows and saves its picture; returns the texts. */
	private static String show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		System.out.println("[" + name + "] " + a.getClass().getSimpleName() + ": " + sb);
		// The decor view gets an exact 480×800 measure and layout so that it has the same size as
		// the bitmap and draws to fill it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, and each kept text ends with " | ". For example, two labels
		// "A" and "B" give "A | B | ".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		// Children are walked depth-first in child order, so the texts appear in the order the
		// views sit in the tree.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
