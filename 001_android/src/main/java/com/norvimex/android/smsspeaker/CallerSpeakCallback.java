/*
 * Completion callback for CallerSpeakService's text-to-speech. It logs the saved ringer mode, ring
 * volume and media volume. It restores the ring volume when that was saved from an audible ringer,
 * writes the media volume when it was saved as 0, and resets all three fields to -1.
 */
package com.norvimex.android.smsspeaker;

import android.media.AudioManager;

import com.norvimex.android.tts.ITtsCallback;

class CallerSpeakCallback extends ITtsCallback.Stub {
	final CallerSpeakService service;
	CallerSpeakCallback(CallerSpeakService service) {
		super();
		this.service = service;
	}
	@Override
	public void speakCompleted() {
		AppSettings.logDebug("speakCompleted", "ringerMode=" + service.originalRingerMode);
		AppSettings.logDebug("speakCompleted", "ringVolume=" + service.originalVoiceVolume);
		AppSettings.logDebug("speakCompleted", "mediaVolume=" + service.originalMusicVolume);
		// -1 means no ringer mode was saved. Silent, vibrate or a zero saved volume leaves the
		// ring stream untouched.
		if (service.originalRingerMode >= 0 && service.originalRingerMode != AudioManager.RINGER_MODE_SILENT && service.originalRingerMode != AudioManager.RINGER_MODE_VIBRATE && service.originalVoiceVolume > 0) {
			service.audioManager.setStreamVolume(AudioManager.STREAM_RING, service.originalVoiceVolume, 0);
		}
		if (service.originalMusicVolume == 0) {
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, service.originalMusicVolume, 0);
		}
		// Clearing to -1 keeps a second completion from reapplying stale values.
		service.originalVoiceVolume = -1;
		service.originalRingerMode = -1;
		service.originalMusicVolume = -1;
	}
}
