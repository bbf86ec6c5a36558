/*
 * Asks the bound TTS service to stop, then restores Play and disables Stop.
 */
package com.norvimex.android.smsspeaker;

import android.os.RemoteException;
import android.view.View;

class StopSpeakClickListener implements View.OnClickListener
{
    final MessageReadActivity activity;

    StopSpeakClickListener(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // If stop throws RemoteException, the button updates below are skipped and both
            // buttons keep their state.
            activity.ttsService.stop();
            activity.updatePlayButton();
            activity.stopButton.setEnabled(false);
        }
        catch (RemoteException e)
        {
            // ignored
        }
    }
}
