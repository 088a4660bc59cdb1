package com.garvevo.kz.util;

/**
 * Plain text out of HTML.
 */
public class HtmlUtil {

	/** 去掉html标签 */
	public static String delHTMLTag(String htmlStr) {
		// Removes everything from a "<" to the next ">", then trims. For example, "<p> hi </p>"
		// gives "hi". Entities such as &nbsp; are left in.
		return htmlStr.replaceAll("<[^>]*>", "").trim();
	}
}
