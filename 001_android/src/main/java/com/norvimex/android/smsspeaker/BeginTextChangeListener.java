/*
 * Keeps the before-sender text screen in step with edits. Each new value becomes the preference
 * summary. The preview is then rebuilt from that value, the stored after-sender text and the base
 * text, and shown.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class BeginTextChangeListener implements Preference.OnPreferenceChangeListener
{
    final BeginTextSetting setting;

    BeginTextChangeListener(BeginTextSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        String before = (String)newValue;
        setting.beforeSenderPref.setSummary(before);
        setting.preview = AppSettings.wrapInBrackets(before, AppSettings.getTextAfterSender(setting), setting.baseText);
        setting.previewView.setText(setting.preview);

        return true;
    }
}
