/*
 * Starts the BeginTextSetting screen from the MsgReadSet preference screen with an explicit
 * intent, and returns true so the click counts as handled.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.preference.Preference;

class BeginTextClickListener implements Preference.OnPreferenceClickListener
{
    final MsgReadSet set;

    BeginTextClickListener(MsgReadSet set)
    {
        this.set = set;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent beginSetting = new Intent(set, BeginTextSetting.class);
        set.startActivity(beginSetting);
        return true;
    }
}
