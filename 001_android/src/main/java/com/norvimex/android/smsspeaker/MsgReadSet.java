/*
 * Preference screen built from R.xml.message_read_set. onCreate finds each preference by key,
 * attaches click or change listeners, caches display strings and writes the delay summary. onStart
 * runs on every return and refreshes four feature-gated entries: work time, flip, shake and
 * bluetooth. When AppSettings reports a feature enabled, its entry gets the plain summary and
 * stays enabled. Otherwise the summary gets "-" plus a hint appended and the entry is disabled.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.umeng.analytics.MobclickAgent;

/** 设置选项的Activity */
public class MsgReadSet extends PreferenceActivity {

	/** 上班时间 */
	private Preference workTimePref;

	/**
	 * Starts as AppSettings.getDelayTime; together with delayUnit it forms delayPref's summary
	 * text.
	 */
	int delayMinutes;

	/** 延时设置属性 */
	Preference delayPref;

	String delayUnit;

	/**
	 * Labels indexed by the stored open status to build the work-time summary.
	 */
	private CharSequence[] workTimeEntries;

	private String disabledHint;

	/**
	 * Hint kept apart from disabledHint; disabledHint is used by flip, shake and bluetooth.
	 */
	private String workTimeDisabledHint;

	/** 选中的上班时间 */
	private int workTimeIndex;

	/** 翻转屏幕停止朗读设置 */
	private Preference flipScreenPref;

	/** 摇晃手机停止朗读设置 */
	private Preference shakePref;

	/** 蓝牙设置 */
	private Preference bluetoothPref;

	/** 短信朗读前提示语设置 */
	private Preference beginTextPref;

	/** 只朗读发信人的设置 */
	private Preference readSenderPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.message_read_set);
		setContentView(R.layout.msg_read_set);

		workTimeEntries = getResources().getTextArray(
				R.array.work_time_choice);

		workTimePref = findPreference("workTimeSetting");
		workTimePref
				.setOnPreferenceClickListener(new StatusSettingClickListener(this));

		delayPref = findPreference("delayTime");
		delayMinutes = AppSettings.getDelayTime(this);
		delayUnit = getResources().getString(R.string.delay_unit);
		disabledHint = getString(R.string.flip_disable_hint);
		workTimeDisabledHint = getString(R.string.worktime_disable_hint);
		// For example, a stored delay of 5 gives the summary "5 " followed by the unit string.
		delayPref.setSummary(delayMinutes + " " + delayUnit);
		delayPref
				.setOnPreferenceChangeListener(new IntervalChangeListener(this));

		flipScreenPref = findPreference("flipScreenStop");

		shakePref = findPreference("shakeStop");

		bluetoothPref = findPreference("bluetoothOpen");
		bluetoothPref
				.setOnPreferenceChangeListener(new DeviceConnectToggleListener(this));

		beginTextPref = findPreference("beginText");
		beginTextPref
				.setOnPreferenceClickListener(new BeginTextClickListener(this));

		// Only workTime, beginText and readSender get click listeners, while delay and bluetooth
		// get change listeners; flip and shake get none here.
		readSenderPref = findPreference("readSenderOnly");
		readSenderPref
				.setOnPreferenceClickListener(new SenderTextClickListener(this));
	}

	/**
	 * 暂停Activity个界面;
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 继续Activity个界面;
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 启动Activity个界面;
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppSettings.updateAdView(this);

		// Used directly as an array index, so the stored status must fall within the range of
		// work_time_choice.
		workTimeIndex = AppSettings.getOpenStatus(this);
		if (AppSettings.isTimeSetFeatureEnabled(this)) {
			workTimePref.setSummary(workTimeEntries[workTimeIndex]);
			workTimePref.setEnabled(true);
		} else {
			// Even when disabled, the current choice still shows, followed by the work-time hint.
			workTimePref.setSummary(workTimeEntries[workTimeIndex] + "-"
					+ workTimeDisabledHint);
			workTimePref.setEnabled(false);
		}

		// Flip, shake and bluetooth follow the same pattern: base string alone when enabled, or
		// base string, "-" and disabledHint when not.
		if (AppSettings.isFlipDownFeatureEnabled(this)) {
			flipScreenPref.setSummary(getString(R.string.flip_screen_stop));
			flipScreenPref.setEnabled(true);
		} else {
			flipScreenPref.setSummary(getString(R.string.flip_screen_stop)
					+ "-" + disabledHint);
			flipScreenPref.setEnabled(false);
		}

		if (AppSettings.isShakeFeatureEnabled(this)) {
			shakePref.setSummary(getString(R.string.shake_stop));
			shakePref.setEnabled(true);
		} else {
			shakePref.setSummary(getString(R.string.shake_stop) + "-"
					+ disabledHint);
			shakePref.setEnabled(false);
		}

		if (AppSettings.isBluetoothFeatureEnabled(this)) {
			bluetoothPref.setSummary(getString(R.string.bluetooth_open));
			bluetoothPref.setEnabled(true);
		} else {
			bluetoothPref.setSummary(getString(R.string.bluetooth_open) + "-"
					+ disabledHint);
			bluetoothPref.setEnabled(false);
		}
	}
}
