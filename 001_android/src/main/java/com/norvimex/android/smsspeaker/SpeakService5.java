/*
 * Speaks incoming SMS messages through a bound remote TTS service on platforms that call
 * onStartCommand. Start intents with MSG 0 queue the messages in rcvMsgList and schedule speaking;
 * MSG 1 stops. A scheduled executor runs SpeakService5Task after the configured delay. The
 * callback, connection and shake detector work on this service's shared queue and flags.
 * stopSpeaking is the single end path: it stops TTS, drops the shake listener, broadcasts the
 * stop, clears notification 2 and stops the service.
 */
package com.norvimex.android.smsspeaker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakService5 extends Service implements SpeakFinishListener {
	private static final String TAG = SpeakService5.class.getSimpleName();

	/**
	 * Up to five pool threads run the delayed speak tasks; ConcurrentLinkedQueue lets them poll
	 * while start commands offer.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
	Queue<SpokenMessage> pendingMessages;
	private TextConverter messageFormatter;
	ITts tts;
	boolean ttsBound;
	private int delaySeconds;
	SensorManager sensorManager;
	Sensor sensor;
	ShakeDetector shakeListener;
	boolean sensorRegistered = false;
	AudioManager audioManager;
	/**
	 * Reset to -1, its starting value, at the end of each stop.
	 */
	int previousVolume = -1;

	final ITtsCallback ttsCallback = new SpeakService5Callback(this);

	// Class for interacting with the main interface of the service.
	private ServiceConnection ttsConnection = new SpeakService5Connection(this);

	final void scheduleNextSpeak() {
		// Returns without scheduling when the queue is empty.
		if (pendingMessages.isEmpty()) {
			// Nothing to play
			return;

		}

		// The delay is read on each call; a value of 0 schedules the task to run immediately.
		delaySeconds = AppSettings.getDelayTime(this);
		scheduler.schedule(new SpeakService5Task(this), delaySeconds, TimeUnit.SECONDS);

	}

	final void stopSpeaking() {
		if (previousVolume == 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
		}
		previousVolume = -1;
		// A RemoteException from the TTS calls is ignored so the finally cleanup below still runs.
		try {
			if (ttsBound) {
				if (tts.isSpeaking()) {
					tts.stop();
				}
			}
		} catch (RemoteException e) {
			// ignored, cleanup follows below
		} finally {
			if (sensorRegistered) {
				sensorManager.unregisterListener(shakeListener);
				sensorRegistered = false;
			}
			// The stop broadcast goes out before the notification is cleared and stopSelf is
			// requested.
			broadcastStopped();
			cancelNotification();
			stopSelf();
		}
	}

	/**
	 * The broadcast carries MSG 1, the value onStartCommand treats as stop.
	 */
	private void broadcastStopped() {
		Intent i = new Intent();
		i.setAction("com.norvimex.android.smsspeaker.intent.action.SpeakControl");
		i.putExtra("MSG", 1);
		this.sendBroadcast(i);
	}

	/**
	 * 用于显示朗读短信的图标和朗读按钮
	 */
	final void showNotification() {

		Resources r = this.getResources();
		CharSequence appName = r.getString(R.string.app_name);
		CharSequence message = r.getString(R.string.auto_speaking);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		CharSequence tickerText = appName + ":" + message;
		long when = System.currentTimeMillis();
		Notification n = new Notification(R.drawable.status_auto_speaking, tickerText, when);
		Context context = getApplicationContext();

		Intent intent = new Intent(SpeakService5.this, MessageSpeaking.class);
		PendingIntent contentIntent = PendingIntent.getActivity(SpeakService5.this, 0, intent, 0);
		n.setLatestEventInfo(context, appName, message, contentIntent);
		// Id 2 is this service's speaking notification; cancelNotification removes the same id.
		notificationManager.notify(2, n);
		// 打开朗读界面
		if (AppSettings.isKeepTouchStop(SpeakService5.this) || !AppSettings.isFlipScreenStop(SpeakService5.this)
				&& !AppSettings.isShakeStop(SpeakService5.this)) {
			// Because && binds tighter than ||, the speaking screen opens when keep-touch-stop is
			// on or when both flip and shake stopping are off.
			try {
				contentIntent.send();
			} catch (PendingIntent.CanceledException e) {
				// ignored
			}
		}

	}

	private void cancelNotification() {
		// Cancels only id 2, leaving the listening notification with id 1 alone.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
	}

	@Override
	public void onSpeakFinished() {
		stopSpeaking();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pendingMessages = new ConcurrentLinkedQueue<SpokenMessage>();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The detector gets this service as its finish listener, so a detected shake can end in
		// onSpeakFinished and stopSpeaking.
		shakeListener = new ShakeDetector(this, sensor, this);

	}

	@Override
	public void onDestroy() {
		if (ttsBound) {
			ttsBound = false;
			unbindService(ttsConnection);
		}
		// Pending delayed speak tasks are cancelled here, after the TTS binding has been released.
		scheduler.shutdownNow();

		super.onDestroy();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int,
	 * int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// bindService is asynchronous; until it connects, ttsBound stays false and queued messages
		// wait.
		if (!ttsBound) {
			bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), ttsConnection, BIND_AUTO_CREATE);
		}
		// Intent is dereferenced directly; MSG defaults to 0, a queue request.
		int operation = intent.getIntExtra("MSG", 0);
		if (operation == 0) {
			ArrayList rcvMsgList = (ArrayList) intent.getSerializableExtra("rcvMsgList");
			if (messageFormatter == null) {
				// Created lazily on the first queue request and reused for later ones.
				messageFormatter = new ContactsProviderNameResolver(this);
			}
			// Only the first message in the list gets its text converted and set as custom text.
			String formattedText = null;
			Iterator it = rcvMsgList.iterator();
			while (it.hasNext()) {
				SpokenMessage message = (SpokenMessage) it.next();
				// only the first message gets the converted text
				if (formattedText == null) {
					formattedText = messageFormatter.convert(message.getText());
					message.setCustomText(formattedText);
				}
				pendingMessages.offer(message);
			}
			// Scheduling happens here only once bound; otherwise the queue is left for later.
			if (ttsBound) {
				scheduleNextSpeak();
			}

		} else if (1 == operation) {
			stopSpeaking();
		}
		// START_REDELIVER_INTENT makes the system restart the service with the last intent if it
		// is killed before stopping.
		return START_REDELIVER_INTENT;

	}
}
