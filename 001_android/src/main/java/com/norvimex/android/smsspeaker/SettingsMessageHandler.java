/*
 * Toggles the Settings help button from messages run on the handler's looper. Code 1 enables it
 * and code 2 disables it; other codes change nothing before the base Handler runs.
 */
package com.norvimex.android.smsspeaker;

import android.os.Handler;
import android.os.Message;

class SettingsMessageHandler extends Handler
{
    final Settings settings;

    SettingsMessageHandler(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                settings.helpButton.setEnabled(true);
                break;
            case 2:
                settings.helpButton.setEnabled(false);
                break;
        }
        super.handleMessage(message);
    }
}
