/*
 * Started service that speaks the caller for an incoming number and uses
 * ContactsLegacyNameResolver to turn the number into text. Intents arrive through onStart: MSG 0
 * binds the TTS service if needed and speaks at once when already bound, and MSG 1 stops current
 * speech. Before calling ITts, speak repeats the text, saves ringer and volume levels, mutes the
 * ring stream and raises a muted music stream. CallerSpeak4Connection and CallerSpeak4Callback are
 * given this service and work on its package-visible state.
 */
package com.norvimex.android.smsspeaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;

/**
 * Service用于绑定TTS服务并读出来电信息.
 */
public class CallerSpeakService4 extends Service {
	private static final String TAG = CallerSpeakService4.class.getSimpleName();
	/**
	 * Indicates whether we are bound to the service.
	 */
	boolean bound;
	/**
	 * Used to control the audio (original).
	 */
	AudioManager audioManager;
	/**
	 * These stay at -1 until speak saves real levels. A negative originalRingerMode marks that
	 * nothing is saved.
	 */
	int originalRingerMode = -1;
	int originalVoiceVolume = -1;
	int originalMusicVolume = -1;
	
	final ITtsCallback ttsCallback = new CallerSpeak4Callback(this);
	private String speechText;
	
	private TextConverter speechProvider;
	
	ITts ttsService;
	private ServiceConnection connection = new CallerSpeak4Connection(this);

	/**
	 * Speak the {@link #speechText}.
	 */
	final void speak() {
		if (null != speechText && !"".equals(speechText)) {
			// The decorated text is joined with two spaces per extra repetition. For example,
			// repeat 2 turns T into "T  T", and repeat 0 still speaks T once.
			int repeat = AppSettings.getCallerRepetition(this);
			String temp = AppSettings.decorateCaller(this, speechText);
			String text = temp;
			for (int i = 0; i < repeat; ++i) {
				if (0 == i) {
					text = temp;
				} else { // 第1次不加停顿
					text += "  " + temp;
				}
			}
			try {
				// 调整系统音量
				if (null == audioManager) {
					audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				}
				// Saved only when nothing waits to be restored, so a second request keeps the first
				// request's volumes.
				if (originalRingerMode < 0) {
					originalRingerMode = audioManager.getRingerMode();
					originalVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
					originalMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				}
				// Ring volume is set to zero only if the saved mode was audible with a positive
				// ring volume. Silent or vibrate settings are left unchanged.
				if (originalRingerMode >= 0
						&& originalRingerMode != AudioManager.RINGER_MODE_SILENT 
						&& originalRingerMode != AudioManager.RINGER_MODE_VIBRATE
						&& originalVoiceVolume > 0) {
					audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
				}
				// 如果多媒体的音量为零则提高到最大1次
				if (originalMusicVolume == 0) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
							audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 
							0);
				}
				// 调用接口
				ttsService.nextNoPauseForCall();
				ttsService.speak(text, TextToSpeech.QUEUE_FLUSH);
			} catch (RemoteException e) {
				// No completion follows a failed call, so the saved volumes are restored now.
				((CallerSpeak4Callback) ttsCallback).speakCompleted();
			}
		}
	}
	
	private void handleIntent(Intent intent) {
		// A missing MSG is read as 0, which starts a new announcement for the number in
		// incomingNumber.
		int msg = intent.getIntExtra("MSG", 0);
		if (1 == msg) {
			if (bound) {
				stopSpeaking();
			}
			return;
		} else if (!bound) {
			// Any MSG other than 1 triggers a bind attempt while unbound.
			bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), connection, Context.BIND_AUTO_CREATE);
		}
		if (0 == msg) {
			String number = intent.getStringExtra("incomingNumber");

			if (null == speechProvider) {
				// Built lazily on the first call and kept for later calls.
				speechProvider = new ContactsLegacyNameResolver(this);
			}
			speechText = speechProvider.convert(number);
		
			// Without a binding yet, speechText is only stored here.
			if (bound) {
				speak();
			}
		}
	}
	
	private void stopSpeaking() {
		try {
			// Called only while bound, so ttsService is set. A RemoteException is ignored.
			if (ttsService.isSpeaking()) {
				ttsService.stop();
			}
		} catch (RemoteException e) {
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Guarded by bound, since unbinding a connection that is not bound throws
		// IllegalArgumentException.
		if (bound) {
			bound = false;
			unbindService(connection);
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Every start request goes through handleIntent, which reads extras from the intent, so it
		// must not be null.
		handleIntent(intent);
	}

}
