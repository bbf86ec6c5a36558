/*
 * Applies a newly chosen status preference to StatusSetting. It parses the value as an index,
 * shows that index's name as the summary, and makes the range list visible and reloads it only for
 * status 1 or 2.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;
import android.view.View;

class StatusSettingChangeListener implements Preference.OnPreferenceChangeListener {

	final StatusSetting setting;
	
	StatusSettingChangeListener(StatusSetting setting){
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		String statusString = (String) newValue;
		// A non-numeric value throws NumberFormatException, and an index outside statusNames
		// throws ArrayIndexOutOfBoundsException.
		setting.status = Integer.parseInt(statusString);
		preference.setSummary(setting.statusNames[setting.status]);

		if (setting.status == 1 || setting.status == 2) {
			setting.rangeList.setVisibility(View.VISIBLE);
		} else {
			setting.rangeList.setVisibility(View.GONE);
		}

		// Reload the range list for the chosen status.
		if (setting.status == 1) {
			setting.loadOnRanges();
		}
		if (setting.status == 2) {
			setting.loadOffRanges();
		}

		// Returning true lets the preference keep the new value.
		return true;
	
	}

}
