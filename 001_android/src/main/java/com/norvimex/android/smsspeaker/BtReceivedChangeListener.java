/*
 * Applies a newly chosen bluetooth received-message option to BeginTextSetting: it stores the
 * option's index and shows the matching entry as the preference summary.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class BtReceivedChangeListener implements Preference.OnPreferenceChangeListener {

	final BeginTextSetting setting;
	
	BtReceivedChangeListener(BeginTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a numeric string that indexes receivedEntries. Otherwise parseInt or
		// the array index throws.
		final String received = (String) newValue;
		setting.received = Integer.parseInt(received);
		setting.btReceivedPref.setSummary(setting.receivedEntries[setting.received]);

		// Returning true lets the preference save the new value.
		return true;
	}

}
