/*
 * Parses the chosen interval string into MsgReadSet.delayMinutes and shows it with delayUnit as
 * the summary, so "5" gives 5 followed by the unit. A non-numeric value throws
 * NumberFormatException.
 */
package com.norvimex.android.smsspeaker;

import android.preference.Preference;

class IntervalChangeListener implements Preference.OnPreferenceChangeListener
{
    final MsgReadSet set;

    IntervalChangeListener(MsgReadSet set)
    {
        this.set = set;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String interval = (String) newValue;
        set.delayMinutes = Integer.parseInt(interval);
        set.delayPref.setSummary(set.delayMinutes + " " + set.delayUnit);
        return true;
    }
}
