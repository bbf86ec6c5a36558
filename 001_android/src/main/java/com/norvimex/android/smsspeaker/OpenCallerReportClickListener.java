/*
 * Starts the CallerReport activity from the Settings screen with an explicit intent that carries
 * no extras.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.view.View;

class OpenCallerReportClickListener implements View.OnClickListener
{
    final Settings settings;

    OpenCallerReportClickListener(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public void onClick(View v)
    {
        Intent openUrl = new Intent(settings, CallerReport.class);
        settings.startActivity(openUrl);
    }
}
