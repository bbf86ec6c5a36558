/*
 * Stores the new switch value in Settings.ttsEnabled. When it is on, ttsSettingPref is enabled and
 * ssttsSettingPref is disabled. When it is off, ttsSettingPref is disabled, and ssttsSettingPref
 * is enabled only if AppSettings reports the TTS app installed.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class EnableChangeListener implements Preference.OnPreferenceChangeListener
{
    final Settings settings;

    EnableChangeListener(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        settings.ttsEnabled = (Boolean)newValue;
        if (settings.ttsEnabled)
        {
            settings.ttsSettingPref.setEnabled(true);
            settings.ssttsSettingPref.setEnabled(false);
        }
        else
        {
            settings.ttsSettingPref.setEnabled(false);
            boolean installed = AppSettings.isTtsAppInstalled(settings);
            // When the app is not installed, ssttsSettingPref keeps whatever enabled state it
            // already had.
            if (installed)
            {
                settings.ssttsSettingPref.setEnabled(true);
            }
        }

        return true;
    }
}
