/*
 * Opens the system uninstall prompt for the TTS package by sending ACTION_DELETE with a package
 * URI; the user still has to confirm before anything is removed.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UninstallTtsClickListener implements View.OnClickListener
{
    final Settings settings;

    UninstallTtsClickListener(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        Uri packageUri = Uri.fromParts("package", "com.norvimex.android.tts", null);
        Intent uninstall = new Intent(Intent.ACTION_DELETE, packageUri);
        settings.startActivity(uninstall);
    }
}
