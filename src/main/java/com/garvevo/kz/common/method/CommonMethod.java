/*
 * Static helpers for the screens: stdout logging, recursive conversion of JSON objects into plain
 * Java maps and lists, in-place removal from a JSONArray, the update package's file and the screen
 * width.
 */
package com.garvevo.kz.common.method;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers shared by every screen.
 */
public class CommonMethod {

	/** 调试输出 */
	public static void SystemOutLog(String tag, Object value) {
		// String concatenation prints a null value as "null".
		System.out.println(tag + ":" + value);
	}

	/** JSONObject转为Map，JSON的null转为Java的null */
	public static Map<String, Object> toHashMap(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// toJava unwraps each value recursively, e.g. {"a":null,"b":[1,{"c":2}]} becomes a ->
			// null, b -> [1, {c -> 2}].
			map.put(key, toJava(jsonObject.opt(key)));
		}
		return map;
	}

	private static Object toJava(Object value) {
		if (value == JSONObject.NULL) {
			return null;
		} else if (value instanceof JSONObject) {
			return toHashMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.opt(i)));
			}
			return list;
		}
		return value;
	}

	/** 从数组中删除第index个元素(原数组上删除) */
	public static void JsonArrayRemove(int index, JSONArray array) {
		// Later elements move down one place, so removing several indexes in ascending order skips
		// entries; descending order avoids that.
		array.remove(index);
	}

	/** 下载的升级安装包 */
	public static File getUpdateFile() {
		return new File(Environment.getExternalStorageDirectory(), "kzapp.apk");
	}

	/** 屏幕宽度(像素) */
	public static int getWindowsWidth(Activity activity) {
		// Read from the current display metrics, so the value changes with orientation.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
