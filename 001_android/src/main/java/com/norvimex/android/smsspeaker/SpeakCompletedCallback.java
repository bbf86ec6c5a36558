/*
 * Reports speech completion from the TTS service by sending an empty message with code 0 to the
 * read screen's handler.
 */
package com.norvimex.android.smsspeaker;

import com.norvimex.android.tts.ITtsCallback;

class SpeakCompletedCallback extends ITtsCallback.Stub
{
    final MessageReadActivity activity;

    SpeakCompletedCallback(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void speakCompleted()
    {
        activity.handler.sendEmptyMessage(0);
    }
}
