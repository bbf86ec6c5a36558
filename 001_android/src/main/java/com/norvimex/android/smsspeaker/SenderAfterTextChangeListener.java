/*
 * Updates the sender-text settings screen when the text spoken after the sender changes. It
 * refreshes the preference summary and a preview built from the before-text, the new after-text
 * and the sender label.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class SenderAfterTextChangeListener implements Preference.OnPreferenceChangeListener
{
    final SenderTextSetting setting;

    SenderAfterTextChangeListener(SenderTextSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        String after = (String)newValue;
        setting.textAfterPref.setSummary(after);
        // The new after-text is paired with the stored before-text, because the preference keeps
        // the new value only after this returns.
        setting.customPreview = AppSettings.wrapInBrackets(AppSettings.getTextBeforeSenderOnly(setting), after, setting.senderLabel);
        setting.previewText.setText(setting.customPreview);

        // Returning true lets the preference store the new after-text.
        return true;
    }
}
