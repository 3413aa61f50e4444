package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared helper: the backend stand-in started, screens followed and read, worker threads awaited, the main looper idled; shared flows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String PHONE = "13800000000", PASSWORD = "123456";

	@Before
	public void startBackend() {
		Backend.start();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return app().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the app's worker threads are done and nothing is left to run. */
	public static void settle() {
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getName().startsWith("Thread-") && t.getState() != Thread.State.WAITING) {
					busy = true;
				}
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The backend stand-in's stored files: a request path held here is answered with its bytes, or 404 where they are null. */
	@SuppressWarnings("unchecked")
	public static Map<String, byte[]> files() throws Exception {
		Field f = Backend.class.getDeclaredField("files");
		f.setAccessible(true);
		return (Map<String, byte[]>) f.get(null);
	}

	/** While down, the backend stand-in answers the request path with 404 (a stored file of no content), as a failing server does. */
	public static void down(String path, boolean down) throws Exception {
		synchronized (Backend.class) {
			if (down) {
				files().put(path, null);
			} else {
				files().remove(path);
			}
		}
	}

	/** Starts the launcher activity as the launcher does and returns the screen it reaches. */
	public static Activity launch() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return follow(main);
	}

	/** Opens the activity that the given one started last (or the application context did). */
	public static <T extends Activity> T follow(Activity from) {
		Intent in = shadowOf(from).getNextStartedActivity();
		if (in == null) {
			in = shadowOf(app()).getNextStartedActivity();
		}
		if (in == null) {
			return null;
		}
		return start(in);
	}

	/** Starts the activity the intent names, as the platform does, and lets it settle. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent in) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
			T a = (T) Robolectric.buildActivity(c, in).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks the view and opens the activity the click starts. */
	public static <T extends Activity> T open(Activity a, int id) {
		click(a, id);
		return follow(a);
	}

	/** Taps the text and opens the activity the tap starts. */
	public static <T extends Activity> T open(Activity a, String text) {
		tap(a, text);
		return follow(a);
	}

	/** Hands the result the child screen set back to the host that started it, as the platform does. */
	public static void deliver(Activity host, Activity child) {
		shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Saves the seeded user's login as a past login did, then starts the app: it logs in again into the main tabs. */
	public static ConsultPageActivity loggedIn() {
		prefs().edit().putString("uid", "1").putString("phone", PHONE).putString("password", PASSWORD).commit();
		return (ConsultPageActivity) launch();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view that shows the text. */
	public static void tap(Activity a, String text) {
		withText(a.getWindow().getDecorView(), text).performClick();
		settle();
	}

	/** The text of the TextView with the id. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The visible texts of the activity's screen. */
	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The visible texts of a view tree, for checks and for the start command's print. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first TextView in a view tree that shows exactly the text. */
	public static View withText(View v, String text) {
		return find(v, text);
	}

	/** The first ListView in a view tree. */
	public static ListView listIn(View v) {
		return (ListView) find(v, null);
	}

	private static View find(View v, String text) {
		if (text == null ? v instanceof ListView : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The record with the id that the backend stand-in holds in the named list, for a case to shape what the server sends. */
	@SuppressWarnings("unchecked")
	public static JSONObject record(String list, String id) throws Exception {
		Field f = Backend.class.getDeclaredField(list);
		f.setAccessible(true);
		for (JSONObject o : (List<JSONObject>) f.get(null))
			if (o.optString("id").equals(id))
				return o;
		return null;
	}

	/** A phone number of the 139 range, drawn at random: most likely no user has it yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Registers the user through the register tab with the SMS code the backend sent; returns that screen. */
	public static Activity register(String phone, String password, String nickname) {
		Activity a = launch();
		click(a, R.id.login_register_phoneRegister);
		type(a, R.id.register_phone, phone);
		click(a, R.id.register_sendverify);
		assertEquals("发送成功", toast());
		type(a, R.id.register_verify, Backend.smsCode(phone));
		type(a, R.id.register_passwroid, password);
		type(a, R.id.register_name, nickname);
		click(a, R.id.register_register);
		return a;
	}

	/** Registers a new user through the register tab, then logs in with it into the main tabs. */
	public static ConsultPageActivity newUser() {
		String phone = newPhone();
		prefs().edit().putString("cid", "cid" + phone).commit();
		Activity a = follow(register(phone, PASSWORD, "顾问" + phone));
		login(a, phone, PASSWORD);
		return follow(a);
	}

	/** Logs in on the login screen and returns the toast it shows. */
	public static String login(Activity a, String phone, String password) {
		type(a, R.id.phoneNumber, phone);
		type(a, R.id.loginframent_inputpasword, password);
		click(a, R.id.button_login);
		return toast();
	}

	/** Takes a picture as the host does (button, popup's camera or album item, pick, crop bitmap); returns the crop request. */
	public static Intent picture(Activity a, int button, int source, Intent picked, Bitmap cropped) {
		click(a, button);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
		settle();
		answer(a, picked);
		return answer(a, new Intent().putExtra("data", cropped));
	}

	/** The host's camera, album or crop screen answers the activity's last request; returns that request. */
	private static Intent answer(Activity a, Intent data) {
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
		settle();
		return request;
	}

	/** The host's media provider: a camera intent with a file Uri makes the platform ask it for the file's content Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
