/*
 * Reacts to the caller-report toggle on the Settings screen. It saves the toggle's state, notifies
 * widgets, and starts or stops the call listener to match. The checked state is read after the
 * click, so it already shows the user's new choice.
 */
package com.norvimex.android.smsspeaker;

import android.view.View;

class CallToggleClickListener implements View.OnClickListener
{
    final Settings settings;

    CallToggleClickListener(Settings settings)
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
