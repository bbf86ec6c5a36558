/*
 * Resets the read screen's buttons whatever the message code: Stop is disabled and the activity
 * decides the Play state.
 */
package com.norvimex.android.smsspeaker;

import android.os.Handler;
import android.os.Message;

class MessageReadHandler extends Handler
{
    final MessageReadActivity activity;

    MessageReadHandler(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.stopButton.setEnabled(false);
        activity.updatePlayButton();
    }
}
