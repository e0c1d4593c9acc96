package com.peldenia.haveyou;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peldenia.haveyou.customerview.SlidingMenu;
import com.peldenia.haveyou.util.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/** Drives the app as a user would, under Robolectric, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static BackendStandIn backend;

	@Before
	public void pointAtBackend() throws Exception {
		if (backend == null) {
			backend = BackendStandIn.start(0);
		}
		System.setProperty("haveyou.backend", backend.baseUrl());
		// a new process starts with these unset, while Robolectric keeps static fields from one test to the next
		MyApplication.user = null;
		MyApplication.isLogin = false;
		SlidingMenu.isOpen = false;
	}

	/**
	 * Lets the main looper and its clock run, with the backend's answers, until the condition holds, for up to 30 s of
	 * real time, however slow the machine.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("waited for " + what + ", the last toast: " + toast(), condition.getAsBoolean());
	}

	/**
	 * Points the app, for the rest of the test, at a loopback server that answers each given path (under web/) with the
	 * JSON given after it, as a backend that fails there would, and hands every other request on to the stand-in.
	 */
	public static void answer(String... pathsAndAnswers) throws IOException {
		Map<String, String> fixed = new HashMap<>();
		for (int i = 0; i < pathsAndAnswers.length; i += 2) {
			fixed.put("/web/" + pathsAndAnswers[i], pathsAndAnswers[i + 1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] out;
			if (fixed.containsKey(ex.getRequestURI().getPath())) {
				out = fixed.get(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			} else {
				HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl().replace("/web/", "")
						+ ex.getRequestURI()).openConnection();
				c.setRequestMethod(ex.getRequestMethod());
				if (ex.getRequestHeaders().containsKey("Content-Type")) {
					c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
				}
				byte[] body = ex.getRequestBody().readAllBytes();
				if (body.length > 0) {
					c.setDoOutput(true);
					c.getOutputStream().write(body);
				}
				out = c.getInputStream().readAllBytes();
			}
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.setProperty("haveyou.backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/web/");
	}

	/** Starts the app as the launcher does. */
	public static Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.peldenia.haveyou", "com.peldenia.haveyou.activities.SplashActivity");
		return open(intent);
	}

	/** Follows the Intent that the activity started, as the system would, once it has started one. */
	public static Activity follow(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil("a started activity", () -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return open(next[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		assertNotNull(intent.getComponent());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app and waits for its main screen. */
	public static Activity launchToMain() throws Exception {
		return follow(launch());
	}

	/** Clicks the main screen's tab as a user does. */
	public static void clickTab(Activity main, int index) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
	}

	/**
	 * Logs in with phone and password from the main screen, whose 个人 tab opens the login screen; returns the main
	 * screen that the login screen opens once it has the follow list.
	 */
	public static Activity signIn(Activity main, String phone, String password) throws Exception {
		clickTab(main, 4);
		Activity login = follow(main);
		((EditText) login.findViewById(R.id.phone_input)).setText(phone);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		waitUntil("the login", () -> MyApplication.getInstance().getBoolValue("is_login"));
		return follow(login);
	}

	/**
	 * A finger scrolls the list of the PullToRefreshLayout under root to its end (start), once a bar shown before has
	 * gone back, and drags it up (down).
	 */
	public static void pull(View root, boolean up) {
		ViewGroup layout = root.findViewById(R.id.refresh_view);
		ListView list = (ListView) layout.getChildAt(0);
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		float y = layout.getHeight() / 2f, d = (up ? -1 : 1) * layout.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 11; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					10, y + d * Math.min(i, 10) / 10, 0));
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen's list, which the app's layouts call "list". */
	public static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	/** The text of every shown TextView under the view, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
