/*
 * Sends non-empty message text to the bound TTS service with mode 0; empty text does nothing.
 */
package com.norvimex.android.smsspeaker;

import android.os.RemoteException;
import android.view.View;

class SpeakTextClickListener implements View.OnClickListener
{
    final MessageReadActivity activity;

    SpeakTextClickListener(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.messageText.getText().length() > 0)
        {
            try
            {
                activity.playButton.setEnabled(false);
                activity.stopButton.setEnabled(true);
                // The buttons are switched before the remote call, so a RemoteException can be
                // undone by the catch below.
                activity.ttsService.speak(activity.messageText.getText().toString(), 0);
            }
            catch (RemoteException e)
            {
                // Nothing is spoken, so the buttons go back as after a stop.
                activity.updatePlayButton();
                activity.stopButton.setEnabled(false);
            }
        }
    }
}
