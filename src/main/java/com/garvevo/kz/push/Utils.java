/*
 * Push helper that reads string meta-data declared under the application element of the app's own
 * manifest.
 */
package com.garvevo.kz.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 推送相关工具类
 */
public class Utils {

	/**
	 * 读取AndroidManifest.xml中application下的meta-data值，没有则返回null
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Returns null when there is no meta-data, no such key, or the package lookup
				// fails; a value the manifest parses as a number is stored as a non-String, and
				// getString returns null for it as well.
				apiKey = ai.metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}
