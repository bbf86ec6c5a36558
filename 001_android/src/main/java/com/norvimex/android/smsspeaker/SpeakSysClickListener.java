/*
 * Starts system-TTS speech for the message text. When the engine is ready and the text is
 * non-empty, Play is disabled and Stop enabled before speakText. When the engine is not ready, a
 * long toast is shown; empty text does nothing.
 */
package com.norvimex.android.smsspeaker;

import android.view.View;
import android.widget.Toast;

class SpeakSysClickListener implements View.OnClickListener
{
    final MessageReadActivitySys sys;

    SpeakSysClickListener(MessageReadActivitySys sys)
    {
        this.sys = sys;
    }

    @Override
    public void onClick(View v)
    {
        if (sys.ttsReady)
        {
            if (sys.messageText.getText().length() > 0)
            {
                sys.playButton.setEnabled(false);
                sys.stopButton.setEnabled(true);
                sys.speakText();
            }
        }
        else
        {
            Toast.makeText(sys, R.string.ttsInitFailMessage, Toast.LENGTH_LONG).show();
        }
    }
}
