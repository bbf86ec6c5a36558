package com.norvimex.android.smsspeaker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

class TtsServiceConnection implements ServiceConnection
{
    final MessageReadActivity activity;

    TtsServiceConnection(MessageReadActivity readAct)
    {
        activity = readAct;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // establish connection to the tts service and get interface to call service methods
        activity.ttsService = ITts.Stub.asInterface(service);

        // set up the callback interface so we're notified when speaking is complete
        try
        {
            // call initialize to make sure things are set up
            activity.ttsService.initialize();
            // Registering after initialize lets completion callbacks reach the activity; if either
            // call throws, the callback is not registered.
            activity.ttsService.registerCallback(activity.ttsCallback);
        }
        catch (RemoteException e)
        {
            // ignored
        }

        // Marked bound even if initialize or registration failed, so the play button is refreshed
        // either way.
        activity.serviceBound = true;
        activity.updatePlayButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        // release connection to service
        try
        {
            // The callback is unregistered while the service reference is still set, because the
            // call needs it.
            activity.ttsService.unregisterCallback(activity.ttsCallback);
        }
        catch (RemoteException e)
        {
            // ignored
        }
        activity.ttsService = null;
        activity.serviceBound = false;
    }
}
