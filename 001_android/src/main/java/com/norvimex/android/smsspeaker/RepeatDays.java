/*
 * A set of weekdays kept as a seven-bit mask, bit 0 for Monday through bit 6 for Sunday, as the
 * dayslist mapping and isCalendarDaySet show. setDay and isDaySet take that 0-6 bit index, while
 * isCalendarDaySet converts a Calendar day constant to it first. describe turns the mask into
 * display text, with special cases for no days and all seven days.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RepeatDays {
    int mask;

    RepeatDays() {
        mask = 0;
    }

    RepeatDays(int days) {
        mask = days;
    }

    public int getMask() {
        return mask;
    }

    /**
     * Example: mask 5 (bits 0 and 2) counts 2 days, so it uses short weekday names and gives
     * Monday's and Wednesday's short names with the separator between them.
     */
    public String describe(Context context, boolean shortForm) {
        int countOfEnabledDays;
        int i;
        int currentMask;
        String[] daysOfWeek;
        StringBuilder buf;

        // An empty mask gives the "never" text only in short form; the long form returns "".
        if (mask == 0) {
        	return shortForm ? context.getText(R.string.never).toString() : "";
        }
        if (mask == 0x7f) {
            return context.getText(R.string.every_day).toString();
        }

        countOfEnabledDays = 0;
        // Counts set bits by shifting right until nothing is left; that count chooses the name
        // style and places the separators.
        for (currentMask = mask; currentMask > 0; currentMask >>= 1) {
            if ((currentMask & 0x1) == 1) countOfEnabledDays++;
        }
        DateFormatSymbols dfs = new DateFormatSymbols();
        // A single day is shown by its full name; two or more use the short names.
        daysOfWeek = (countOfEnabledDays > 1)?
                dfs.getShortWeekdays() : dfs.getWeekdays();

        buf = new StringBuilder();
        // Maps bit index to Calendar day constants (MONDAY is 2, SUNDAY is 1), which index the
        // DateFormatSymbols weekday arrays.
        int[] dayslist = new int[] {2, 3, 4, 5, 6, 7, 1};
        for (i = 0; i < 7; i++) {
            if ((mask & (1 << i)) != 0) {
            	buf.append(daysOfWeek[dayslist[i]]);
                // Counting down the remaining days keeps a separator from being appended after the
                // last one.
                countOfEnabledDays--;
                if (countOfEnabledDays > 0) {
                    buf.append(context.getText(R.string.days_separator));
                }
            }
        }
        return buf.toString();
    }

    public void setDay(int day, boolean enable) {
        if (enable) {
            mask |= 1 << day;
        } else {
            mask &= ~(1 << day);
        }
    }

    public void copyFrom(RepeatDays other) {
        mask = other.mask;
    }

    public boolean isDaySet(int day) {
        return (mask & (1 << day)) > 0;
    }
    
    // Calendar days start at Sunday, the mask starts at Monday
    public boolean isCalendarDaySet(int day) {
    	// Example: Calendar.TUESDAY (3) minus Calendar.MONDAY (2) gives bit 1, and Sunday is
    	// mapped to bit 6 directly because it sorts first in Calendar.
    	if(Calendar.SUNDAY == day )
    	{
    		day = 6;
    	}
    	else
    	{
    		day = day - Calendar.MONDAY;
    	}
        return isDaySet(day);
    }
    
    public boolean sameDaysAs(RepeatDays rd) {
        return this.mask == rd.mask;
    }

    public boolean[] toBooleanArray() {
        boolean ret[] = new boolean[7];
        for (int i = 0; i < 7; i++) {
            ret[i] = isDaySet(i);
        }
        return ret;
    }
    
    public boolean hasAnyDay() {
    	return mask != 0;
    }
    
    public boolean isEveryDay() {
    	return mask == 0x7f;
    }
}
