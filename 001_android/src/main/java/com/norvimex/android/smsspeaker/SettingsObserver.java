/*
 * On every observed change, refreshes the clock's time format and then its first time, in that
 * order; the Handler passed to the superclass is created on the constructing thread, so that
 * thread needs a Looper and receives the callbacks.
 */
package com.norvimex.android.smsspeaker;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Refreshes the clock when the observed content changes.
 */
class SettingsObserver extends ContentObserver {

	final DigitalClock clock;

	public SettingsObserver(DigitalClock digitalClock) {
		super(new Handler());
		clock = digitalClock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.updateTimeFormat();
		clock.updateFirstTime();
	}
}
