/*
 * Dialog click listener that takes no action for any button; the Settings reference it keeps is
 * not read here.
 */
package com.norvimex.android.smsspeaker;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    final Settings settings;

    EmptyDialogClickListener(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}
