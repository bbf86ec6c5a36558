/*
 * Opens the StatusSetting screen from MsgReadSet with an explicit intent, and returns true so the
 * click is consumed.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.preference.Preference;

class StatusSettingClickListener implements Preference.OnPreferenceClickListener
{
    final MsgReadSet set;

    StatusSettingClickListener(MsgReadSet set)
    {
        this.set = set;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent statusSettingIntent = new Intent(set, StatusSetting.class);
        set.startActivity(statusSettingIntent);

        return true;
    }
}
