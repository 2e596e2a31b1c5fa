/*
 * Validates an 18-character ID number in order: length, digits, final character, birth date, then
 * weighted checksum, returning the first failure's message or an empty string when every step
 * passes.
 */
package com.ixnotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 18位身份证号码校验
 */
public class IDCard {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private IDCard() {
	}

	/**
	 * 有效时返回""，否则返回错误信息
	 */
	public static String IDCardValidate(String idNo) throws ParseException {
		if (idNo == null || idNo.trim().length() != 18) {
			return "身份证号码长度应该为18位。";
		}
		// Upper-casing lets a lowercase x pass as the final character.
		String id = idNo.trim().toUpperCase(Locale.US);
		String body = id.substring(0, 17);
		if (!body.matches("\\d{17}")) {
			return "身份证号码前17位都应为数字。";
		}
		char last = id.charAt(17);
		if (!(Character.isDigit(last) || last == 'X')) {
			return "身份证号码最后一位应为数字或X。";
		}

		// 出生日期
		String birth = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects impossible dates such as a 30th of February instead of
		// rolling them into the next month.
		format.setLenient(false);
		Date birthDate;
		try {
			birthDate = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birthDate);
		// Only calendar years are compared, so the 150-year limit ignores month and day.
		if (born.after(now) || now.get(Calendar.YEAR) - born.get(Calendar.YEAR) > 150) {
			return "身份证生日不在有效范围。";
		}

		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder picks the expected check character; for example a sum of 13 leaves
		// remainder 2, so the last character must be X.
		if (CHECK_CODES[sum % 11] != last) {
			return "身份证无效，不是合法的身份证号码。";
		}
		return "";
	}
}
