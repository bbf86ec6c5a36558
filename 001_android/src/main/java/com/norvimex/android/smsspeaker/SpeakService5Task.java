package com.norvimex.android.smsspeaker;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

/**
 * One speaking round: notification, gesture sensor, volume, then drain the queue.
 */
class SpeakService5Task implements Runnable {

	final SpeakService5 service;

	SpeakService5Task(SpeakService5 service) {
		this.service = service;
	}

	@Override
	public void run() {

		service.showNotification();

		// The shake listener is registered only when a stop gesture is enabled.
		// sensorRegistered records that it was.
		if (AppSettings.isFlipScreenStop(service)
				|| AppSettings.isShakeStop(service)) {
			service.sensorManager.registerListener(service.shakeListener,
					service.sensor, SensorManager.SENSOR_DELAY_GAME);
			service.sensorRegistered = true;
		}

		// The current volume is kept in previousVolume, unless an earlier round's volume still waits
		// to be restored. A muted stream is raised to its maximum so the speech is heard.
		if (service.previousVolume < 0) {
			service.previousVolume = service.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (service.previousVolume == 0) {
			int maxVolume = service.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					maxVolume, 0);
		}

		// Drains the queue. QUEUE_ADD appends after whatever the engine is still saying. A message
		// whose speak call throws is dropped.
		SpokenMessage msg = service.pendingMessages.poll();
		while (msg != null) {
			try {
				service.tts.speak(msg.getSpeech(service),
						TextToSpeech.QUEUE_ADD);
			} catch (RemoteException e) {
			}

			msg = service.pendingMessages.poll();
		}

	}

	
}
