/*
 * Applies a newly chosen begin-text mode to the owning setting screen: the string value is parsed
 * into owner.mode, that mode's entry becomes the summary, and the sender preferences and preview
 * follow it.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class BeginTextSettingChangeListener implements Preference.OnPreferenceChangeListener {
	final BeginTextSetting owner;

	BeginTextSettingChangeListener(BeginTextSetting owner) {
		this.owner = owner;
	}

	/*
	 * Mode changed.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String s = (String) newValue;
		owner.mode = Integer.parseInt(s);
		owner.modePref.setSummary(owner.modeEntries[owner.mode]);
		// Mode 0 disables both sender preferences and shows the disabled preview; any other mode
		// enables them.
		if (owner.mode == 0) {
			owner.beforeSenderPref.setEnabled(false);
			owner.afterSenderPref.setEnabled(false);
			owner.previewView.setText(owner.disabledPreview);
		} else {
			owner.beforeSenderPref.setEnabled(true);
			owner.afterSenderPref.setEnabled(true);
			owner.previewView.setText(owner.preview);
		}
		return true;
	}

}
