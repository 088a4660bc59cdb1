package com.yuntongxun.kitsdk;

import android.content.Context;

/**
 * Stand-in for the vendor's chat kit's ECDeviceKit (no registry serves the kit). init keeps the
 * user's account, the context and the app's login helper; there is no server behind it.
 */
public class ECDeviceKit {
	public static String userId;
	public static Context context;
	/** The app's login helper (com.garvevo.kz.staff.core.SDKCoreHelper). */
	public static Object helper;

	private static IMKitManager imKitManager = new IMKitManager();

	/** Initialises the kit for the user's account. */
	public static void init(String account, Context ctx, Object loginHelper) {
		userId = account;
		context = ctx;
		helper = loginHelper;
	}

	public static IMKitManager getIMKitManager() {
		return imKitManager;
	}
}
