/*
 * Builds random digit strings of a chosen length and yyyy-MM-dd date text.
 */
package com.garvevo.kz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * SMS codes and date text.
 */
public class RegUtil {

	/** n位随机数字 */
	public static String randomNum(int n) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each digit is drawn from 0 to 9 and appended as text, so leading zeros are kept. An
			// n of zero or less gives an empty string.
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 格式化为yyyy-MM-dd */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
