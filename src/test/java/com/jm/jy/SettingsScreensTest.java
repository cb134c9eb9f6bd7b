/*
 * Walks from login through the settings screen into each screen it opens, checking what those
 * screens show and what the test server records. settings() logs in, keeps NtsMainActivity's
 * ActivityController in main so a test can later pause and resume it, opens tile 7 and stores the
 * settings activity in set. row() then opens a settings row by index, and row(set, …) only works
 * after settings() has run in the same test. Merchant tests go through managerLogin(), which opens
 * row 4 and signs in as shop01, and agentPaid() must run before it when a test depends on the
 * agent's balance. Smaller helpers find the progress dialog, answer a picture pick, read a
 * dialog's text and test whether a shown picture is red at its centre.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.packagelib.dialog.CustomProgress;
import com.jm.jy.actvity.AirPayActivity;
import com.jm.jy.actvity.AllWebViewActivity;
import com.jm.jy.actvity.FeedBackActivity;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.ManagerLoginActivity;
import com.jm.jy.actvity.ManagerUpload;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.NtsMainActivity;
import com.jm.jy.actvity.PersonEditActivity;
import com.jm.jy.actvity.QRCodeActivity;
import com.jm.jy.actvity.SailsManagerActivity;
import com.jm.jy.actvity.SelectPicActivity;
import com.jm.jy.actvity.SmartDialActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.utils.AppConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The screens the settings screen opens: merchant admin, profile, QR code, smart dial, feedback, picture picking. */
public class SettingsScreensTest extends AppTestBase {

	private static final String U = "13800000001";
	/**
	 * Filled by settings(); the profile test pauses and resumes it to make the main screen refresh
	 * the account.
	 */
	private ActivityController<NtsMainActivity> main;
	private MoreSetttingsActivity set;

	/** Logs in (keeping the main screen's controller) and opens tile 7, the settings screen. */
	private MoreSetttingsActivity settings() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, U);
		type(login, R.id.password, "123456");
		click(login, R.id.bt_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The main screen is built from the started intent instead of through next(), so that its
		// controller is kept for pause and resume.
		main = Robolectric.buildActivity(NtsMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		GridView tiles = main.get().findViewById(R.id.gridview_main);
		// The tile adapter is filled asynchronously; clicking earlier would find no position 7.
		waitFor(() -> tiles.getAdapter() != null);
		itemClick(tiles, 7);
		set = next(main.get(), MoreSetttingsActivity.class);
		return set;
	}

	private static void itemClick(AdapterView<?> list, int position) {
		// getView builds a real row view, so click listeners that read the clicked view get one
		// instead of null; position and id are both set to the index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Settings row i, then the screen it opens. */
	private static <T extends Activity> T row(MoreSetttingsActivity s, int i, Class<T> cls) {
		itemClick(s.findViewById(R.id.setting_listview), i);
		return next(s, cls);
	}

	/** The merchant's 500.00, as paid in: the stand-in's seed gives it nothing. */
	private static void agentPaid() {
		// Gives shop01 a balance of 500.00; the top-up tests expect it to drop to 480.00 after a
		// 20 yuan payment, or to stay put when the payment is refused.
		server.add("agent|name=shop01|balance=500.00");
	}

	private SailsManagerActivity managerLogin() {
		ManagerLoginActivity login = row(settings(), 4, ManagerLoginActivity.class);
		type(login, R.id.store_username, "shop01");
		type(login, R.id.store_password, "888888");
		click(login, R.id.store_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The merchant login screen must finish itself on success, so leaving the merchant screen
		// does not return to it.
		assertTrue(login.isFinishing());
		return next(login, SailsManagerActivity.class);
	}

	private static CustomProgress progress() {
		// Searches every shown dialog instead of taking the latest, because a message dialog shown
		// after the progress dialog would otherwise hide it. When no progress dialog exists this
		// returns null, so progress().isShowing() would throw.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomProgress) {
				return (CustomProgress) d;
			}
		}
		return null;
	}

	/** The caller's SelectPicActivity request answered with the picture's path. */
	private static void pick(Activity caller, String path) {
		// The request is peeked first to check its target, and getNextStartedActivity then
		// consumes it when it is answered with the photo_path extra.
		Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), asked.getComponent().getClassName());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("photo_path", path));
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.toast)).getText().toString();
	}

	private static Bitmap shown(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Null when the view holds no bitmap, which isRed treats as not red.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static boolean isRed(Bitmap b) {
		// Samples the centre pixel; a null bitmap gives colour 0, which fails the test. The
		// thresholds allow small colour shifts instead of requiring exactly 255, 0, 0.
		int c = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	/** The merchant screen shows the red pictures picked for upload. */
	private static boolean picturesRed(ManagerUpload up) {
		return isRed(shown(up, R.id.image_waiting)) && isRed(shown(up, R.id.image_ad)) && isRed(shown(up, R.id.image_call));
	}

	/** The agent's password stays in memory for the session, never in the preferences on disk. */
	@Test
	public void managerLoginOpensTheMerchantScreenAndKeepsTheAgent() {
		managerLogin();
		// The agent's password must be absent from every value in the share_cache preferences, yet
		// reopening row 4 still shows both credentials, so they are held in memory.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("share_cache", Context.MODE_PRIVATE)
				.getAll().containsValue("888888"));
		ManagerLoginActivity again = row(set, 4, ManagerLoginActivity.class);
		assertEquals("shop01", text(again, R.id.store_username));
		assertEquals("888888", text(again, R.id.store_password));
	}

	@Test
	public void managerLoginRefusesWrongEmptyAndOffline() {
		ManagerLoginActivity login = row(settings(), 4, ManagerLoginActivity.class);
		type(login, R.id.store_username, "shop01");
		type(login, R.id.store_password, "000000");
		click(login, R.id.store_login);
		waitForToast("商家账号或密码错误");
		// A password of spaces is refused locally, unlike the wrong password before it, which went
		// to the server.
		type(login, R.id.store_password, "  ");
		click(login, R.id.store_login);
		assertEquals("请将账号密码补全...", toast());
		type(login, R.id.store_password, "888888");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the login must be refused before sending, so the request count
		// stays the same and no screen starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		int asked = server.requests().size();
		click(login, R.id.store_login);
		assertEquals("请先检查网络在重试", toast());
		assertEquals(asked, server.requests().size());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void aTileOpensTheAgentsSignedPage() throws Exception {
		SailsManagerActivity sails = managerLogin();
		itemClick(sails.findViewById(R.id.sails_manager_gird), 0);
		AllWebViewActivity web = next(sails, AllWebViewActivity.class);
		String key = sails.getString(R.string.main_manager_key);
		// The sign is the MD5 of "shop01,888888,<key>,users" in UTF-8, printed as 32 lowercase hex
		// digits; %032x keeps leading zeros, and signum 1 keeps the BigInteger non-negative.
		String sign = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest(("shop01,888888," + key + ",users").getBytes("UTF-8"))));
		String url = AppConfig.HOME_URL + "/sync/mzagentgoto/username/shop01/password/888888/type/users/sign/" + sign;
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.brand_layout)).getLastLoadedUrl());
		assertEquals(sails.getString(R.string.user_manager), text(web, R.id.base_title));
		String page = fetch(url);
		assertTrue(page, page.contains("<h3>用户管理</h3><p>商家：shop01") && page.contains("<li>13800000002 小红 "));
		// Changing only the type segment while reusing the same sign must be rejected, which shows
		// the sign covers the type.
		assertTrue(fetch(url.replace("/type/users/", "/type/bill/")).contains("签名错误"));
	}

	@Test
	public void airTopUpMovesMoneyFromTheAgent() {
		agentPaid();
		SailsManagerActivity sails = managerLogin();
		click(sails, R.id.img_first_top);
		AirPayActivity pay = next(sails, AirPayActivity.class);
		type(pay, R.id.et_pay_number, "13800000002");
		type(pay, R.id.et_pay_money, "20");
		click(pay, R.id.bt_air_pay);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定为13800000002充值20元", message(confirm));
		confirm.findViewById(R.id.confirm).performClick();
		// The progress dialog must appear as soon as confirm is clicked and be hidden once the
		// reply arrives.
		assertTrue(progress().isShowing());
		waitFor(() -> !progress().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("你已成功充值", message(done));
		// The agent goes from 500.00 to 480.00 and the user from 0.00 to 20.00, so exactly the
		// amount typed moves between them.
		assertEquals("480.00", server.agentBalance("shop01"));
		assertEquals("20.00", server.balance("13800000002"));
	}

	@Test
	public void airTopUpRefusesEmptyFieldsCancelAndMoreThanTheAgentHas() {
		agentPaid();
		SailsManagerActivity sails = managerLogin();
		click(sails, R.id.img_first_top);
		AirPayActivity pay = next(sails, AirPayActivity.class);
		type(pay, R.id.et_pay_number, "13800000002");
		// With the amount still empty, the refusal happens before any dialog or request.
		click(pay, R.id.bt_air_pay);
		assertEquals("充值号码或金额不能为空请出新输入", toast());
		type(pay, R.id.et_pay_money, "600");
		click(pay, R.id.bt_air_pay);
		// Cancel must send nothing; the following confirm asks for 600 against a balance of 500,
		// so exactly one air_pay request is made and it is refused.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		click(pay, R.id.bt_air_pay);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitForToast("商家余额不足");
		assertFalse(progress().isShowing());
		assertEquals(1, server.requests().stream().filter(r -> r.startsWith("air_pay")).count());
		assertEquals("500.00", server.agentBalance("shop01"));
		assertEquals("0.00", server.balance("13800000002"));
	}

	@Test
	public void uploadedPicturesShowAtTheNextManagerLogin() throws Exception {
		SailsManagerActivity sails = managerLogin();
		click(sails, R.id.sails_img_upload);
		ManagerUpload up = next(sails, ManagerUpload.class);
		// agentPaid() is not called here, so the merchant balance shows 0.00.
		assertEquals("0.00", text(up, R.id.balcance_01));
		String red = jpeg(Color.RED, 200, 100);
		click(up, R.id.select_waiting);
		pick(up, red);
		click(up, R.id.select_advice);
		pick(up, red);
		click(up, R.id.select_call);
		pick(up, red);
		// From a 200x100 picture the square crop keeps the shorter side, 100, and the 1.6161:1
		// crops are 100 × 1.6161 = 161.61, giving 161 pixels wide.
		assertEquals(100, shown(up, R.id.image_waiting).getWidth()); // cropped square
		assertEquals(161, shown(up, R.id.image_ad).getWidth()); // cropped to 1.6161:1
		assertEquals(161, shown(up, R.id.image_call).getWidth());
		click(up, R.id.manager_upload);
		// The upload is only done once the request is recorded and the progress dialog is hidden;
		// reopening earlier could show the old pictures.
		waitFor(() -> server.requests().contains("sails_img_upload shop01"));
		waitFor(() -> !progress().isShowing());
		click(sails, R.id.sails_img_upload);
		ManagerUpload again = next(sails, ManagerUpload.class);
		// The pictures load asynchronously, so the test waits for them to turn red instead of
		// checking at once.
		waitFor(() -> picturesRed(again));
		// the refresh was stored: the visit after it shows the new pictures too
		click(sails, R.id.sails_img_upload);
		ManagerUpload third = next(sails, ManagerUpload.class);
		waitFor(() -> picturesRed(third));
	}

	@Test
	public void profileEditIsSentAndShownAfterTheNextRefresh() throws Exception {
		PersonEditActivity edit = row(settings(), 0, PersonEditActivity.class);
		assertEquals(U, text(edit, R.id.tv_user_phone_number));
		assertEquals("男", text(edit, R.id.tv_sex_edite));
		assertEquals("金牛座", text(edit, R.id.tv_taurus_edite));
		click(edit, R.id.tv_sex_edite);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.choice_femail).performClick();
		sex.findViewById(R.id.btn_confir).performClick();
		assertFalse(sex.isShowing());
		click(edit, R.id.tv_birthday_edite);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so 2 means March; the screen shows "1990-3-5"
		// without padding, while the server stores "1990-03-05".
		date.updateDate(1990, 2, 5);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-3-5", text(edit, R.id.tv_birthday_edite));
		assertEquals("双鱼座", text(edit, R.id.tv_taurus_edite));
		type(edit, R.id.et_name_edite, "小明明");
		type(edit, R.id.et_area_edite, "上海");
		type(edit, R.id.et_signature_edite, "在忙");
		click(edit, R.id.relative_edit);
		pick(edit, jpeg(Color.RED, 80, 60));
		click(edit, R.id.base_right);
		waitFor(edit::isFinishing);
		assertFalse(progress().isShowing());
		String ico = NtsApplication.getInstance().getLoginStep1Code0().iminfo.head_ico;
		// The server's head_ico may contain a {base} marker; once that marker is removed, the
		// application's icon URL must end with what remains.
		assertTrue(ico, ico.endsWith(server.account(U, "head_ico").replace("{base}", "")));
		assertEquals("1990-03-05", server.account(U, "birthday"));
		// The refresh is detected by the application's login object being replaced, compared by
		// reference, after the main screen is paused and resumed.
		Object before = NtsApplication.getInstance().getLoginStep1Code0();
		main.pause().resume();
		waitFor(() -> NtsApplication.getInstance().getLoginStep1Code0() != before);
		PersonEditActivity shown = row(set, 0, PersonEditActivity.class);
		assertEquals("女", text(shown, R.id.tv_sex_edite));
		assertEquals("1990-03-05", text(shown, R.id.tv_birthday_edite));
		assertEquals("双鱼座", text(shown, R.id.tv_taurus_edite));
		assertEquals("小明明", text(shown, R.id.et_name_edite));
		assertEquals("上海", text(shown, R.id.et_area_edite));
		assertEquals("在忙", text(shown, R.id.et_signature_edite));
	}

	@Test
	public void profileWithoutABirthdayIsSent() {
		// Replaces the account's birthday with an empty value, so saving must still send the
		// profile and keep the birthday empty.
		server.add("account|username=" + U + "|birthday=");
		PersonEditActivity edit = row(settings(), 0, PersonEditActivity.class);
		assertEquals("", text(edit, R.id.tv_birthday_edite));
		type(edit, R.id.et_name_edite, "小明明");
		click(edit, R.id.base_right);
		waitFor(edit::isFinishing);
		assertEquals("小明明", server.account(U, "name"));
		assertEquals("", server.account(U, "birthday"));
	}

	@Test
	public void zodiacSignFollowsMonthAndDay() {
		PersonEditActivity edit = row(settings(), 0, PersonEditActivity.class);
		// 20 and 21 January fall on either side of a sign change; each assertion uses the date as
		// its message.
		String[][] cases = { { "1990-1-20", "摩羯座" }, { "1990-1-21", "水瓶座" }, { "1990-10-3", "天秤座" },
				{ "1990-12-5", "射手座" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], edit.getXingZuo(c[0]));
		}
	}

	@Test
	public void qrCodeDecodesToTheImId() throws Exception {
		MoreSetttingsActivity s = settings();
		itemClick(s.findViewById(R.id.setting_listview), 1);
		// The QR screen starts asynchronously, so this waits for it instead of calling next at
		// once.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		QRCodeActivity qr = next(s, QRCodeActivity.class);
		Bitmap b = shown(qr, R.id.img_create_qrcode);
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// ZXing decodes the shown bitmap from its ARGB pixels, and the text must be the account's
		// IM id.
		BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
		assertEquals("imid:hx10001", new QRCodeReader().decode(bin).getText());
	}

	@Test
	public void smartDialRowsActAsOneChoice() {
		SmartDialActivity dial = row(settings(), 2, SmartDialActivity.class);
		int[] rows = { R.id.rl_smart_callback, R.id.rl_smart_choice, R.id.rl_smart_direct, R.id.rl_smart_dial };
		int[] boxes = { R.id.cb_smart_callback, R.id.cb_smart_choice, R.id.cb_smart_direct, R.id.cb_smart_dial };
		for (int i = 0; i < 4; i++) {
			click(dial, rows[i]);
			for (int j = 0; j < 4; j++) {
				// After row i is clicked only box i may be checked; the "i/j" message names the
				// failing pair.
				assertEquals(i + "/" + j, i == j, ((CheckBox) dial.findViewById(boxes[j])).isChecked());
			}
		}
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		FeedBackActivity fb = row(settings(), 3, FeedBackActivity.class);
		click(fb, R.id.bt_feed_submit);
		assertEquals("请输入反馈信息", toast());
		assertFalse(server.requests().contains("feedback " + U));
		type(fb, R.id.et_feedmsg, "通话很清楚");
		click(fb, R.id.bt_feed_submit);
		waitFor(fb::isFinishing);
		assertEquals("反馈信息已提交", toast());
		// The server records each feedback as the username, a colon and the text.
		assertEquals(U + ": 通话很清楚", server.feedbacks().get(0));
	}

	@Test
	public void galleryPickReturnsItsPath() throws Exception {
		// Registers the Gallery provider under the media authority, so the content URIs below can
		// be resolved.
		Robolectric.setupContentProvider(Gallery.class, "media");
		PersonEditActivity edit = row(settings(), 0, PersonEditActivity.class);
		click(edit, R.id.relative_edit);
		SelectPicActivity sel = next(edit, SelectPicActivity.class);
		// With external storage unmounted, bt_function must be refused with a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(sel, R.id.bt_function);
		assertEquals("内存卡不存在", toast());
		click(sel, R.id.bt_gallery);
		Intent asked = shadowOf(sel).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		// Three gallery results follow: one with no data, one whose URI gives no usable file, and
		// one carrying the picture's path as a query. Only the last finishes the screen, returning
		// RESULT_OK with photo_path.
		shadowOf(sel).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals("选择图片文件出错", toast());
		shadowOf(sel).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/1")));
		assertEquals("选择文件不正确!", toast());
		assertFalse(sel.isFinishing());
		String path = jpeg(Color.BLUE, 40, 40);
		shadowOf(sel).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/x/2?path=" + Uri.encode(path))));
		assertTrue(sel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals(path, shadowOf(sel).getResultIntent().getStringExtra("photo_path"));
	}
}
