/*
 * Links SpeakService4 to the remote ITts service. On connect it stores the interface, marks it
 * bound, registers the completion callback and schedules the next speak. On disconnect it
 * unregisters the callback and clears both fields.
 */
package com.norvimex.android.smsspeaker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

class SpeakService4Connection implements ServiceConnection {

	final SpeakService4 service;

	SpeakService4Connection(SpeakService4 service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		service.tts = ITts.Stub.asInterface(binder);
		service.ttsBound = true;
		try {
			service.tts.registerCallback(service.ttsCallback);
			// This runs only if registerCallback succeeded. A RemoteException skips scheduling and
			// is swallowed.
			service.scheduleNextSpeak();
		} catch (RemoteException e) {
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		try {
			service.tts.unregisterCallback(service.ttsCallback);
		} catch (RemoteException e) {
		}

		service.tts = null;
		service.ttsBound = false;
	}

}
