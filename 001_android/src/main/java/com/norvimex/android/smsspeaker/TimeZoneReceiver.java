/*
 * Refreshes both of the clock's times on every broadcast it receives; when the clock uses live
 * time and the action is a time zone change, it first replaces both calendars with new instances
 * so they take the new default zone.
 */
package com.norvimex.android.smsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class TimeZoneReceiver extends BroadcastReceiver {
    TimeZoneReceiver(DigitalClock digitalClock) {
		super();
		clock = digitalClock;
	}

	final DigitalClock clock;

	@Override
	public void onReceive(Context context, Intent intent) {
        if (clock.useLiveTime && intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            clock.firstCalendar = Calendar.getInstance();
            clock.secondCalendar = Calendar.getInstance();
        }
        clock.updateFirstTime();
        clock.updateSecondTime();
    }
}
