/*
 * Formats, parses and compares dates, working with epoch milliseconds and strings in two layouts:
 * dotted day.month.year and dashed year-month-day, each with an optional hour:minute part.
 * parseDate is the common entry point, and parseTime, getCombined and the difference methods all
 * build on it. Calendar math uses the default time zone and locale, and weeks are taken to begin
 * on Sunday.
 */
package jsg.mobile.core.system;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jsg.mobile.core.ExceptionHandler;

public final class Dcx {
	public static final String GERMAN_TIME = "HH:mm";
	public static final String GERMAN_DATE = "dd.MM.yyyy";
	/**
	 * One day is 86,400,000 ms, and it is used as a fixed day length in the plus-days and
	 * calendar-sheet arithmetic.
	 */
	public static final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

	public static String get(Object format, Object date) {
		return new SimpleDateFormat(Str.valueOf(format)).format(parseDate(date));
	}

	public static String get(Object format, long date) {
		return new SimpleDateFormat(Str.valueOf(format)).format(date);
	}

	public static int getAsInt(Object format, long date) {
		// Strips separators from the pattern first, so "yyyy-MM-dd" becomes "yyyyMMdd" and the
		// formatted result is one run of digits that Str.toInt can read.
		return Str.toInt(get(Str.valueOf(format).replaceAll("[^a-zA-Z0-9]", ""), date));
	}

	public static long getAsLong(Object format, long date) {
		return Str.toLng(get(Str.valueOf(format).replaceAll("[^a-zA-Z0-9]", ""), date));
	}

	public static String getTimeOfDay(Object date) {
		// The greedy match removes everything up to the last space, so "dd.MM.yyyy HH:mm" keeps
		// only "HH:mm". Text with no space comes back unchanged.
		String time = date.toString().replaceAll("(.)+ ", "");
		return time;
	}

	public static String getDateOfDay(Object date) {
		// Removes the first space and everything after it, keeping only the date part.
		String day = date.toString().replaceAll(" (.)+", "");
		return day;
	}

	public static String getDate(long date) {
		if (date == 0)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);

		return ((day < 10 ? "0" : "") + day + "."
				+ (month < 10 ? "0" : "") + month + "." + year);
	}

	public static String getDateIgnoreZeroDate(long d) {
		if (d == 0)
			return "";
		String ga = getDate(d);
		// Any instant that falls on the epoch day in the default time zone also counts as empty.
		if (ga.equals("01.01.1970"))
			return "";
		return ga;
	}
	public static String getClock(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		if (date == 0)
			return "";

		return Str.combine(Str.leadZero(10, cal.get(Calendar.HOUR_OF_DAY)), ":",
				Str.leadZero(10, cal.get(Calendar.MINUTE)));
	}

	public static long getFirstDayOfMonth(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.set(Calendar.DATE, 1);
		return cal.getTimeInMillis();
	}

	public static long getFirstDayOfWeek(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// Calendar.SUNDAY is 1, so this moves to the Sunday of the same calendar week and keeps
		// the time of day.
		cal.set(Calendar.DAY_OF_WEEK, 1);
		return cal.getTimeInMillis();

	}

	public static long getStartOfCalendarSheet(long date) {
		date = getFirstDayOfMonth(date);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// Goes back to the Sunday on or before the 1st of the month. If the 1st is a Wednesday
		// (DAY_OF_WEEK 4), 3 days are subtracted.
		date -= (DAY_IN_MILLIS * (cal.get(Calendar.DAY_OF_WEEK) - 1));
		return date;
	}

	public static String getGermanTimestamp() {
		return getGermanTimestamp(System.currentTimeMillis());
	}

	public static String getGermanTimestamp(long date) {
		return Str.combine(getDate(date), " ", getClock(date));
	}

	public static String getSQLDate(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);

		return Str.combine(year, "-", (month < 10 ? "0" : ""), month, "-",
				(day >= 10 ? "" : "0"), day);
	}

	public static String getCurrentSQLTimestampe() {
		return getSQLTimestampe(System.currentTimeMillis());
	}

	public static String getSQLTimestampe(long date) {
		return get("yyyy-MM-dd HH:mm:ss.SSS", date);
	}

	public static long parseDate(Object date) {
		String sde = date.toString();
		// Any '-' marks the dashed year-first layout. Without one, dotted day-first is assumed.
		boolean SQL = sde.contains("-");
		String d_d;
		String d_t;
		String[] od = sde.split(" ");
		d_d = od[0];
		d_t = od.length == 2 ? od[1] : "00:00";

		String[] sp_dd = d_d.split(SQL ? "\\-" : "\\.");
		String[] sp_dt = d_t.split(":");
		if (sp_dd.length == 3) {
			if (SQL) {
				// Reorders into day, month, year so both layouts share the Calendar.set call
				// below.
				sp_dd = new String[] { sp_dd[2], sp_dd[1], sp_dd[0] };
			}
		} else {
			sp_dd = null;
		}
		try {
			if (sp_dd != null && sp_dd.length >= 3) {
				Calendar cal = Calendar.getInstance();
				// Only hour and minute are read, so trailing seconds such as ":45.123" are
				// ignored. Seconds and milliseconds are then zeroed. A time part without ':'
				// throws here, and the method returns 0.
				cal.set(Integer.parseInt(sp_dd[2]),
						Integer.parseInt(sp_dd[1]) - 1,
						Integer.parseInt(sp_dd[0]),
						Integer.parseInt(sp_dt[0]),
						Integer.parseInt(sp_dt[1]), 0);
				cal.set(Calendar.MILLISECOND, 0);
				return cal.getTimeInMillis();

			}

		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
		return 0;
	}

	public static long parseTime(Object time) {
		String t = Str.valueOf(time);
		// Text that doesn't start with a dashed date gets today's date put in front, so "14:05"
		// parses as 14:05 today.
		if (!t.matches("[0-9]{2,4}\\-[0-9]{2}\\-[0-9]{2,4}(.+)")) {
			t = Str.combine(getSQLDate(System.currentTimeMillis()), " ", time);
		}
		return parseDate(t);
	}

	public static int[] getDateParts(long date) {
		int[] dts = new int[6];
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		int day = cal.get(Calendar.DATE);
		// Calendar months are zero-based, so January is 0 here and in getMonth. The weekday is 1
		// for Sunday.
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		dts[0] = year;
		dts[1] = month;
		dts[2] = day;
		dts[3] = hours;
		dts[4] = min;
		dts[5] = weekday;
		return dts;

	}

	public static long getCombined(Object date, Object time) {
		long dt = parseDate(date);
		long tt = parseTime(time);
		int[] d = getDateParts(dt);
		int[] t = getDateParts(tt);

		Calendar cal = Calendar.getInstance();
		// Takes the date from one value and the hour and minute from the other. Seconds and
		// milliseconds are not reset, so they come from the moment getInstance was called.
		cal.set(d[0], d[1], d[2], t[3], t[4]);

		return cal.getTimeInMillis();

	}

	public static int getMonth(long date) {
		int[] i = getDateParts(date);
		return i[1];
	}

	public static float getDifferenceInDays(Object date, Object date2) {
		// Both values are cut to their date part, so the result is a whole number of days unless a
		// DST change shifts the gap.
		return (float) getDifferenceIgnoreHours(date, date2)
				/ DAY_IN_MILLIS;
	}

	public static long getDifferenceIgnoreHours(Object date, Object date2) {
		return getDifference(getDateOfDay(date), getDateOfDay(date2));
	}

	public static long getDifference(Object date, Object date2) {
		// Positive when date2 is later. An unparseable input counts as 0 ms.
		return parseDate(date2) - parseDate(date);
	}

	public static long getCurrentPlusDays(int days) {
		return System.currentTimeMillis() + (days * DAY_IN_MILLIS);
	}

	public static String getCurrentDate() {
		return getDate(System.currentTimeMillis());
	}

	public static String getCurrentDatePlusN(int days) {
		return getDate(getCurrentPlusDays(days));
	}

	public static String getCurrentSQLDate() {
		return getSQLDate(System.currentTimeMillis());
	}

	public static String getCurrentSQLDatePlusN(int days) {
		return getSQLDate(System.currentTimeMillis() + (DAY_IN_MILLIS * days));
	}
	public static long getDatePlusN(long date,int days) {
		return date + (DAY_IN_MILLIS * days);
	}
}
