/*
 * Updates the settings screen when the mode preference changes. It stores the parsed mode and
 * shows its label. Mode 0 disables the before and after text preferences and shows the disabled
 * preview; any other mode enables them and shows the enabled preview.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class ModeChangeListener implements Preference.OnPreferenceChangeListener {
	final CallerTextSetting setting;
	ModeChangeListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		this.setting.mode = Integer.parseInt(value);
		// The mode is used directly as an index into modeEntries, so "0" shows modeEntries[0].
		this.setting.modePref.setSummary(this.setting.modeEntries[this.setting.mode]);
		if (this.setting.mode == 0) {
			this.setting.beforePref.setEnabled(false);
			this.setting.afterPref.setEnabled(false);
			
			this.setting.previewView.setText( this.setting.disabledPreviewText);
		} else {
			this.setting.beforePref.setEnabled(true);
			this.setting.afterPref.setEnabled(true);
	
			this.setting.previewView.setText(this.setting.enabledPreviewText);
		}
		return true;
	}
}
