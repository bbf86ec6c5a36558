/*
 * Formats times for display following the device's 12- or 24-hour setting. formatTime renders the
 * next occurrence of an hour and minute, and formatDateTime shows a timestamp with detail that
 * depends on whether it falls today, earlier this year or in another year.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Calendar;

public class TimeFormat {

	static String formatTime(Context context,int hour,int minutes){
		Calendar c = nextOccurrence(hour,minutes);
		return formatCalendar(context,c);
	}
	
	public static String formatDateTime(Context context,long time,boolean showDateAndTime){
		final Time t = new Time();
		t.set(time);
		
		final Time now = new Time();
		now.setToNow();
		
		int flags;
		// Both branches share the abbreviation, midnight, noon and AM/PM flags and differ only in
		// the hour style.
		if(is24Hour(context)){
			flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MIDNIGHT
					| DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_CAP_AMPM
					| DateUtils.FORMAT_24HOUR;
		} else {
			flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MIDNIGHT
					| DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_CAP_AMPM
					| DateUtils.FORMAT_12HOUR;
		}
		
		// Today shows the time only; other days the date, plus the year if it differs.
		if(t.year != now.year){
			flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if(t.yearDay != now.yearDay){
			flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			flags |= DateUtils.FORMAT_SHOW_TIME;
		}
		
		// Both date and time are added on top of the field chosen above, so a timestamp from
		// another year still shows its year.
		if(showDateAndTime){
			flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
		}
		
		return DateUtils.formatDateTime(context,time,flags);
	}
	
	static String formatCalendar(Context context,Calendar c){
		final String format = is24Hour(context) ? "kk:mm" : "h:mm aa";
		// A null calendar yields an empty string, not an exception.
		return c == null ? "" : (String)DateFormat.format(format, c);
	}
	
	/**
	 * Returns today at hour:minutes if that time is still ahead, otherwise tomorrow, with seconds
	 * and milliseconds zeroed. For example, at 14:30, (14, 30) gives tomorrow and (14, 31) gives
	 * today.
	 */
	static Calendar nextOccurrence(int hour, int minutes) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());       
        int nowHour = time.get(Calendar.HOUR_OF_DAY);
        int nowMinute = time.get(Calendar.MINUTE);
        // An equal minute counts as already past, so the current minute rolls to the next day.
        if (hour < nowHour || (hour == nowHour && minutes <= nowMinute)) {
            // Adding to DAY_OF_YEAR rolls into the next month or year, for example from 31
            // December to 1 January.
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }
	
	static boolean is24Hour(Context context){
		return DateFormat.is24HourFormat(context);
	}
	
}
