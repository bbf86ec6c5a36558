/*
 * Only afterTextChanged does any work; the other two callbacks are empty, so the system-TTS read
 * screen updates its button once per edit, after the change.
 */
package com.norvimex.android.smsspeaker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the play button of MessageReadActivitySys in step with the text being edited.
 */
class SysMessageTextWatcher implements TextWatcher
{
    final MessageReadActivitySys activity;

    SysMessageTextWatcher(MessageReadActivitySys readAct)
    {
        activity = readAct;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // s is not passed on; the activity reads the current text itself.
        activity.updatePlayButton();
    }
}
