/*
 * Runs one speaking round for SpeakServiceSys. It shows the notification, registers the shake
 * listener if flip or shake stop is enabled, records the music volume and unmutes it when needed,
 * then moves every message in speechQueue into the engine's queue. Each message is tagged with a
 * new utterance id in the service's shared extras map.
 */
package com.norvimex.android.smsspeaker;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

class SpeakServiceSysTask implements Runnable {

	final SpeakServiceSys service;

	SpeakServiceSysTask(SpeakServiceSys service) {
		this.service = service;
	}

	@Override
	public void run() {

		service.showNotification();

		if (AppSettings.isFlipScreenStop(service)
				|| AppSettings.isShakeStop(service)) {
			service.sensorManager.registerListener(service.shakeListener,
					service.sensor, SensorManager.SENSOR_DELAY_GAME);
			// The flag is set only when registration happened in this round. With both settings
			// off it is left untouched.
			service.sensorRegistered = true;
		}

		// The current volume is kept in savedVolume, unless an earlier round's volume still waits
		// to be restored. A muted stream is raised to its maximum.
		if (service.savedVolume < 0) {
			// Any value of 0 or more means an earlier volume still waits to be restored, so it is
			// not overwritten.
			service.savedVolume = service.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (service.savedVolume == 0) {
			int maxVolume = service.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					maxVolume, 0);
		}

		SpokenMessage msg = service.speechQueue.poll();
		while (msg != null) {

			// Each id is one more than the last. For example, from 9, two messages get ids 10 and
			// 11, and pendingUtteranceId ends at 11, the final id queued.
			service.extras
					.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							String.valueOf(++service.pendingUtteranceId));
			// QUEUE_ADD appends behind anything already queued, so messages are spoken in poll
			// order.
			service.tts.speak(msg.getSpeech(service), TextToSpeech.QUEUE_ADD,
					service.extras);

			msg = service.speechQueue.poll();
		}

	}

}
