/*
 * Date and text helpers built on SimpleDateFormat. Each call creates its own formatter, so no
 * formatter instance is shared between threads. When the date parser rejects the text, the helpers
 * return their input unchanged, or 0 in the case of an age.
 */
package com.peldenia.haveyou.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与时间格式的工具方法。时间统一用 "yyyy-MM-dd HH:mm:ss"。
 */
public class StringUtils {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/**
	 * null、空白和 JSON 的 "null" 都算空
	 */
	public static boolean isNotEmpty(String s) {
		// The "null" check runs on the untrimmed text, so " null " still counts as not empty.
		return s != null && s.trim().length() > 0 && !"null".equals(s);
	}

	/**
	 * 大陆 11 位手机号
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// matches needs the whole string to fit the pattern, so a 12-digit number fails even when
		// it starts correctly.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * birthday 为毫秒数字串或 "yyyy-MM-dd"，解析不了时返回 0
	 */
	public static int getAge(String birthday) {
		Calendar birth = Calendar.getInstance();
		try {
			// The optional minus means negative millisecond values also take this branch; birthday
			// must not be null.
			if (birthday.matches("-?\\d+")) {
				birth.setTimeInMillis(Long.parseLong(birthday));
			} else {
				birth.setTime(new SimpleDateFormat(DATE).parse(birthday));
			}
		} catch (ParseException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		// Born on day 200 of year Y and today is day 150 of year Y+24: 24, less 1 since 150 < 200,
		// gives 23.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// 今年还没过生日
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	public static String getBirthdayFromTime(long time) {
		return new SimpleDateFormat(DATE).format(new Date(time));
	}

	/**
	 * 把 Date.toLocaleString() 的文字转成 "yyyy-MM-dd HH:mm:ss"，转不了时原样返回
	 */
	public static String formateTime(String localeTime) {
		try {
			// The input is parsed with the default locale's date-time format, so it must come from
			// the same locale.
			return new SimpleDateFormat(TIME).format(DateFormat.getDateTimeInstance().parse(localeTime));
		} catch (ParseException e) {
			return localeTime;
		}
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	/**
	 * 两个时间格式相同，按字符串比较即按时间先后
	 */
	public static boolean isChooseTimeSmallThanCur(String chooseTime, String curTime) {
		// Zero padding makes character order match time order, so "09" sorts before "10".
		return chooseTime.compareTo(curTime) < 0;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 取日期部分
	 */
	public static String formateDate(String time) {
		// DATE.length() is 10, the width of a formatted date, so longer text is cut to its first
		// 10 characters and shorter text is returned as it is.
		return time.length() > DATE.length() ? time.substring(0, DATE.length()) : time;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 显示成 "MM-dd HH:mm"，解析不了时原样返回
	 */
	public static String formateDate3(String time) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat(TIME).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	public static String getDateFromTime(long time) {
		return new SimpleDateFormat(DATE).format(new Date(time));
	}

	/**
	 * 会话列表的时间：当天显示 "HH:mm"，否则显示日期
	 */
	public static String getHourDateFromTime(long time) {
		String date = getDateFromTime(time);
		// Both sides are formatted in the default time zone, so "today" follows the device's zone.
		if (date.equals(getDateFromTime(System.currentTimeMillis()))) {
			return new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		return date;
	}
}
