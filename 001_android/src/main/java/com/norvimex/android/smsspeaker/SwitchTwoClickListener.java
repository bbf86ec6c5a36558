package com.norvimex.android.smsspeaker;

import android.view.View;

class SwitchTwoClickListener implements View.OnClickListener
{
    final Settings settings;

    SwitchTwoClickListener(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        // The new caller-report setting is saved and widgets are notified before the call listener
        // is started or stopped.
        if (settings.callToggle.isChecked())
        {
            AppSettings.setReportCaller(settings, true);
            AppSettings.sendWidgetStateChanged(settings);
            settings.enableCallListen();
        }
        else
        {
            AppSettings.setReportCaller(settings, false);
            AppSettings.sendWidgetStateChanged(settings);
            settings.disableCallListen();
        }
    }
}
