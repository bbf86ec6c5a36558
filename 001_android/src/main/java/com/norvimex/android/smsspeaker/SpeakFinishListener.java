/*
 * Callback used to report that speaking has finished.
 */
package com.norvimex.android.smsspeaker;

public interface SpeakFinishListener {
	void onSpeakFinished();
}
