/*
 * Preference listener that stores a newly picked repeat count on the settings screen and shows its
 * label as the summary.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class IndexChangeListener implements Preference.OnPreferenceChangeListener {
	final CallerTextSetting setting;
	IndexChangeListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		this.setting.repeatCount = Integer.parseInt(value);
		// Counts are 1-based while repeatEntries is 0-based, so a value of "2" shows
		// repeatEntries[1].
		this.setting.repeatPref.setSummary(this.setting.repeatEntries[this.setting.repeatCount - 1]);
		return true;
	}
}
