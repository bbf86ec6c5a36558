/*
 * On each click, builds a new ActivationManager for the read screen and shows it; no manager is
 * kept between clicks.
 */
package com.norvimex.android.smsspeaker;

import com.norvimex.android.security.ActivationManager;

import android.view.View;

class MessageReadDialogClickListener implements View.OnClickListener
{
    final MessageReadActivity activity;

    MessageReadDialogClickListener(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void onClick(View v)
    {
        ActivationManager am = new ActivationManager(activity);
        am.show();
    }
}
