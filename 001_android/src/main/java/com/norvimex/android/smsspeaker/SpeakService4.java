/*
 * Runs as a started service that reads SMS messages aloud through a bound remote TTS service. Each
 * start intent either queues a list of messages (MSG 0) or stops speaking (MSG 1). Queued messages
 * are spoken by tasks on a scheduled executor after the user's delay. The TTS callback, the
 * connection and a shake detector all hold this service and share its queue and flags.
 * stopSpeaking ends a run: it stops TTS, removes the shake listener and notification 2, stops the
 * service and broadcasts that speaking stopped.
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

public class SpeakService4 extends Service implements SpeakFinishListener {
	private static final String TAG = SpeakService4.class.getSimpleName();

	/**
	 * Speak tasks run on these pool threads, not on the main thread; the thread-safe queue lets
	 * them poll while onStart offers.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
	/**
	 * Created in onCreate, so it is null until then.
	 */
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
	 * Reset to -1, its starting value, after every stop.
	 */
	int previousVolume = -1;

	final ITtsCallback ttsCallback = new SpeakService4Callback(this);

	// Class for interacting with the main interface of the service.
	private ServiceConnection ttsConnection = new SpeakService4Connection(this);

	final void scheduleNextSpeak() {
		// An empty queue schedules nothing, so a run with no messages leaves no task behind.
		if (pendingMessages.isEmpty()) {
			// Nothing to play
			return;

		}

		// Read again on each call, so a changed delay applies to the next message; a delay of 3
		// runs the task 3 seconds later.
		delaySeconds = AppSettings.getDelayTime(this);
		scheduler.schedule(new SpeakService4Task(this), delaySeconds, TimeUnit.SECONDS);

	}

	final void stopSpeaking() {
		if (previousVolume == 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
		}
		previousVolume = -1;
		// TTS is stopped only while bound and speaking; a RemoteException is swallowed so the
		// finally block always runs.
		try {
			if (ttsBound) {
				if (tts.isSpeaking()) {
					tts.stop();
				}
			}
		} catch (RemoteException e) {
			// ignored, cleanup follows below
		} finally {
			// The flag makes unregistering happen at most once per registration, even if
			// stopSpeaking runs twice.
			if (sensorRegistered) {
				sensorManager.unregisterListener(shakeListener);
				sensorRegistered = false;
			}
			cancelNotification();
			stopSelf();
			broadcastStopped();
		}
	}

	/**
	 * MSG 1 is the same code onStart treats as a stop request.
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

		Intent intent = new Intent(SpeakService4.this, MessageSpeaking.class);
		PendingIntent contentIntent = PendingIntent.getActivity(SpeakService4.this, 0, intent, 0);
		n.setLatestEventInfo(context, appName, message, contentIntent);
		// Id 2 keeps this notification apart from id 1, which SmsListenService uses for its own
		// notification.
		notificationManager.notify(2, n);
		// 打开朗读界面
		if (AppSettings.isKeepTouchStop(SpeakService4.this) || !AppSettings.isFlipScreenStop(SpeakService4.this)
				&& !AppSettings.isShakeStop(SpeakService4.this)) {
			// Precedence makes this keep-touch-stop OR (not flip-stop AND not shake-stop); with
			// keep-touch off, flip off and shake on, the speaking screen is not opened.
			try {
				contentIntent.send();
			} catch (PendingIntent.CanceledException e) {
				// ignored
			}
		}

	}

	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels by id only, so it does nothing when no notification 2 is showing.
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
		// getDefaultSensor returns null when the device has no accelerometer; ShakeDetector
		// receives it either way.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeListener = new ShakeDetector(this, sensor, this);
	}

	@Override
	public void onDestroy() {
		if (ttsBound) {
			ttsBound = false;
			unbindService(ttsConnection);
		}
		// shutdownNow also drops speak tasks that are waiting out their delay, so nothing speaks
		// after destruction.
		scheduler.shutdownNow();

		super.onDestroy();

	}

	// This is the old onStart method that will be called on the pre-2.0
	// platform. On 2.0 or later we override onStartCommand() so this
	// method will not be called.
	@Override
	public void onStart(Intent intent, int startId) {
		// Binds on every start until bound; the bind completes asynchronously, so ttsBound can
		// still be false below.
		if (!ttsBound) {
			bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), ttsConnection, BIND_AUTO_CREATE);
		}
		if (intent != null) {
			// A missing MSG extra defaults to 0, so an intent without it is treated as a queue
			// request.
			int operation = intent.getIntExtra("MSG", 0);
			if (operation == 0) {
				// The intent must carry rcvMsgList when MSG is 0, because it is iterated without a
				// null check.
				ArrayList rcvMsgList = (ArrayList) intent.getSerializableExtra("rcvMsgList");
				if (messageFormatter == null) {
					messageFormatter = new ContactsLegacyNameResolver(this);
				}
				// Staying null until the first message is converted means only that message gets
				// custom text; later ones are queued unchanged.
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
				// With TTS not yet bound, the messages stay queued and nothing is scheduled here.
				if (ttsBound) {
					scheduleNextSpeak();
				}
			}  
			else if (1 == operation) {
				stopSpeaking();
			}
			// Called only when the intent is non-null.
			super.onStart(intent, startId);
		}
	}

}
