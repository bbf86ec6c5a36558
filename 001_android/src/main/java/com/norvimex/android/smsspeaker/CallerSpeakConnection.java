/*
 * Binding callbacks for CallerSpeakService's TTS service. On connect, it stores the remote
 * interface, marks the service bound, registers the completion callback and calls speak. On
 * disconnect, it unregisters the callback and clears both fields.
 */
package com.norvimex.android.smsspeaker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

class CallerSpeakConnection implements ServiceConnection {
	final CallerSpeakService service;
	CallerSpeakConnection(CallerSpeakService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder boundService) {
		service.ttsService = ITts.Stub.asInterface(boundService);
		service.bound = true;

		try {
			// A RemoteException here is ignored, and speak still runs.
			service.ttsService.registerCallback(service.ttsCallback);
		} catch (RemoteException e) {
		}
		// Speech starts only after ttsService is set, so speak can use it.
		service.speak();
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		try {
			service.ttsService.unregisterCallback(service.ttsCallback);
		} catch (RemoteException e) {
		}
		service.ttsService = null;
		service.bound = false;
	}
}
