/*
 * Turns millisecond times into display strings and parses a compact timestamp back, using the
 * device's default time zone and locale.
 */
package com.galrovel.android.sdk.notify.uils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

	public static String formatDateTime(long time) {
		Date date = new Date(time);
		return date.toLocaleString();
	}

	public static String formatDuration(long time) {
		// Parts come from whole seconds: 3,723,000 ms gives 1 hour, 2 minutes, 3 seconds; zero
		// parts are skipped, so under one second yields "".
		int hour = (int) (time / 1000 / 60 / 60);
		int minute = (int) (time / 1000 / 60 % 60);
		int second = (int) (time / 1000 % 60);
		StringBuffer buffer = new StringBuffer();
		if (hour != 0) {
			buffer.append(hour);
			buffer.append("小时,");
		}
		if (minute != 0) {
			buffer.append(minute);
			buffer.append("分,");
		}
		if (second != 0) {
			buffer.append(second);
			buffer.append("秒");
		}
		return buffer.toString();
	}
	
	public static String formatTimestamp(long curTime){
		Date date = new Date(curTime);
		// hh is the 12-hour clock hour with no AM/PM field, so 01:05 and 13:05 give the same
		// digits.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyyMMddhhmmss");
		return simpleDateFormat.format(date);
	}
	
	public static String formatDate(long curTime){
		Date date = new Date(curTime);
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}
	
	public static long parseTimestamp(String time){
		Calendar calendar = Calendar.getInstance();
		// Expects at least twelve digits as yyMMddHHmmss: the year gets 2000 added, month 03
		// becomes Calendar's zero-based 2; milliseconds stay from now.
		calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0,2))+2000);
		calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(2,4))-1);
		calendar.set(Calendar.DATE, Integer.parseInt(time.substring(4, 6)));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(6, 8)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(8, 10)));
		calendar.set(Calendar.SECOND, Integer.parseInt(time.substring(10, 12)));
		return calendar.getTimeInMillis();
	}
	
}
