/*
 * Date and duration formatting. formatDate keeps one SimpleDateFormat per thread and switches its
 * pattern in place when a different one is requested.
 */
package app.util4;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.MusicUtil;

public abstract class DateUtil {
	private static final ThreadLocal formatCache = new ThreadLocal<>();

	/**
	 * Moves the current time to January 1 of this year at 00:00:01.000 in the locale's calendar.
	 */
	public static long getStartOfYear(Locale locale) {
		Calendar cal = Calendar.getInstance(locale);
		cal.setTimeInMillis(System.currentTimeMillis());

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 1);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.DATE, 1);

		cal.set(Calendar.MONTH, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Milliseconds to mm:ss. At most 1 gives "00:00", below 1000 gives "00:01", and otherwise
	 * seconds truncate: 125999 gives "02:05". Minutes aren't capped, so two hours give "120:00".
	 */
	public static String formatDuration(long duration) {
		if (duration <= 1) {
			return "00:00";
		}
		if (duration < 1000) {
			return "00:01";
		}
		long second = duration / 1000;
		long minute = second / 60;
		second %= 60;
		StringBuilder builder = new StringBuilder();
		if (minute < 10) {
			builder.append("0");
		}
		builder.append(minute).append(":");
		if (second < 10) {
			builder.append("0");
		}
		builder.append(second);
		return builder.toString();
	}

	public static String formatDate(long currentTimeMillis, String formatString) {
		if (null == formatString) {
			formatString = "yyyy-MM-dd HH:mm:ss";
		}
		// One instance per thread because SimpleDateFormat isn't thread-safe. The locale is fixed
		// when a thread first creates it.
		SimpleDateFormat dateFormat = (SimpleDateFormat) formatCache.get();
		if (null == dateFormat) {
			dateFormat = new SimpleDateFormat(formatString,
					Locale.getDefault());
			formatCache.set(dateFormat);
		} else if (!MusicUtil.isEqual(dateFormat.toPattern(),
				formatString)) {
			dateFormat.applyPattern(formatString);
		}
		return dateFormat.format(new Date(currentTimeMillis));
	}
}
