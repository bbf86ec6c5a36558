/*
 * Reacts to telephony call-state changes by starting one of four caller-speaking services with an
 * intent. On ringing, it fetches the audio manager into the service's shared field the first time.
 * It then checks the ringer mode and media volume against two settings, and if speaking is allowed
 * it sends the incoming number with MSG 0. On off-hook or idle it sends MSG 1. The target class
 * depends on the system-TTS setting and on whether the platform SDK is at or below Donut.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	/**
	 * Owning service: it supplies the context for settings, system services and startService, and
	 * holds the shared audioManager field.
	 */
	final CallListenService service;
	CallStateListener(CallListenService service) {
		super();
		this.service = service;
	}
	
	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
		try{
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// Called when incoming call is waiting or during a call when
				// another call comes through.
				if (service.audioManager == null) {
					// Fetched once and cached on the service, so later rings reuse the same
					// manager.
					service.audioManager = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
				}
				// Speech is skipped in two cases: the ringer is silent or vibrate while the
				// silent-ringer setting is off, or the media volume is 0 while the silent-media
				// setting is off. Example: vibrate mode with that setting off starts no service.
				if (!((!AppSettings.isRingSilentWorkCaller(service) && (service.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
						service.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) ||
						(!AppSettings.isMediaSilentWorkCaller(service) && service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0))) {
					final Intent i = new Intent();
					i.putExtra("incomingNumber", incomingNumber);
					i.putExtra("MSG", 0);
					if (AppSettings.isSystemTts(service)) {
						// SDK 4 (Donut) and below get the ...4 service variants; later releases
						// get the others.
						if(Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.DONUT) {
							i.setClass(service, CallerSpeakServiceSys4.class);
						}else{
							i.setClass(service, CallerSpeakServiceSys.class);
						}
					} else {
						if(Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.DONUT) {
							i.setClass(service, CallerSpeakService4.class);
						}else{
							i.setClass(service, CallerSpeakService.class);
						}
					}
					service.startService(i);
				}
				break;
			// There is no break here, so off-hook falls through to idle, and both answering and
			// ending a call send MSG 1.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Called when a call is answered and in progress.
			case TelephonyManager.CALL_STATE_IDLE:
				// Called when a call is canceled or ends.
				final Intent j = new Intent();
				j.putExtra("MSG", 1);
				if (AppSettings.isSystemTts(service)) {
					if(Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.DONUT) {
						j.setClass(service, CallerSpeakServiceSys4.class);
					}else{
						j.setClass(service, CallerSpeakServiceSys.class);
					}
				} else {
					if(Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.DONUT) {
						j.setClass(service, CallerSpeakService4.class);
					}else{
						j.setClass(service, CallerSpeakService.class);
					}
				}
				service.startService(j);
				break;
			}
		}catch(Exception e){
		}
	}
}
