package com.garvevo.kz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import billing.Billing;

import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the screen tests: the backend stand-in with its seed data, no one logged in, and
 * what a user does (type, click, wait for the screen) and sees (texts, list rows).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() throws Exception {
		// The backend is started before every test.
		BackendServer.start();
		// Each test starts with nobody logged in.
		ApplicationConfig.loginUser = null;
	}

	/** Payments answer unpaid again, whatever the test set. */
	@After
	public void unpaid() {
		// Runs after each test so that a paid setting from one test does not leak into the next.
		Billing.setPaid(false);
	}

	/** Seed user 1 (张三) logged in. */
	protected static void login() throws Exception {
		// USER_ID from this map is what the app sends as userId.
		ApplicationConfig.loginUser = CommonMethod.toHashMap(row("users", "USER_ID", 1));
	}

	/** The login screen with the account and password typed in and sent. */
	protected static UserLoginActivity loginScreen(String account, String password) {
		UserLoginActivity screen = open(UserLoginActivity.class);
		type(screen, R.id.userlogin_account, account);
		type(screen, R.id.userlogin_password, password);
		click(screen, R.id.userlogin_loginbutton);
		return screen;
	}

	/** A copy of the row of the backend's table whose column holds the id, as the app would get it. */
	protected static JSONObject row(String table, String column, int id) throws Exception {
		JSONArray rows = BackendServer.rows(table);
		// The loop has no bound. A missing id ends with a JSONException once the index passes the
		// last row.
		for (int i = 0;; i++) {
			if (rows.getJSONObject(i).optInt(column) == id) {
				// Copied through its text, so a test that edits the row leaves the backend's data
				// unchanged.
				return new JSONObject(rows.getJSONObject(i).toString());
			}
		}
	}

	/** The row the backend's table got last. */
	protected static JSONObject last(String table) throws Exception {
		JSONArray rows = BackendServer.rows(table);
		// An empty table throws here, because index -1 does not exist.
		return rows.getJSONObject(rows.length() - 1);
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		// setup() runs the screen through create, start and resume, so it is shown and ready for
		// clicks.
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the home screen's entry and opens the screen it leads to. */
	protected static <T extends Activity> T fromHome(int entry, Class<T> screen) throws Exception {
		Activity home = open(ServiceMain.class);
		click(home, entry);
		return next(home, screen);
	}

	/** Asserts the screen opened the given one next, then opens it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// Does not wait. It only suits screens opened straight from the click.
		assertEquals(screen, opened(from));
		return open(screen);
	}

	/** Taps the view, waits for the screen the tap opened and opens it. */
	protected static <T extends Activity> T next(Activity from, int id, Class<T> screen) throws Exception {
		click(from, id);
		// Waits because the screen is opened from a worker's reply, not by the click itself.
		waitOpened(from, screen);
		return open(screen);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the work the click posted to the main looper, so its effects are visible when this
		// returns.
		idle();
	}

	/** Taps the view inside the root (a popup's or a row's). */
	protected static void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Answers yes in the dialog the screen just showed. */
	protected static void confirm() {
		// Acts on the most recently shown dialog, whatever screen showed it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets workers and the main looper run until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 tries × 20 ms is about 10 s. The looper is idled before each check so that messages
		// posted by workers reach their handlers.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the screen did not get there");
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the activity opened last, or null. */
	protected static Class<?> opened(Activity screen) throws ClassNotFoundException {
		// getNextStartedActivity consumes the intent, so a second call returns the one after it,
		// or null.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** Waits until the activity has opened a screen, then asserts it is the given one. */
	protected static void waitOpened(Activity from, Class<?> screen) throws Exception {
		// peek leaves the intent in place for opened() to read and consume.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(screen, opened(from));
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Does the step while the network is down. */
	protected static void offline(Step step) throws Exception {
		String url = ApplicationConfig.serviceurl;
		// Nothing answers on port 1, so every call fails and RegAction returns null.
		ApplicationConfig.serviceurl = "http://www.kzapp.example:1/ystweb/service";
		try {
			step.run();
		} finally {
			// Restored even when the step fails, so later tests reach the backend.
			ApplicationConfig.serviceurl = url;
		}
	}

	/** Scrolls the list to its last row and lets go there, as a fling to the end does. */
	protected static void scrollToEnd(AbsListView list) {
		// Jumps to the last row, then reports an idle scroll state to the list's listener, which
		// is where loading more is triggered.
		list.setSelection(list.getCount() - 1);
		idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	/** Scrolls the list to its end while the network is down, until the screen stops loading. */
	protected static void scrollToEndOffline(BaseActivity screen, AbsListView list) throws Exception {
		offline(() -> {
			scrollToEnd(list);
			// Loading is over once the load dialog has closed.
			waitFor(() -> !screen.m_dataloaddialog.isShowing());
		});
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The texts of the views, each trimmed, joined by spaces. */
	protected static String texts(View root, int... ids) {
		StringBuilder all = new StringBuilder();
		for (int id : ids) {
			all.append(' ').append(text(root, id).trim());
		}
		return all.toString().trim();
	}

	protected static String texts(Activity screen, int... ids) {
		return texts(screen.getWindow().getDecorView(), ids);
	}

	/** Each row of a shown list as the text of its view, or as the texts of its views (see texts). */
	protected static List<String> rows(AdapterView<?> list, int... ids) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// A hidden list or one with no adapter gives no rows.
		for (int i = 0; list.getVisibility() == View.VISIBLE && adapter != null && i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter with no view to reuse.
			View row = adapter.getView(i, null, list);
			// With one id the text is taken as it is. With several, each text is trimmed and they
			// are joined by spaces.
			rows.add(ids.length == 1 ? text(row, ids[0]) : texts(row, ids));
		}
		return rows;
	}

	/** The drawable resource the image view shows. */
	protected static int icon(Activity screen, int id) {
		// Compares resource ids, not images, so two resources with the same picture still differ.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
