/*
 * Mirrors the auto-read toggle on Settings. It saves the choice, notifies widgets, and enables or
 * disables SMS listening through the Settings activity, so the stored setting and the running
 * listener agree.
 */
package com.norvimex.android.smsspeaker;

import android.view.View;

class SmsToggleClickListener implements View.OnClickListener
{
    final Settings settings;

    SmsToggleClickListener(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        // The toggle already shows its new state. The setting is saved and widgets are notified
        // before listening is switched.
        if (settings.smsToggle.isChecked())
        {
            AppSettings.setAutoRead(settings, true);
            AppSettings.sendWidgetStateChanged(settings);
            settings.enableSmsListen();
        }
        else
        {
            AppSettings.setAutoRead(settings, false);
            AppSettings.sendWidgetStateChanged(settings);
            settings.disableSmsListen();
        }
    }
}
