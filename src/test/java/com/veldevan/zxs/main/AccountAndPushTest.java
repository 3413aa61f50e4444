/*
 * Robolectric tests that drive the app's start-up, login, registration, password reset, logout,
 * update download and push handling through its real screens, using AppTest helpers to launch
 * activities, follow the intents they start and settle the main looper and worker threads. A
 * Geocoder shadow fixes the city that start-up resolves. Pushes are simulated as broadcasts to
 * this package carrying an action code and, for messages, a JSON payload. Each test then checks
 * dialogs, toasts, notifications or the "config" preferences. Tests that change Backend state
 * restore it in a finally block so later tests see the default server.
 */
package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belnofen.OneDetails_Acitvity;
import com.login.ForgetpasswordActivity;
import com.login.LoginFrament;
import com.login.LoginRegisterActivity;
import com.quarevex.FourFragment;
import com.quarevex.Onefragment;
import com.quarevex.ThreeFragment;
import com.quarevex.TwoFragment;
import com.ralvelio.task.FourTaskActivity;
import com.ralvelio.task.FourTaskDetailsActivity;
import com.ralvelio.task.FourTask_qiyejiapinlunAcitvity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import backend.Backend;

/**
 * Registering the shadow here makes every Geocoder in these tests return the fixed city below.
 */
@Config(shadows = AccountAndPushTest.CityGeocoder.class)
public class AccountAndPushTest extends AppTest {

	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Coordinates and max are ignored; the result is always one address whose locality the
		 * start-up test expects to find in the preferences.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("杭州市");
			return Arrays.asList(a);
		}
	}

	@Test
	public void startUpStoresTheClientIdTheCityAndTheCityDatabase() {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.27);
		l.setLongitude(120.15);
		// Start-up needs a last known network location to geocode; without one the city lookup has
		// no coordinates.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		Activity screen = launch();
		assertEquals(LoginRegisterActivity.class, screen.getClass());
		assertTrue(((LoginRegisterActivity) screen).getSupportFragmentManager().findFragmentById(R.id.login_register_frament) instanceof LoginFrament);
		// Start-up copies the push client's stored client id into the app's "cid" key.
		assertEquals(app().getSharedPreferences("igexin", Context.MODE_PRIVATE).getString("clientid", null), prefs().getString("cid", null));
		assertEquals("杭州市", prefs().getString("service1", null));
		assertEquals("杭州市", prefs().getString("locationcity", null));
		// The city database has to be written out to the files directory, so a non-empty file
		// proves the copy ran.
		assertTrue(new File(app().getFilesDir(), "citys.db").length() > 0);
	}

	@Test
	public void aSavedLoginLogsInAgainIntoTheMainTabs() {
		ConsultPageActivity c = loggedIn();
		assertEquals("测试顾问", prefs().getString("nickname", null));
		assertTrue(tab(c) instanceof Onefragment);
	}

	@Test
	public void aNewServerVersionIsDownloadedAndInstalledOnlyWithThisAppsSignature() {
		// The server now reports 2.0, which makes start-up offer an update; the finally block
		// resets it to 1.0 so other tests see no offer.
		Backend.setVersion("2.0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "LongZhongDui.apk");
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		// Signature of the installed package; update() gives the downloaded archive either this
		// same signature or a different one.
		pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] { new Signature("a1b2") };
		try {
			Intent install = update(pm, apk, "a1b2");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertNull(update(pm, apk, "c3d4"));
			assertFalse(apk.exists());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			// With external storage removed, the archive is saved in the app's own files directory
			// instead.
			File own = new File(app().getFilesDir(), "LongZhongDui.apk");
			assertEquals(Uri.fromFile(own), update(pm, own, "a1b2").getData());
		} finally {
			Backend.setVersion("1.0");
		}
	}

	/** Starts the app with an archive of this package signed with the signature on offer, takes the update; returns what it starts. */
	private static Intent update(ShadowPackageManager pm, File apk, String signature) {
		// The package manager reports this PackageInfo for the archive path, so the app sees the
		// chosen signature when it reads the downloaded file.
		PackageInfo archive = new PackageInfo();
		archive.packageName = app().getPackageName();
		archive.signatures = new Signature[] { new Signature(signature) };
		pm.setPackageArchiveInfo(apk.getPath(), archive);
		// Relaunching with a saved login makes start-up check the server version and show the
		// update dialog.
		loggedIn();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("2.0", text(d, R.id.version));
		d.findViewById(R.id.version_ok).performClick();
		settle();
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("下载中", shadowOf(p).getTitle().toString());
		// Progress is expected to equal the downloaded byte count, 14 here, the length of the body
		// served for the archive.
		assertEquals("PK-backend-apk".length(), p.getProgress());
		assertFalse(p.isShowing());
		// Returns the next activity started from the application context, which is null when
		// nothing was started.
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void eachTabOpensItsFragmentAndBackTwiceLeaves() {
		ConsultPageActivity c = loggedIn();
		// The ids and classes are parallel arrays, and the last click returns to the first tab.
		int[] ids = { R.id.two, R.id.three, R.id.four, R.id.one };
		Class<?>[] tabs = { TwoFragment.class, ThreeFragment.class, FourFragment.class, Onefragment.class };
		for (int i = 0; i < ids.length; i++) {
			click(c, ids[i]);
			assertEquals(tabs[i], tab(c).getClass());
		}
		// The first back press only warns with a toast, while the second, within the activity's
		// window, finishes it.
		back(c);
		assertEquals("再按一次退出程序.", toast());
		assertFalse(c.isFinishing());
		back(c);
		assertTrue(c.isFinishing());
	}

	@Test
	public void thePushClientIdIsStored() {
		launch();
		// Action code 10002 carries a client id, which is stored under "cid".
		clientId("a1b2c3");
		assertEquals("a1b2c3", prefs().getString("cid", null));
	}

	@Test
	public void aGrabPushShowsTheTaskAndOpensItsDetails() throws Exception {
		ConsultPageActivity c = loggedIn();
		// A "qiangdan" push with id 2 shows a dialog built from that task's record on the server.
		push("{type:'qiangdan',id:'2'}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("企业管理流程优化咨询", text(d, R.id.title));
		assertEquals(" ￥ 4000", text(d, R.id.price));
		// Only the prefix is checked because the rest of the time text depends on the current
		// clock.
		assertTrue(text(d, R.id.time).startsWith("1小时"));
		d.findViewById(R.id.lootbill_rob).performClick();
		settle();
		// follow opens the details screen that the grab click started.
		OneDetails_Acitvity o = follow(c);
		assertTrue(screen(o).contains("企业管理流程优化咨询"));
		assertEquals(View.VISIBLE, o.findViewById(R.id.relative_submit_hide).getVisibility());
	}

	@Test
	public void newOrderAndNewServicePushesShowTheOrder() throws Exception {
		ConsultPageActivity c = loggedIn();
		// t='1' labels the dialog as a new order, and the later t='2' push labels it as a new
		// service.
		push("{type:'zbinfo',id:'1',t:'1'}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("新订单", text(d, R.id.neworder));
		assertEquals("1000.00", text(d, R.id.neworder_money));
		assertEquals("华信科技有限公司", text(d, R.id.neworder_company));
		d.findViewById(R.id.neworder_details).performClick();
		settle();
		FourTaskDetailsActivity t = follow(c);
		assertTrue(screen(t).contains("NO100001"));
		push("{type:'xdzxfw',id:'9',t:'2'}");
		d = ShadowDialog.getLatestDialog();
		assertEquals("新服务", text(d, R.id.neworder));
		assertEquals("2000.00", text(d, R.id.neworder_money));
	}

	@Test
	public void orderStatusPushesNotifyAndOpenTheirScreens() throws Exception {
		loggedIn();
		// Parallel arrays of push type, record id and expected target screen; the last entry uses
		// t "3" and the others use "1".
		String[] types = { "qryzf", "qyjsqtk", "qyjdp", "qyjyjwczf", "xdyyfwya" };
		String[] ids = { "4", "5", "4", "4", "15" };
		Class<?>[] screens = { FourTaskDetailsActivity.class, FourTaskDetailsActivity.class, FourTask_qiyejiapinlunAcitvity.class,
				FourTaskActivity.class, ConsultPageActivity.class };
		for (int i = 0; i < types.length; i++) {
			String t = i == 4 ? "3" : "1";
			push("{type:'" + types[i] + "',id:'" + ids[i] + "',t:'" + t + "'}");
			// Reads the notification posted under id 10 after each push; its PendingIntent's saved
			// intent names the screen to open.
			Intent in = shadowOf(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
					.getNotification(10).contentIntent).getSavedIntent();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			// The t value travels to the target screen as the "indent" extra.
			assertEquals(t, in.getStringExtra("indent"));
			// Starting the screen from that exact intent shows it can load the record without
			// finishing at once.
			Activity a = start(in);
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void aCertificationPushStoresTheNewStatus() throws Exception {
		launch();
		// A "renzheng" push carries the new realname_status, which is stored verbatim.
		push("{type:'renzheng',realname_status:'2'}");
		assertEquals("2", prefs().getString("realname_status", null));
	}

	@Test
	public void aGuestLeavesTheLoginScreenByTheBackArrowOrTheBackKey() {
		Activity a = launch();
		// The back arrow and then the hardware back key each finish the login screen and go on to
		// the main tabs.
		click(a, R.id.backicon);
		assertTrue(a.isFinishing());
		assertEquals(ConsultPageActivity.class, follow(a).getClass());
		a = launch();
		back(a);
		assertTrue(a.isFinishing());
		assertEquals(ConsultPageActivity.class, follow(a).getClass());
	}

	@Test
	public void aSavedLoginTheServerAnswersUnreadablyOpensTheLoginScreen() throws Exception {
		// An HTML body in place of the login JSON makes the saved-login attempt unreadable; the
		// finally block removes it so later tests log in normally.
		files().put("/index.php/Api/Member/login.html", "<html>".getBytes());
		try {
			prefs().edit().putString("uid", "1").putString("phone", PHONE).putString("password", PASSWORD).commit();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			settle();
			// Start-up gives up on the saved login and routes to the login screen instead of the
			// main tabs.
			assertTrue(main.isFinishing());
			assertEquals(LoginRegisterActivity.class, follow(main).getClass());
		} finally {
			files().remove("/index.php/Api/Member/login.html");
		}
	}

	@Test
	public void theLoginScreenStillWorksAfterTheSystemRecreatesItOnEitherTab() {
		launch();
		ActivityController<LoginRegisterActivity> c = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		settle();
		// Recreated once on the login tab and once after switching to the register tab, the screen
		// must still log in.
		c.recreate();
		settle();
		click(c.get(), R.id.login_register_phoneRegister);
		c.recreate();
		settle();
		assertEquals("登陆成功", login(c.get(), PHONE, PASSWORD));
		assertEquals(ConsultPageActivity.class, follow(c.get()).getClass());
	}

	@Test
	public void theRegisterTabWaitsForTheClientIdWithoutStartingThreadAfterThread() throws Exception {
		Activity a = launch();
		// Without a client id the register tab has to wait for one.
		prefs().edit().remove("cid").commit();
		a.findViewById(R.id.login_register_phoneRegister).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each new Thread takes the next id, so the gap between two probe threads counts the
		// threads built in the 300 ms between them, plus one.
		long first = new Thread().getId();
		Thread.sleep(300);
		long started = new Thread().getId() - first;
		// Supplying the id ends the wait, and settle then lets the waiting work finish.
		prefs().edit().putString("cid", "a1b2c3").commit();
		settle();
		assertTrue("threads started: " + started, started < 20);
	}

	@Test
	public void aRegisteredPhoneLogsIn() {
		Activity a = launch();
		assertEquals("登陆成功", login(a, PHONE, PASSWORD));
		assertEquals(ConsultPageActivity.class, follow(a).getClass());
		// The seeded user has uid "1", saved on a successful login.
		assertEquals("1", prefs().getString("uid", null));
	}

	@Test
	public void aNewUserRegistersAndLogsIn() {
		// A random 139 number is most likely unregistered, so registration succeeds.
		String phone = newPhone();
		Activity a = register(phone, "abc123");
		assertEquals("登陆成功", login(a, phone, "abc123"));
		assertEquals(ConsultPageActivity.class, follow(a).getClass());
	}

	@Test
	public void aForgottenPasswordIsResetBySmsCode() {
		String phone = newPhone();
		Activity a = register(phone, "abc123");
		ForgetpasswordActivity f = open(a, R.id.loginfragment_forgetpassword);
		type(f, R.id.resetpasswrod_phone, phone);
		click(f, R.id.resetpassword_sendverify);
		assertEquals("验证码已发送", toast());
		type(f, R.id.resetpasswrod_verification, Backend.smsCode(phone));
		type(f, R.id.resetpasswrod_newpasswrod, "xyz789");
		// Both password fields get the same new value.
		type(f, R.id.resetpasswrod_oldpasswrod, "xyz789");
		click(f, R.id.resetpassword_button);
		assertEquals("密码修改成功", toast());
		a = follow(f);
		// After the reset the old password is refused and the new one accepted.
		assertEquals("账号或密码错误，请重新填写", login(a, phone, "abc123"));
		assertEquals("登陆成功", login(a, phone, "xyz789"));
	}

	@Test
	public void logOutFromSettingsReturnsToTheLoginScreenAndTheNextUserSeesOnlyTheirOwnAvatar() {
		ConsultPageActivity c = loggedIn();
		click(c, R.id.four);
		assertNotNull(avatar(c, R.id.fourfragment_ImageView));
		Activity s = open(c, R.id.fourfragment_set);
		assertNotNull(avatar(open(s, R.id.four_seting_amend), R.id.four_amenddata_upHead));
		// Logging out finishes settings, opens the login screen and clears the saved uid.
		click(s, R.id.four_seting_backlogin);
		assertTrue(s.isFinishing());
		assertEquals(LoginRegisterActivity.class, follow(s).getClass());
		assertNull(prefs().getString("uid", null));
		// A fresh user must see empty avatar views, so nothing from the previous user's images
		// carries over.
		c = newUser();
		click(c, R.id.four);
		assertNull(avatar(c, R.id.fourfragment_ImageView));
		Activity d = open(open(c, R.id.fourfragment_set), R.id.four_seting_amend);
		assertNull(avatar(d, R.id.four_amenddata_upHead));
		assertNull(avatar(d, R.id.four_amenddata_upImage));
	}

	private static Drawable avatar(Activity a, int id) {
		// Null means the ImageView has no image set.
		return ((ImageView) a.findViewById(id)).getDrawable();
	}

	@Test
	public void loginMistakesShowTheServerMessage() {
		// A saved login with a wrong password keeps launch on the login screen.
		prefs().edit().putString("uid", "1").putString("phone", PHONE).putString("password", "wrong1").commit();
		Activity a = launch();
		assertEquals(LoginRegisterActivity.class, a.getClass());
		assertEquals("账号或密码错误，请重新填写", login(a, PHONE, "654321"));
		assertEquals("此手机帐号不存在", login(a, "13700000001", PASSWORD));
		assertEquals("您的账号已经被封停，请联系客服了解详情", login(a, "13800000009", PASSWORD));
		assertEquals("请输入正确的手机号", login(a, "123", PASSWORD));
		assertEquals("密码不能少于6位", login(a, PHONE, "123"));
		// No failed attempt started any screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void registerMistakesAreRefusedWithTheirToast() {
		Activity a = launch();
		click(a, R.id.login_register_phoneRegister);
		String phone = newPhone();
		// Each row gives phone, code, password, nickname and the expected toast, filling one more
		// field per row; "abc" has only 3 characters and code "1" is wrong.
		String[][] steps = { { "", "", "abc123", "", "手机号不能为空!" }, { phone, "", "abc123", "", "验证码不能为空!" },
				{ phone, "1", "abc123", "", "昵称不能为空!" }, { phone, "1", "abc", "n", "密码小于6位!" }, { phone, "1", "abc123", "n", "验证码不对" } };
		for (String[] s : steps) {
			fill(a, s[0], s[1], s[2], s[3]);
			assertEquals(s[4], toast());
		}
		// Requesting a code first makes the server hold a real SMS code for this phone.
		click(a, R.id.register_sendverify);
		// The nickname is the seeded user's, so only the nickname check fails.
		fill(a, phone, Backend.smsCode(phone), "abc123", "测试顾问");
		assertEquals("昵称已被使用", toast());
		type(a, R.id.register_phone, PHONE);
		click(a, R.id.register_sendverify);
		// The nickname is made unique from the new phone, e.g. 13912345678 gives "n345678", so
		// only the duplicate phone is refused.
		fill(a, PHONE, Backend.smsCode(PHONE), "abc123", "n" + phone.substring(5));
		assertEquals("手机号已被注册", toast());
	}

	@Test
	public void pushesWithoutDataShowNothing() throws Exception {
		loggedIn();
		String cid = prefs().getString("cid", null), status = prefs().getString("realname_status", null);
		// A client-id broadcast without an id must keep the stored one.
		clientId(null);
		assertEquals(cid, prefs().getString("cid", null));
		// A message broadcast with no payload must be ignored.
		app().sendBroadcast(pushIntent(10001));
		settle();
		// Unknown ids and a status push without a status show no dialog and change nothing.
		push("{type:'qiangdan',id:'999'}");
		assertEquals("该任务不存在", toast());
		push("{type:'zbinfo',id:'999',t:'1'}");
		push("{type:'renzheng'}");
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(status, prefs().getString("realname_status", null));
	}

	private static Object tab(FragmentActivity c) {
		// The current tab is whichever fragment occupies the main container.
		return c.getSupportFragmentManager().findFragmentById(R.id.consult_relative);
	}

	private static String text(Dialog d, int id) {
		// Dialog views are searched through its window's decor view.
		return text(d.getWindow().getDecorView(), id);
	}

	private static void back(Activity a) {
		// Down then up, as a real key press sends, followed by settle so any toast or finish
		// lands.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private static Intent pushIntent(int action) {
		// The explicit package limits delivery to this app; the "action" extra selects message
		// (10001) or client id (10002).
		return new Intent("com.igexin.sdk.action.PUSH").setPackage(app().getPackageName()).putExtra("action", action);
	}

	private static void push(String content) throws Exception {
		// The push content is a JSON string nested inside the payload object, with a title and
		// body for the notification.
		String p = new JSONObject().put("content", content).put("notifytitle", "订单通知").put("notifycontent", "订单状态已更新").toString();
		// The payload travels as UTF-8 bytes.
		app().sendBroadcast(pushIntent(10001).putExtra("payload", p.getBytes("UTF-8")));
		settle();
	}

	private static void clientId(String cid) {
		app().sendBroadcast(pushIntent(10002).putExtra("clientid", cid));
		settle();
	}

	/**
	 * Types all four register fields and presses register without requesting an SMS code.
	 */
	private static void fill(Activity a, String phone, String code, String password, String nickname) {
		type(a, R.id.register_phone, phone);
		type(a, R.id.register_verify, code);
		type(a, R.id.register_passwroid, password);
		type(a, R.id.register_name, nickname);
		click(a, R.id.register_register);
	}

	/** Registers a new user through the register tab and returns the login screen it comes back to. */
	private static Activity register(String phone, String password) {
		// Uses the shared three-argument flow with a nickname built from the phone, e.g.
		// 13912345678 gives "u345678".
		Activity a = register(phone, password, "u" + phone.substring(5));
		assertEquals("注册成功", toast());
		// A successful registration finishes the register screen, and follow opens the login
		// screen it started.
		assertTrue(a.isFinishing());
		return follow(a);
	}
}
