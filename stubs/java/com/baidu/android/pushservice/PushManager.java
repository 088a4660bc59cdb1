package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushManager (no registry serves the SDK). Nothing is pushed;
 * each call keeps what it was given so a test can see it.
 */
public class PushManager {
	public static Context context;
	public static int loginType;
	public static String apiKey;
	public static int notificationBuilderId;
	public static CustomPushNotificationBuilder notificationBuilder;
	public static List<String> tags;

	/** Starts the push service with the given login type and API key. */
	public static void startWork(Context ctx, int type, String key) {
		context = ctx;
		loginType = type;
		apiKey = key;
	}

	/** Sets the notification style used for messages sent with this builder id. */
	public static void setNotificationBuilder(Context ctx, int id, CustomPushNotificationBuilder builder) {
		notificationBuilderId = id;
		notificationBuilder = builder;
	}

	/** Sets the tags this device subscribes to. */
	public static void setTags(Context ctx, List<String> tagList) {
		tags = tagList;
	}
}
