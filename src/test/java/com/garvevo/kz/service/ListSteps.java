package com.garvevo.kz.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.main.ServiceMain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** What the user does on the list screens of consultation, drugs, encyclopedia and triage. */
public abstract class ListSteps extends AppTest {

	/** Seed user 1 (张三) logged in. */
	protected static void login() throws Exception {
		ApplicationConfig.loginUser = CommonMethod.toHashMap(row("users", "USER_ID", 1));
	}

	/** A row of the backend's table as the app would get it. */
	protected static JSONObject row(String table, String column, Object value) throws Exception {
		for (int i = 0; i < BackendServer.rows(table).length(); i++) {
			JSONObject row = BackendServer.rows(table).getJSONObject(i);
			if (String.valueOf(value).equals(row.opt(column) + "")) {
				return new JSONObject(row.toString());
			}
		}
		return null;
	}

	/** Taps the home screen's entry and opens the screen it leads to. */
	protected static <T extends Activity> T fromHome(int entry, Class<T> screen) throws Exception {
		Activity home = open(ServiceMain.class);
		click(home, entry);
		return next(home, screen);
	}

	/** Asserts the screen opened the given one next, then opens it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		assertEquals(screen, opened(from));
		return open(screen);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text each row of a shown list has in the view id. */
	protected static List<String> rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; list.isShown() && adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Scrolls the list to its last row and lets go there, as a fling to the end does. */
	protected static void scrollToEnd(AbsListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		idle();
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Does the step while the network is down. */
	protected static void offline(Step step) throws Exception {
		String url = ApplicationConfig.serviceurl;
		ApplicationConfig.serviceurl = "http://www.kzapp.example:1/ystweb/service";
		try {
			step.run();
		} finally {
			ApplicationConfig.serviceurl = url;
		}
	}

	/** Scrolls the list to its end while the network is down, until the screen stops loading. */
	protected static void scrollToEndOffline(BaseActivity screen, AbsListView list) throws Exception {
		offline(() -> {
			scrollToEnd(list);
			waitFor(() -> !screen.m_dataloaddialog.isShowing());
		});
	}

	protected static void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}
}
