/*
 * Starts the MsgReadSet screen from the Settings screen with an explicit intent that carries no
 * extras.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.view.View;

class OpenMsgReadSetClickListener implements View.OnClickListener
{
    final Settings settings;

    OpenMsgReadSetClickListener(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public void onClick(View v)
    {
        Intent openUrl = new Intent(settings, MsgReadSet.class);
        settings.startActivity(openUrl);
    }
}
