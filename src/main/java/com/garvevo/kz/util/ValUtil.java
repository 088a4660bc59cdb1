/*
 * Checks mobile numbers and 18-character ID numbers, and derives age from the birth date embedded
 * in the ID.
 */
package com.garvevo.kz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks of mobile numbers and 18-character ID cards.
 */
public class ValUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKCODES = "10X98765432";

	/** 手机号码：1开头的11位数字 */
	public static boolean isMobile(String mobile) {
		// The number must be 11 digits, start with 1 and have a second digit from 3 to 9. For
		// example, a number starting "12" is rejected.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 18位身份证：出生日期有效且校验码正确 */
	public static boolean isIdCard(String idcard) {
		// Format and birth date are checked before the checksum, so the loop always sees 17
		// digits.
		if (idcard == null || !idcard.matches("\\d{17}[\\dXx]") || birthday(idcard) == null) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 gives 0 to 10, one index for each of the 11 characters in
		// CHECKCODES. A lowercase x in the last place is accepted through toUpperCase.
		return CHECKCODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	/** 未满18岁 */
	public static boolean isChild(String idcard) {
		return getAgeByIdCard(idcard) < 18;
	}

	/** 按身份证的出生日期算周岁，无效时为0 */
	public static int getAgeByIdCard(String idcard) {
		Date birthday = birthday(idcard);
		if (birthday == null) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// month×100+day compares dates within the year, with MONTH counting from 0. For example, a
		// birthday on the 15th of June is 5×100+15=515, and today the 20th of May is 420. Since
		// 420 is smaller, the birthday is still ahead and one year is taken off.
		if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100
				+ birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return Math.max(age, 0);
	}

	private static Date birthday(String idcard) {
		if (idcard == null || idcard.length() != 18) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects month 13 or day 32 instead of rolling them into the next
		// month. Characters 7 to 14 hold yyyyMMdd, and a date in the future also gives null.
		format.setLenient(false);
		try {
			Date date = format.parse(idcard.substring(6, 14));
			return date.after(new Date()) ? null : date;
		} catch (ParseException e) {
			return null;
		}
	}
}
