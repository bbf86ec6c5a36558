/*
 * When the text spoken after the caller changes, this shows it as the summary. It then rebuilds
 * the enabled preview from the stored prefix, the new suffix and the default caller.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class SpeechSuffixListener implements Preference.OnPreferenceChangeListener {
	final CallerTextSetting setting;
	SpeechSuffixListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		
		this.setting.afterPref.setSummary(value);
		// Android calls this listener before the new value is saved, so the suffix is passed in
		// directly while the prefix is read from settings.
		this.setting.enabledPreviewText = this.setting.buildPreviewText(AppSettings.getTextBeforeCaller(this.setting), value, this.setting.defaultCaller);
		this.setting.previewView.setText(this.setting.enabledPreviewText);
		return true;
	}
}
