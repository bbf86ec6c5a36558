/*
 * On each click, creates a new ActivationManager for the Settings screen and shows it.
 */
package com.norvimex.android.smsspeaker;

import com.norvimex.android.security.ActivationManager;

import android.view.View;

class SettingsDialogClickListener implements View.OnClickListener
{
    final Settings settings;

    SettingsDialogClickListener(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        ActivationManager am = new ActivationManager(settings);
        am.show();
    }
}
