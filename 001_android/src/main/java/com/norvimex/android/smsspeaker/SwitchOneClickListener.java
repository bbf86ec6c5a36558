package com.norvimex.android.smsspeaker;

import android.view.View;

class SwitchOneClickListener implements View.OnClickListener
{
    final Settings settings;

    SwitchOneClickListener(Settings settings)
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
