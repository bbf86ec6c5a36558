/*
 * Variant of the speaking service that takes intents through the older onStart callback and
 * handles them only when the SDK level is DONUT or lower, always using the legacy contacts
 * resolver. A speak intent (MSG 0) queues SpokenMessage objects, the TextToSpeech engine is
 * created lazily, and after a successful init a SpeakServiceSys4Task is scheduled with the
 * configured delay. MSG 1 intents, SpeakFinishListener callbacks and completion of the utterance
 * matching pendingUtteranceId all end in stopSpeaking.
 */
package com.norvimex.android.smsspeaker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakServiceSys4 extends Service implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SpeakFinishListener {

	private static final String TAG = SpeakServiceSys4.class.getSimpleName();
	/**
	 * Filled by handleIntent; scheduleSpeech checks that it is non-empty before scheduling.
	 */
	Queue<SpokenMessage> speechQueue;

	TextToSpeech tts;
	/**
	 * A completed utterance ends the session only when its id equals this value.
	 */
	int pendingUtteranceId = 0;
	/**
	 * -1 until an utterance completes.
	 */
	private int completedUtteranceId = -1;
	HashMap extras = new HashMap();
	/**
	 * Delayed speech tasks run on these five pool threads; onDestroy cancels pending ones with
	 * shutdownNow.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
	private int delaySeconds;

	SensorManager sensorManager;
	Sensor sensor;
	ShakeDetector shakeListener;
	/**
	 * Keeps stopSpeaking from unregistering a listener that is not registered.
	 */
	boolean sensorRegistered = false;
	AudioManager audioManager;
	/**
	 * -1 marks that no volume is saved.
	 */
	int savedVolume = -1;
	private TextConverter textConverter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		speechQueue = new ConcurrentLinkedQueue<SpokenMessage>();
		// Create sensor listeners.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Create Audio Manager
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeListener = new ShakeDetector(this, sensor, this);
	}

	@Override
	public void onDestroy() {
		// Don't forget to stop speaking.
		if (tts != null) {
			tts.shutdown();
		}
		scheduler.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// On newer SDK levels the intent is skipped here, so start requests there have no effect;
		// a null intent is skipped too.
		if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT && intent != null)
			handleIntent(intent);
		super.onStart(intent, startId);
	}

	private void handleIntent(Intent intent) {
		// A missing MSG extra reads as 0, the speak request.
		int msg = intent.getIntExtra("MSG", 0);
		if (msg == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<SpokenMessage> rcvMsgList = (ArrayList<SpokenMessage>) intent
					.getSerializableExtra("rcvMsgList");
			String cachedText = null;
			if (textConverter == null)
				textConverter = new ContactsLegacyNameResolver(this);
			for (SpokenMessage sms : rcvMsgList) {
				// If convert returns null, cachedText stays null and the following message is
				// converted as well.
				if (cachedText == null) {
					// Only the first message's text is converted.
					cachedText = textConverter.convert(sms.getText());
					sms.setCustomText(cachedText);
				}
				speechQueue.offer(sms);
			}

			// The engine starts asynchronously; onInit schedules the speech after a successful
			// start, so only an existing engine schedules directly.
			if (tts == null) {
				tts = new TextToSpeech(this, this);
			} else
				scheduleSpeech();
		} else if (1 == msg) {
			stopSpeaking();
		}
	}

	/**
	 * Schedule the speech with a delay.
	 */
	private void scheduleSpeech() {
		if (!speechQueue.isEmpty()) {
			// The delay setting is re-read for each batch.
			delaySeconds = AppSettings.getDelayTime(this);
			scheduler.schedule(new SpeakServiceSys4Task(this), delaySeconds, TimeUnit.SECONDS);
		}
	}

	/**
	 * Repeated calls only redo the broadcast, the notification cancel and stopSelf; the other
	 * steps check their state first.
	 */
	private void stopSpeaking() {
		if (savedVolume == 0) {
			// Restore volume
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
		savedVolume = -1;
		if (tts != null) {
			tts.stop();
		}
		if (sensorRegistered) {
			// Unregister service when speaking is finished.
			sensorManager.unregisterListener(shakeListener);
			sensorRegistered = false;
		}
		broadcastStopped();
		cancelNotification();
		stopSelf();
	}

	/**
	 * Tell listeners that speaking has stopped.
	 */
	private void broadcastStopped() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.norvimex.android.smsspeaker.intent.action.SpeakControl");
		// Uses MSG 1, the same code handleIntent reads as stop.
		broadcastIntent.putExtra("MSG", 1);
		this.sendBroadcast(broadcastIntent);
	}

	/**
	 * Display the notification
	 */
	final void showNotification() {
		Resources res = getResources();
		String title = res.getString(R.string.app_name);
		String body = res.getString(R.string.notif_speaking);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String statusString = title + ":" + body;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.stat_sms, statusString, when);
		Context context = getApplicationContext();

		Intent intent = new Intent(this, MessageSpeaking.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(context, title, body, pi);
		// Notification id 2 matches the one cancelNotification removes.
		nm.notify(2, notification);
		// The screen opens at once when keep-touch stop is on, or when flip-screen stop and shake
		// stop are both off.
		if (AppSettings.isKeepTouchStop(this) || !AppSettings.isFlipScreenStop(this)
				&& !AppSettings.isShakeStop(this)) {
			try {
				pi.send();
			} catch (PendingIntent.CanceledException e) {
			}
		}
	}

	private void cancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);
		nm.cancel(2);
	}

	/**
	 * Implements SpeakFinishListener.
	 */
	@Override
	public void onSpeakFinished() {
		stopSpeaking();
	}

	// Implements TextToSpeech.OnInitListener.
	@Override
	public void onInit(int status) {
		// Now that the TTS is initialised we can start speaking.
		if (status == TextToSpeech.SUCCESS) {
			// Nothing is scheduled if the engine fails to start, so queued messages remain queued.
			tts.setOnUtteranceCompletedListener(this);
			scheduleSpeech();
		}
	}

	/**
	 * Implements TextToSpeech.OnUtteranceCompletedListener.
	 * 
	 * Called by the TTS library when an utterance has been completed.
	 */
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// The utterance id must parse as an integer; with pendingUtteranceId 3, only completion of
		// "3" stops speaking.
		completedUtteranceId = Integer.parseInt(utteranceId);
		if (pendingUtteranceId == completedUtteranceId) {
			stopSpeaking();
		}
	}
}
