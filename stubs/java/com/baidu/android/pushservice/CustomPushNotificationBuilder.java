package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's CustomPushNotificationBuilder (no registry serves the SDK):
 * a notification style (layout and view ids, flags, defaults, icons), kept as given.
 */
public class CustomPushNotificationBuilder {
	public int layoutId;
	public int layoutIconId;
	public int layoutTitleId;
	public int layoutTextId;
	public int notificationFlags;
	public int notificationDefaults;
	public int statusbarIcon;
	public int layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutTextId = layoutTextId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
