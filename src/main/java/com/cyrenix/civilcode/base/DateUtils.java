/*
 * Static helpers that parse a date string with a given SimpleDateFormat pattern, rewrite a date
 * string in the normalized form of one pattern, and count whole-day differences between two Dates.
 */
package com.cyrenix.civilcode.base;

import com.cyrenix.civilcode.util.EmptyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {


	public static Date parseDate(String date, String format) {
	    // A new formatter is made on each call, so no formatter is shared between threads.
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
	    try {
			return simpleDateFormat.parse(date);
		} catch (ParseException e) {
			// A parse failure becomes an unchecked RuntimeException, and the ParseException is not
			// attached as its cause.
			throw new RuntimeException("日期转化错误");
		}
	}
	public static String dateToString(String date) {
		return dateToString(date, "yyyy-MM-dd");
	}

	public static String dateToString(String date, String format) {
		try {
			if (EmptyUtils.isEmpty(date)) {
				return "";
			}
			if(EmptyUtils.isEmpty(format)){
				format = "yyyy-MM-dd";
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			// The string is parsed and formatted with the same pattern, so under yyyy-MM-dd a
			// single-digit month or day gains a leading zero.
			date = simpleDateFormat.format(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			// Unlike parseDate, bad input returns an empty string instead of throwing.
			date = "";
		}
		
		return date;
	}

	/*
	 * java 计算两个日期之间的天数
	 * 
	 * @param smdate 较小的时间
	 * 
	 * @param bdate 较大的时间
	 * 
	 * @return 相差天数
	 */
	public static long differentDays(Date smdate, Date bdate) {
		try {
			// Each timestamp is cut to whole UTC days since the epoch before subtracting. So 23:00
			// and 01:00 the next UTC day give 1, while two times within one UTC day give 0. A null
			// argument is caught and yields 0.
			return bdate.getTime() / 1000 / 3600 / 24 - smdate.getTime() / 1000 / 3600 / 24;
		} catch (Exception e) {
		}
		return 0;
	}
}
