/*
 * Starts the SenderTextSetting screen from MsgReadSet with an explicit intent, and returns true so
 * the click is treated as handled.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.preference.Preference;

class SenderTextClickListener implements Preference.OnPreferenceClickListener
{
    final MsgReadSet set;

    SenderTextClickListener(MsgReadSet set)
    {
        this.set = set;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent messageListIntent = new Intent(set, SenderTextSetting.class);
        set.startActivity(messageListIntent);
        return true;
    }
}
