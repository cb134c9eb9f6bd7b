/*
 * Drives registration, login, caller-ID validation and the main screen through Robolectric by
 * clicking views and reading toasts, dialogs and the requests the inherited server records. Each
 * test starts at LoginActivity, or reaches NtsMainActivity through loginToMain. It then checks the
 * visible state, the preferences kept in the application's SpUtil and what the server holds for
 * the account. The fragment helper at the end finds an added fragment by class, so the tab test
 * can compare hidden flags.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jm.jy.actvity.FriendDynamicActivity;
import com.jm.jy.actvity.FriendRankingActivity;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.actvity.ValidateActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.fragment.CallFragMent;
import com.jm.jy.fragment.MainFragMent;
import com.jm.jy.fragment.MessageFragMent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Registration, login, caller-ID validation and the main screen's tabs, dial pad and drawer. */
public class LoginAndMainTest extends AppTestBase {

	/** free_regist opens RegisterFragment; an empty number is refused; a new one registers and comes back to login. */
	@Test
	public void registerANewNumber() {
		// The registration form lives in the login activity's fragment_container, so free_regist
		// must make that container visible before bt_regist can be clicked.
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.free_regist);
		assertEquals(View.VISIBLE, login.findViewById(R.id.fragment_container).getVisibility());
		// With the number field empty the refusal is local: the request log must not contain a
		// quickreg call.
		click(login, R.id.bt_regist);
		assertEquals("请填写注册号码", toast());
		assertFalse(server.requests().toString().contains("quickreg"));

		type(login, R.id.regist_editname, "13900000009");
		click(login, R.id.bt_regist);
		// The registration reply arrives asynchronously, so the wait needs a latest dialog that
		// actually carries the packagelib confirm button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(
				com.android.packagelib.R.id.confirm) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你注册成功，是否直接登入", ((TextView) d.findViewById(com.android.packagelib.R.id.toast)).getText());
		d.findViewById(com.android.packagelib.R.id.confirm).performClick();
		// Idling the main looper runs the work posted by the confirm click; the checks that the
		// container is gone and the username is filled depend on it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(server.account("13900000009", "password"));
		assertEquals(View.GONE, login.findViewById(R.id.fragment_container).getVisibility());
		assertEquals("13900000009", text(login, R.id.username));
	}

	/** Registering a number that exists (errcode 2) fills it on the login form. */
	@Test
	public void alreadyRegisteredFillsTheLoginForm() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.free_regist);
		type(login, R.id.regist_editname, "13800000002");
		click(login, R.id.bt_regist);
		// The already-registered reply (errcode 2) arrives after the request, so this waits for
		// the toast instead of reading it at once.
		waitForToast("该号码已注册,请直接登录");
		assertEquals(View.GONE, login.findViewById(R.id.fragment_container).getVisibility());
		assertEquals("13800000002", text(login, R.id.username));
		assertEquals("0", NtsApplication.getInstance().getSpUtil().getString("stepmode"));
	}

	/** A good account reaches the main screen with its data, cached for the next start. */
	@Test
	public void loginReachesTheMainScreenWithTheAccountsData() {
		NtsMainActivity main = loginToMain("13800000002", "123456");
		// After login the account data is held in the application object and cached as JSON under
		// "LoginData"; vip1 is checked in both places.
		assertEquals("0", NtsApplication.getInstance().getLoginStep1Code0().vip1);
		assertEquals("13800000002", NtsApplication.getInstance().getSpUtil().getString("username"));
		assertTrue(NtsApplication.getInstance().getSpUtil().getString("LoginData").contains("\"vip1\":\"0\""));
		assertNotNull(fragment(main, MainFragMent.class));
	}

	/** Empty fields are refused before any request; a wrong password shows the server's errmsg. */
	@Test
	public void loginRefusals() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "13800000001");
		click(login, R.id.bt_login);
		// Only the username is typed, so the missing password alone triggers the refusal, and the
		// empty request list shows the check runs before any network call.
		assertEquals("请输入号码和密码", toast());
		assertTrue(server.requests().isEmpty());

		type(login, R.id.password, "000000");
		click(login, R.id.bt_login);
		waitForToast("密码错误");
		// A wrong password must leave the user on the login screen, so no activity may have been
		// started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** A number that needs validation goes to ValidateActivity; the voice code validates it; then login works. */
	@Test
	public void validateByVoiceCodeThenLogIn() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "13800000003");
		type(login, R.id.password, "654321");
		click(login, R.id.bt_login);
		// The login reply is asynchronous; the wait ends as soon as some activity is queued.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ValidateActivity validate = next(login, ValidateActivity.class);
		// The server records the voice code it sent when the number was sent to validation; first
		// is only checked to exist.
		String first = server.lastVoiceCode("13800000003");
		assertNotNull(first);

		// replay works once the 60 s countdown is over
		Button replay = (Button) validate.findViewById(R.id.button_replaylisten);
		// Advancing the looper clock by 60 seconds runs the countdown to its end, after which the
		// button shows its plain label again and is clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重听", replay.getText().toString());
		assertTrue(replay.isClickable());
		click(validate, R.id.button_replaylisten);
		waitForToast("验证码即将发送到你的手机");
		// A replay restarts the countdown, so one second later the label reads 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59后可以重听", replay.getText().toString());
		// The replay may issue a new code, so the code is read again here rather than reusing
		// first.
		String code = server.lastVoiceCode("13800000003");
		assertTrue(server.requests().contains("replay_listen 13800000003"));

		// Types a code that always differs from the real one: "1111" when the code is "0000",
		// otherwise "0000".
		type(validate, R.id.edit_validate, code.equals("0000") ? "1111" : "0000");
		click(validate, R.id.button_sure);
		waitForToast("验证码错误");
		assertFalse(validate.isFinishing());

		type(validate, R.id.edit_validate, code);
		click(validate, R.id.button_sure);
		waitForToast("验证成功,请登录");
		assertTrue(validate.isFinishing());
		assertEquals("1", server.account("13800000003", "validated"));

		// The same login activity is used again with the fields typed earlier; now that the
		// account is validated, the next screen must be NtsMainActivity.
		click(login, R.id.bt_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, NtsMainActivity.class);
	}

	/** The bottom tabs show one fragment and hide the others. */
	@Test
	public void tabsSwitchTheFragments() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		assertFalse(fragment(main, MainFragMent.class).isHidden());
		// Each click must show the chosen tab's fragment and hide the one shown before it; only
		// that pair is checked per step.
		click(main, R.id.id_tab_bottom_call);
		assertFalse(fragment(main, CallFragMent.class).isHidden());
		assertTrue(fragment(main, MainFragMent.class).isHidden());
		click(main, R.id.id_tab_bottom_message);
		assertFalse(fragment(main, MessageFragMent.class).isHidden());
		assertTrue(fragment(main, CallFragMent.class).isHidden());
		click(main, R.id.id_tab_bottom_main);
		assertFalse(fragment(main, MainFragMent.class).isHidden());
		assertTrue(fragment(main, MessageFragMent.class).isHidden());
	}

	/** The "发现" tile opens the drawer; its rows open the friend circle, the gift ranking and the settings. */
	@Test
	public void drawerOpensItsScreens() {
		NtsMainActivity main = loginToMain("13800000001", "123456");
		// Grid position 4 opens the drawer, and drawer rows 0, 1 and 2 match the order of the
		// screens array.
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_main);
		AdapterView<?> rows = (AdapterView<?>) main.findViewById(R.id.left_listview);
		Class<?>[] screens = { FriendDynamicActivity.class, FriendRankingActivity.class, MoreSetttingsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// The item click passes a null view, with position and id both 4.
			grid.performItemClick(null, 4, 4);
			assertEquals(View.VISIBLE, main.findViewById(R.id.left_drawer).getVisibility());
			rows.performItemClick(null, i, i);
			// Picking a row must close the drawer before its screen starts, so the next pass of
			// the loop can open it again.
			assertEquals(View.GONE, main.findViewById(R.id.left_drawer).getVisibility());
			// The cast is needed because the array is typed Class<?>[] while next expects an
			// Activity class.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) screens[i];
			next(main, c);
		}
	}

	/**
	 * Scans the android.app FragmentManager for the first fragment of the given class and returns
	 * null when none has been added, so a caller's isHidden() would then throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}
}
