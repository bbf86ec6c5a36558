package com.norvimex.android.smsspeaker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 这个类的工作是监听短信的到来，并将短信发给相应的服务朗读出来。
 */
public class SmsListenService extends Service {
	/**
	 * These are parameter lists for looking up Service foreground methods by reflection.
	 * setForeground(boolean) is the older API; startForeground(int, Notification) and
	 * stopForeground(boolean) are the newer ones.
	 */
	private static final Class[] setForegroundSignature = new Class[] { boolean.class };
	private static final Class[] startForegroundSignature = new Class[] { int.class, Notification.class };
	private static final Class[] stopForegroundSignature = new Class[] { boolean.class };
	

	private NotificationManager notificationManager;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * The argument arrays are reused on every reflective call instead of being allocated each
	 * time.
	 */
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	private SMSMsgReceiver smsReceiver;
	/**
	 * 0 means a foreground notification, 1 means a plain notification with id 1, and any other
	 * value means no notification. stopListening uses the same value to undo whichever was shown.
	 */
	private int listenMode;

	// This is the old onStart method that will be called on the pre-2.0
	// platform. On 2.0 or later we override onStartCommand() so this
	// method will not be called.
	@Override
	public void onStart(Intent intent, int startId) {
		// This runs only on API level 4 and below. "MSG" defaults to 1, so an intent without the
		// extra leaves the service running.
		if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT) {
			if (intent != null) {
				int operation = intent.getIntExtra("MSG", 1);
				// 如果是停止监听的指令，停止服务
				if (operation == 0) {
					this.stopSelf();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册消息接收，用来接收收到的短信
		IntentFilter sysIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver first among ordered SMS receivers. The
		// BROADCAST_SMS permission limits delivery to senders holding it.
		sysIntentFilter.setPriority(Integer.MAX_VALUE);
		this.smsReceiver = new SMSMsgReceiver(this);
		this.registerReceiver(smsReceiver, sysIntentFilter, android.Manifest.permission.BROADCAST_SMS, null);

		// If widget is enabled, enable the notification the widget
		// requires
		// else enable the notification the SMS listening service requires
		if (AppSettings.isWidgetActualEnabled(this)) {
			listenMode = AppSettings.getNotificationWithWidget(this);
		} else {
			listenMode = AppSettings.getNotificationNoWidget(this);
		}
		if (listenMode == 0) {
			showForegroundNotification();
		} else if (listenMode == 1) {
			NotificationHelper.showNotification(this, 1);
		}
	}

	@Override
	public void onDestroy() {
		stopListening();
		super.onDestroy();
	}

	
	AudioManager audioManager;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int,
	 * int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is sticky by default, so the system restarts the listener after killing it.
		// A stop command returns START_NOT_STICKY so it stays stopped.
		int contextmode = START_STICKY;

		if (intent != null) {
			int operation = intent.getIntExtra("MSG", 1);
			// 如果是停止监听的指令，停止服务
			if (operation == 0) {
				this.stopSelf();
				contextmode = START_NOT_STICKY;
			}
		}
		return contextmode;
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (startForegroundMethod != null) {
			// This relies on showForegroundNotification having resolved the methods first. On the
			// old path, setForegroundMethod must be non-null.
			startForegroundArgs[0] = Integer.valueOf(id);
			startForegroundArgs[1] = notification;
			invokeMethod(startForegroundMethod, startForegroundArgs);
			return;
		}
		// Fall back on the old API.
		setForegroundArgs[0] = Boolean.TRUE;
		invokeMethod(setForegroundMethod, setForegroundArgs);
		notificationManager.notify(id, notification);
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	void stopForegroundCompat(int id) {

		// stopForeground(true) also removes the notification, so this path does not cancel it
		// separately.
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			try {
				stopForegroundMethod.invoke(this, stopForegroundArgs);
			} catch (InvocationTargetException e) {
				// Should not happen.
				Log.w("SmsSpeaker", "Unable to invoke stopForeground", e);
			} catch (IllegalAccessException e) {
				// Should not happen.
				Log.w("SmsSpeaker", "Unable to invoke stopForeground", e);
			}
			return;
		}

		// Fall back on the old API. Note to cancel BEFORE changing the
		// foreground state, since we could be killed at that point.
		notificationManager.cancel(id);
		setForegroundArgs[0] = Boolean.FALSE;
		invokeMethod(setForegroundMethod, setForegroundArgs);
	}

	/**
	 * Reflection failures are logged and swallowed, and the caller carries on as if the call
	 * succeeded.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Should not happen.
			Log.w("SmsSpeaker", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			// Should not happen.
			Log.w("SmsSpeaker", "Unable to invoke method", e);
		}
	}

	/**
	 * 用于显示朗读短信的图标和朗读按钮
	 */
	private void showForegroundNotification() {
		this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		try {
			// Newer platforms provide startForeground(int, Notification) and
			// stopForeground(boolean); look them up by reflection.
			startForegroundMethod = this.getClass().getMethod("startForeground", startForegroundSignature);
			stopForegroundMethod = this.getClass().getMethod("stopForeground", stopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
			// see if old method which is now deprecated by startForeground
			// still exists
			try {
				// This is reached only when startForeground is missing. With neither method
				// present, the service cannot run in the foreground, so creation fails.
				setForegroundMethod = this.getClass().getMethod("setForeground", setForegroundSignature);
			} catch (NoSuchMethodException ee) {
				// Should not happen.
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}

		Resources r = this.getResources();
		CharSequence message = r.getString(R.string.ticker_text);
		CharSequence smsListenText = r.getString(R.string.listening_sms);
		CharSequence appName = r.getString(R.string.app_name);
		// The ticker reads "appName:ticker listening", with the three strings joined by a colon
		// and a space.
		message = message + " " + smsListenText;

		CharSequence tickerText = appName + ":" + message;
		long when = System.currentTimeMillis();

		Notification n = new Notification(R.drawable.status_norvimex, tickerText, when);

		Intent intent = new Intent(this, Settings.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		n.setLatestEventInfo(this, appName, message, pendingIntent);

		// FLAG_NO_CLEAR keeps "clear all" from removing the notification. Id 1 is also used by
		// mode 1, but only one mode is active per service instance.
		n.flags |= Notification.FLAG_NO_CLEAR;
		startForegroundCompat(1, n);

	}

	private void stopListening() {
		try {
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			// the receiver may not be registered any more
		}
		if (this.listenMode == 0) {
			stopForegroundCompat(1);
		} else if (this.listenMode == 1) {
			NotificationHelper.cancelNotification(this, 1);
		}
	}
}
