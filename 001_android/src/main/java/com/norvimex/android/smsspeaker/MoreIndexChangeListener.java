/*
 * Stores the chosen list index in SettingsMore.noWidgetIndex and shows the matching summaries
 * entry. The value must parse as an int inside the array's bounds, or parsing or indexing throws.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class MoreIndexChangeListener implements Preference.OnPreferenceChangeListener
{
    final SettingsMore more;

    MoreIndexChangeListener(SettingsMore more)
    {
        this.more = more;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String widgetIndex = (String)newValue;
        more.noWidgetIndex = Integer.parseInt(widgetIndex);

        more.noWidgetPref.setSummary(more.summaries[more.noWidgetIndex]);

        return true;
    }
}
