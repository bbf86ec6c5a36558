/*
 * When the text spoken before the caller changes, this shows it as the summary. It then rebuilds
 * the enabled preview from the new prefix, the stored suffix and the default caller.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class SpeechPrefixListener implements Preference.OnPreferenceChangeListener {
	final CallerTextSetting setting;
	SpeechPrefixListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		
		this.setting.beforePref.setSummary(value);
		// Android calls this listener before the new value is saved, so the prefix is passed in
		// directly while the suffix is read from settings.
		this.setting.enabledPreviewText = this.setting.buildPreviewText(value, AppSettings.getTextAfterCaller(this.setting), this.setting.defaultCaller);
		this.setting.previewView.setText(this.setting.enabledPreviewText);
		return true;
	}
}
