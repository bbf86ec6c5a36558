/*
 * Background service that registers a CallStateListener for call-state changes. Depending on a
 * notification setting, it also shows a foreground notification, a plain notification, or none.
 * onCreate chooses that mode and starts listening, and onDestroy unregisters and removes whichever
 * notification the mode created. Foreground status is set through reflection, preferring
 * startForeground/stopForeground and falling back to setForeground with a manually posted
 * notification. An intent with MSG 0 stops the service.
 */
package com.norvimex.android.smsspeaker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Service用于监听来电状态.
 */
public class CallListenService extends Service {
	private static final String TAG = CallListenService.class.getSimpleName();

	private TelephonyManager telephonyManager;
	AudioManager audioManager;
	private CallStateListener phoneListener;
	private NotificationManager notificationManager;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	/**
	 * Parameter lists for looking up the foreground methods by reflection. They must match the
	 * Service method signatures exactly, or getMethod throws NoSuchMethodException.
	 */
	private static final Class[] SET_FOREGROUND_SIG = new Class[] { boolean.class };
	private static final Class[] START_FOREGROUND_SIG = new Class[] {
			int.class, Notification.class };
	private static final Class[] STOP_FOREGROUND_SIG = new Class[] { boolean.class };

	/**
	 * Notification mode read in onCreate: 0 gives a foreground notification, 1 a plain one from
	 * NotificationHelper, and any other value none. stopListening relies on the same value to undo
	 * it.
	 */
	private int mode;
	
	/**
	 * Reusable argument arrays for Method.invoke, overwritten before each call.
	 */
	private Object[] boolArgs = new Object[1];
	private Object[] foregroundArgs = new Object[2];
	private Object[] stopArgs = new Object[1];


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			// A missing MSG extra defaults to 1, so only an explicit 0 stops the service. A null
			// intent leaves it running, and START_STICKY asks the system to restart it.
			int msg = intent.getIntExtra("MSG", 1);
			if (0 == msg) {
				stopSelf();
				return START_NOT_STICKY;
			}
		}
		return START_STICKY;
	}

	/**
	 * Puts this Service in the foreground with a notification, falling back to
	 * <code>setForeground</code> where <code>startForeground</code> is not available.
	 */
	@SuppressWarnings("unchecked")
	private void startForegroundNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			// Both newer methods are looked up together. If either is missing, both are nulled and
			// setForeground becomes mandatory; without it, startup fails with
			// IllegalStateException.
			startForegroundMethod = getClass().getMethod("startForeground",
					START_FOREGROUND_SIG);
			stopForegroundMethod = getClass().getMethod("stopForeground",
					STOP_FOREGROUND_SIG);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground",
						SET_FOREGROUND_SIG);
			} catch (NoSuchMethodException ee) {
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
		
		Resources res = getResources();
		String title = res.getString(R.string.app_name);
		String text = res.getString(R.string.reading) + " " + res.getString(R.string.incoming_call);
		String notiText = title + ':' + text;
		long when = System.currentTimeMillis();
		
		Notification notification = new Notification(R.drawable.sc_s,
				notiText, when);
		Intent notificationIntent = new Intent(this, Settings.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, title, text, contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Id 3 matches the id used by stopListening and NotificationHelper, so the matching cancel
		// or stopForeground removes this notification.
		startForegroundCompat(3, notification);
	}

	/**
	 * 停止监听来电
	 */
	private void stopListening() {
		try {
			// Errors from unregistering are ignored so that the notification cleanup below still
			// runs.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
		}
		if (mode == 0) {
			stopForegroundCompat(3);
		} else if (mode == 1){
			NotificationHelper.cancelNotification(this, 3);
		}
	}
	
	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (this.stopForegroundMethod != null) {
			// true asks stopForeground to remove the notification as well.
			this.stopArgs[0] = Boolean.TRUE;
			try {
				this.stopForegroundMethod.invoke(this, stopArgs);
			} catch (InvocationTargetException e) {
				Log.w("SmsSpeaker", "Unable to invoke stopForeground", e);
			} catch (IllegalAccessException e) {
				Log.w("SmsSpeaker", "Unable to invoke stopForeground", e);
			}
			return;
		}

		// Fall back on the old API.
		this.notificationManager.cancel(id);
		// On the old path, foreground status is dropped only after the manually posted
		// notification is cancelled.
		this.boolArgs[0] = Boolean.FALSE;
		invokeMethod(this.setForegroundMethod, this.boolArgs);
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// Use the new version of startForeground if available!
		if (this.startForegroundMethod != null) {
			// The id is autoboxed to Integer so invoke can pass it to the int parameter.
			this.foregroundArgs[0] = id;
			this.foregroundArgs[1] = notification;
			invokeMethod(this.startForegroundMethod, this.foregroundArgs);
			return;
		}

		// Fall back on the old API.
		this.boolArgs[0] = Boolean.TRUE;
		// setForeground shows nothing itself, so the notification is posted separately right
		// after.
		invokeMethod(this.setForegroundMethod, boolArgs);
		this.notificationManager.notify(id, notification);

	}

	/**
	 * Invokes the given method on this Service, logging any failure.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			// Failures inside the invoked method or denied access are logged and swallowed, so
			// callers carry on.
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Log.w("SmsSpeaker", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("SmsSpeaker", "Unable to invoke method", e);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// No binder is offered, so clients control this service only with start commands.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.phoneListener = new CallStateListener(this);
		this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		this.telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// The setting that applies depends on whether the widget is actually enabled. Both
		// settings produce the mode that is used below and in stopListening.
		if (AppSettings.isWidgetActualEnabled(this)) {
			mode = AppSettings.getNotificationWithWidget(this);
		} else {
			mode = AppSettings.getNotificationNoWidget(this);
		}
		if (mode == 0) {
			startForegroundNotification();
		} else if (mode == 1) {
			NotificationHelper.showNotification(this, 3);
		}
	}
	
	@Override
	public void onDestroy() {
		// Cleanup runs before the superclass teardown.
		stopListening();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int seq) {
		// Only platforms up to Donut act here, because onStartCommand, which handles MSG on newer
		// ones, does not exist there.
		final int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
		if (SDK_INT <= Build.VERSION_CODES.DONUT) {
			if (null != intent) {
				int msg = intent.getIntExtra("MSG", 1);
				if (0 == msg) {
					stopSelf();
				}
			}
		}
	}
	
}
