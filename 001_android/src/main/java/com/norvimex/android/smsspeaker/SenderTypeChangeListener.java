/*
 * Parses the chosen mode into modeIndex and shows the matching modeOptions entry as the summary. A
 * value outside modeOptions throws.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class SenderTypeChangeListener implements Preference.OnPreferenceChangeListener
{
    final SenderTextSetting setting;

    SenderTypeChangeListener(SenderTextSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String typeAsString = (String)newValue;

        setting.modeIndex = Integer.parseInt(typeAsString);
        setting.modePref.setSummary(setting.modeOptions[setting.modeIndex]);

        // Mode 0 disables both text fields and shows defaultPreview. Every other index enables
        // them and shows customPreview, which this listener never changes.
        if (setting.modeIndex == 0)
        {
            setting.textBeforePref.setEnabled(false);
            setting.textAfterPref.setEnabled(false);
            setting.previewText.setText(setting.defaultPreview);
        }
        else
        {
            setting.textBeforePref.setEnabled(true);
            setting.textAfterPref.setEnabled(true);
            setting.previewText.setText(setting.customPreview);
        }

        return true;
    }
}
