/*
 * On the system-TTS read screen, any message disables Stop and lets the activity recompute Play,
 * whatever its code.
 */
package com.norvimex.android.smsspeaker;

import android.os.Handler;
import android.os.Message;

class SysMessageHandler extends Handler
{
    final MessageReadActivitySys sys;

    SysMessageHandler(MessageReadActivitySys sys)
    {
        this.sys = sys;
    }

    @Override
    public void handleMessage(Message message)
    {
        sys.stopButton.setEnabled(false);
        sys.updatePlayButton();
    }
}
