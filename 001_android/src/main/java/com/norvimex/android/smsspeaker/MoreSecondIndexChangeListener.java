/*
 * Stores the chosen list index in SettingsMore.withWidgetIndex and shows the matching summaries
 * entry. The value must parse as an int inside the array's bounds, or parsing or indexing throws.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class MoreSecondIndexChangeListener implements Preference.OnPreferenceChangeListener
{
    final SettingsMore more;

    MoreSecondIndexChangeListener(SettingsMore more)
    {
        this.more = more;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String widgetIndex = (String)newValue;
        more.withWidgetIndex = Integer.parseInt(widgetIndex);

        more.withWidgetPref.setSummary(more.summaries[more.withWidgetIndex]);

        return true;
    }
}
