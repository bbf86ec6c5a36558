/*
 * Handles a new before-sender text on the sender-text screen. The value becomes the summary, and
 * customPreview is rebuilt from it, the stored after-sender text and senderLabel, then shown in
 * the preview.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class SenderTextChangeListener implements Preference.OnPreferenceChangeListener
{
    final SenderTextSetting setting;

    SenderTextChangeListener(SenderTextSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        String before = (String)newValue;
        setting.textBeforePref.setSummary(before);
        setting.customPreview = AppSettings.wrapInBrackets(before, AppSettings.getTextAfterSenderOnly(setting), setting.senderLabel);
        setting.previewText.setText(setting.customPreview);

        return true;
    }
}
