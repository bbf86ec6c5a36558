/*
 * Stops speech on the system-TTS read screen, then lets the activity restore Play and disables
 * Stop.
 */
package com.norvimex.android.smsspeaker;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
    final MessageReadActivitySys sys;

    ResetClickListener(MessageReadActivitySys sys)
    {
        this.sys = sys;
    }

    @Override
    public void onClick(View v)
    {
        sys.stopSpeaking();
        sys.updatePlayButton();
        sys.stopButton.setEnabled(false);
    }
}
