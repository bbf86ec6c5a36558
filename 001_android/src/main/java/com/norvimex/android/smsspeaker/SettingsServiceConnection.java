package com.norvimex.android.smsspeaker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

class SettingsServiceConnection implements ServiceConnection
{
    final Settings settings;

    SettingsServiceConnection(Settings settingsAct)
    {
        settings = settingsAct;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // establish connection to the tts service and get interface to call service methods
        settings.ttsService = ITts.Stub.asInterface(service);
        // isBound is set before initialize, so it stays true even if initialize throws.
        settings.isBound = true;

        try
        {
            // call initialize to make sure things are set up
            settings.ttsService.initialize();
        }
        catch (RemoteException e)
        {
            // ignored
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        // No callback is registered on this screen, so disconnecting only clears the reference and
        // flag.
        settings.ttsService = null;
        settings.isBound = false;
    }
}
