/*
 * Full-screen activity shown while messages are read aloud. onCreate registers a receiver for the
 * SpeakControl action, takes a full wake lock that also turns the screen on, and disables the
 * keyguard. onStart schedules a FinishSpeakingRunnable to run 360 seconds later. A power-key press
 * or a touch-down starts the speaking service with MSG set to 1. onDestroy undoes each step: it
 * unregisters the receiver, releases the locks and cancels pending tasks.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 朗读短信应用的Activity.
 *
 */
public class MessageSpeaking extends Activity {

	/** 处理朗读控制广播的接收器 */
	private BroadcastReceiver speakControlReceiver;

	/** 朗读控制广播过滤器 */
	private IntentFilter speakControlFilter;

	/** 计划任务调度器 */
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(5);

	/** Wake Lock */
	private PowerManager.WakeLock wakeLock = null;

	/** Keyguard Lock */
	private KeyguardManager.KeyguardLock keyguardLock = null;

	/** 创建广播过滤器 */
	private IntentFilter getSpeakControlFilter() {
		// Built lazily on first use, so the same filter instance is returned on every later call.
		if (null == speakControlFilter) {
			speakControlFilter = new IntentFilter();
			speakControlFilter
					.addAction("com.norvimex.android.smsspeaker.intent.action.SpeakControl");
		} // end if
		return speakControlFilter;
	}

	/** 按键或者手持触屏时，启动朗读短信的service */
	final void stopSpeakService() {
		Intent startServiceIntent = new Intent();
		startServiceIntent.putExtra("MSG", 1);
		// The system-TTS setting is checked first. Otherwise the SDK string is parsed; for
		// example, "4" is not above DONUT (4), which picks SpeakService4, while "8" picks
		// SpeakService5.
		if (AppSettings.isSystemTts(this))
			startServiceIntent.setClass(this, SpeakServiceSys.class);
		else if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT)
			startServiceIntent.setClass(this, SpeakService4.class);
		else
			startServiceIntent.setClass(this, SpeakService5.class);
		this.startService(startServiceIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_speaking);

		// 注册广播
		speakControlReceiver = new FinishBroadcastReceiver(this);
		this.registerReceiver(speakControlReceiver, getSpeakControlFilter());
		// 获取Wake Lock,解锁手机屏幕
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"SmsSpeaker");
		keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("SmsSpeaker");
		// Held for the whole life of the activity and released only in onDestroy.
		wakeLock.acquire();
		keyguardLock.disableKeyguard();

	}

	@Override
	protected void onDestroy() {
		// Any failure while unregistering is swallowed, so the lock release and scheduler shutdown
		// below still run.
		try {
			// 解除广播
			this.unregisterReceiver(speakControlReceiver);
		} catch (Exception e) {
		}
		// 重新启用手机屏幕的锁定
		wakeLock.release();
		keyguardLock.reenableKeyguard();
		// 取消未执行的计划任务
		scheduler.shutdownNow();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press of a held key; returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_POWER
				&& event.getRepeatCount() == 0) {
			stopSpeakService();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 启动延时、计划任务
		scheduler.schedule(new FinishSpeakingRunnable(this), 360,
				TimeUnit.SECONDS);
	}

	/** 手持触屏时，启动朗读短信的service */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN triggers the service, so one tap starts it once instead of again on
		// move or up events.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopSpeakService();
		}
		return super.onTouchEvent(event);
	}

}
