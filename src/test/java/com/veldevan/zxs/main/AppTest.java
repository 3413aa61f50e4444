package com.veldevan.zxs.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared helper: the backend stand-in started, screens followed, worker threads awaited and the main looper idled. */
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

	/** Starts the launcher activity as the launcher does and returns the screen it reaches. */
	public static Activity launch() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return follow(main);
	}

	/** Opens the activity that the given one started last (or the application context did). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent in = shadowOf(from).getNextStartedActivity();
		if (in == null) {
			in = shadowOf(app()).getNextStartedActivity();
		}
		if (in == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
			T a = (T) Robolectric.buildActivity(c, in).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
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
}
