/*
 * Opens MessageListActivity from the Settings screen with an explicit intent, and returns true so
 * the preference click is treated as handled.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.preference.Preference;

class OpenMessageListClickListener implements Preference.OnPreferenceClickListener
{
    final Settings settings;

    OpenMessageListClickListener(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent messageListIntent = new Intent(settings, MessageListActivity.class);

        settings.startActivity(messageListIntent);
        return true;
    }
}
