/*
 * Remote TTS callback that calls stopSpeaking on its SpeakService4 when the engine reports that
 * speech has completed.
 */
package com.norvimex.android.smsspeaker;

import com.norvimex.android.tts.ITtsCallback;

class SpeakService4Callback extends ITtsCallback.Stub {

	final SpeakService4 service;

	SpeakService4Callback(SpeakService4 service) {
		this.service = service;
	}

	@Override
	public void speakCompleted() {
		service.stopSpeaking();
	}

}
