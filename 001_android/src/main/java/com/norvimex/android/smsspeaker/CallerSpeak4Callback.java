/*
 * Text-to-speech completion callback for CallerSpeakService4 that puts the saved audio levels back
 * once speech ends, then clears them.
 */
package com.norvimex.android.smsspeaker;

import android.media.AudioManager;

import com.norvimex.android.tts.ITtsCallback;

class CallerSpeak4Callback extends ITtsCallback.Stub {
	final CallerSpeakService4 service;
	CallerSpeak4Callback(CallerSpeakService4 service) {
		super();
		this.service = service;
	}
	@Override
	public void speakCompleted() {
		// Ring volume is restored only when a ringer mode was saved (not -1), that mode was
		// neither silent nor vibrate, and the saved volume is positive.
		if (service.originalRingerMode >= 0 && service.originalRingerMode != AudioManager.RINGER_MODE_SILENT && service.originalRingerMode != AudioManager.RINGER_MODE_VIBRATE && service.originalVoiceVolume > 0) {
			service.audioManager.setStreamVolume(AudioManager.STREAM_RING, service.originalVoiceVolume, 0);
		}
		if (service.originalMusicVolume == 0) {
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, service.originalMusicVolume, 0);
		}
		// Resetting to -1 marks that nothing is saved, so a repeated completion restores nothing.
		service.originalVoiceVolume = -1;
		service.originalRingerMode = -1;
		service.originalMusicVolume = -1;
	}
}
