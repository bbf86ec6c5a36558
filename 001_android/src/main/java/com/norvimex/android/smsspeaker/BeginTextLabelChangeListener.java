/*
 * Handles edits to the after-sender text the same way as the before-sender listener. The new value
 * becomes the summary, and the preview is rebuilt from the stored before-sender text, this value
 * and the base text.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class BeginTextLabelChangeListener implements Preference.OnPreferenceChangeListener
{
    final BeginTextSetting setting;

    BeginTextLabelChangeListener(BeginTextSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        String after = (String)newValue;
        setting.afterSenderPref.setSummary(after);
        setting.preview = AppSettings.wrapInBrackets(AppSettings.getTextBeforeSender(setting), after, setting.baseText);
        setting.previewView.setText(setting.preview);

        return true;
    }
}
