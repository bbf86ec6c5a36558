/*
 * Toggles the read screen's OK button from messages run on the handler's looper. Code 1 enables it
 * and code 2 disables it; any other code leaves it unchanged before the base Handler runs.
 */
package com.norvimex.android.smsspeaker;

import android.os.Handler;
import android.os.Message;

class ControlButtonHandler extends Handler
{
    final MessageReadActivity activity;

    ControlButtonHandler(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                activity.okButton.setEnabled(true);
                break;
            case 2:
                activity.okButton.setEnabled(false);
                break;
        }
        super.handleMessage(message);
    }
}
