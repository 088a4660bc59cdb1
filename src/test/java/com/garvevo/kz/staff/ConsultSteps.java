package com.garvevo.kz.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;
import billing.Billing;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the doctor page, consultation, consult record and doctor scan tests. */
public abstract class ConsultSteps extends AppTest {

	@After
	public void unpaid() {
		Billing.setPaid(false);
	}

	/** The row of a backend table as the backend now holds it. */
	protected static JSONObject row(String table, String column, int id) throws Exception {
		JSONArray rows = BackendServer.rows(table);
		for (int i = 0;; i++) {
			if (rows.getJSONObject(i).optInt(column) == id) {
				return rows.getJSONObject(i);
			}
		}
	}

	protected static JSONObject last(String table) throws Exception {
		return BackendServer.rows(table).getJSONObject(BackendServer.rows(table).length() - 1);
	}

	protected static void login(int userId) throws Exception {
		ApplicationConfig.loginUser = CommonMethod.toHashMap(row("users", "USER_ID", userId));
	}

	/** The doctor page of a doctor as a doctor list hands it over, once it has loaded. */
	protected static StaffActivity page(int staffId) throws Exception {
		InitActivity.m_staff = new JSONObject(row("staff", "STAFF_ID", staffId).toString());
		InitActivity.m_org = null;
		StaffActivity page = open(StaffActivity.class);
		waitFor(() -> !page.m_dataloaddialog.isShowing());
		return page;
	}

	protected static void waitOpened(Activity from, Class<?> screen) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(screen, opened(from));
	}

	/** Taps the view and opens the screen the tap opened. */
	protected static <T extends Activity> T next(Activity from, int id, Class<T> screen) throws Exception {
		click(from, id);
		waitOpened(from, screen);
		return open(screen);
	}

	/** Answers 是 in the dialog the screen shows. */
	protected static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The texts of the views, each trimmed, joined by spaces. */
	protected static String texts(View screen, int... ids) {
		StringBuilder all = new StringBuilder();
		for (int id : ids) {
			all.append(' ').append(((TextView) screen.findViewById(id)).getText().toString().trim());
		}
		return all.toString().trim();
	}

	protected static String texts(Activity screen, int... ids) {
		return texts(screen.getWindow().getDecorView(), ids);
	}

	/** Each row of a shown list as the texts of its views. */
	protected static List<String> rows(AdapterView<?> list, int... ids) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; list.getVisibility() == View.VISIBLE && adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list), ids));
		}
		return rows;
	}
}
