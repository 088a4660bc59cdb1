/*
 * Process-wide registry of opened activities: each screen adds itself in onCreate, and exit
 * finishes every registered one and empties the list.
 */
package com.garvevo.kz.common.function;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every screen that was opened so that the app can be closed at once.
 */
public class ExitApplication {
	private static ExitApplication instance = null;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Walks backwards so that removing a finishing activity does not shift entries still to be
		// checked; the contains check keeps one activity from being listed twice.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 关闭所有界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
