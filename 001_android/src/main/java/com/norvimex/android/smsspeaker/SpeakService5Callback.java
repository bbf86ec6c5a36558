/*
 * Remote TTS callback that calls stopSpeaking on its SpeakService5 when the engine reports that
 * speech has completed.
 */
package com.norvimex.android.smsspeaker;

import com.norvimex.android.tts.ITtsCallback;

class SpeakService5Callback extends ITtsCallback.Stub {

	final SpeakService5 service;

	SpeakService5Callback(SpeakService5 service) {
		this.service = service;
	}

	@Override
	public void speakCompleted() {
		service.stopSpeaking();
	}

}
