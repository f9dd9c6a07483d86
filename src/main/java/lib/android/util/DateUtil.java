/*
 * Holds shared date patterns and two helpers: one formats epoch milliseconds to the minute, and
 * one formats the hour and minute after adding a caller's offset.
 */
package lib.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shared formatters use the default locale and time zone. SimpleDateFormat is not thread-safe,
 * so the methods here format one at a time.
 */
public class DateUtil {
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat underscoreDateTimeFormat = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss");
	public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

	public static synchronized String formatDateTime(long time) {
		// Zero or negative times count as unset and yield null instead of a 1970 date.
		if (time <= 0) return null;
		return minuteFormat.format(new Date(time));
	}

	public static synchronized String formatShortTime(long time, long tz) {
		// tz is added in milliseconds before formatting in the default zone, so an offset of
		// 3600000 moves the output one hour later.
		time += tz;
		return shortTimeFormat.format(new Date(time));
	}
}
