package com.garvevo.kz.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.garvevo.kz.AppTest;

import java.time.LocalDate;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Steps only the service tests share: the days ahead, the date dialog and the order placed. */
public abstract class ListSteps extends AppTest {

	/** The day so many days from today, as yyyy-MM-dd. */
	protected static String day(int days) {
		// A negative count gives a past day. LocalDate prints as yyyy-MM-dd.
		return LocalDate.now().plusDays(days).toString();
	}

	/** Taps the view and sets the date in the date dialog it opens. */
	protected static void pick(Activity screen, int id, LocalDate date) {
		click(screen, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog's months run from 0 and LocalDate's from 1, so March is passed as 2.
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		// Only the positive button hands the date to the screen's listener. Updating the dialog
		// alone sets nothing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The columns of the last order the backend holds, joined by spaces. */
	protected static String lastOrder(String... columns) throws Exception {
		JSONObject order = last("mcDz");
		StringBuilder all = new StringBuilder();
		for (String column : columns) {
			// A column the order lacks appends "null". The trailing space is trimmed after the
			// loop.
			all.append(order.opt(column)).append(' ');
		}
		return all.toString().trim();
	}
}
