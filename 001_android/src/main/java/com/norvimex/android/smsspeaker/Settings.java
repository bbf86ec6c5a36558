/*
 * Hosts the app's main settings screen: a preference list from R.xml.preferences plus toggles and
 * buttons from R.layout.main. Each time the screen starts, it checks whether the companion TTS app
 * is installed and current, shows the matching warning panels, binds to that app's TTS service,
 * and restarts the SMS and call listening services that the saved settings turn on. Starting and
 * stopping those services goes through startService with an int "MSG" extra, where 1 starts
 * listening and 0 stops it. onDestroy undoes the binding and removes downloaded temp files.
 */
package com.norvimex.android.smsspeaker;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adsmogo.adview.AdsMogoLayout;
import com.norvimex.android.tts.ITts;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Settings extends PreferenceActivity {

	AdsMogoLayout adsLayout;
	
	private static final String TAG = Settings.class.getSimpleName();
	ITts ttsService;
	boolean isBound;
	private Preference smsListPref;
	Preference ssttsSettingPref;
	Preference ttsSettingPref;
	private Preference systemTtsPref;
	ToggleButton smsToggle;
	ToggleButton callToggle;
	Button helpButton;
	private ImageButton ttsPlayButton;
	private ImageButton ttsStopButton;
	private Button feedbackButton;
	private View ttsMissingView;
	private View extraView;
	private View warningContainer;

	/**
	 * Read from AppSettings.isSystemTts only on platforms newer than Cupcake; on older ones it
	 * keeps its default false.
	 */
	boolean ttsEnabled;

	/**
	 * isBound guards this connection so bindService runs at most once while bound and
	 * unbindService runs only after a bind.
	 */
	private ServiceConnection serviceConnection = new SettingsServiceConnection(this);

	private Handler handler = new SettingsMessageHandler(this);

	private void showAboutDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View layout = factory.inflate(R.layout.about_dialog, null);

		// Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses in
		// the message into tappable links.
		final TextView tv = (TextView) layout.findViewById(R.id.message);
		Linkify.addLinks(tv, Linkify.ALL);

		new AlertDialog.Builder(this).setTitle(R.string.about_settings).setView(layout).setPositiveButton(
				R.string.ok, new EmptyDialogClickListener(this)).show();
	}

	/**
	 * 开启监听短信的服务
	 */
	final void enableSmsListen() {

		Intent i = new Intent();
		// MSG 1 is the start code; SmsListenService stops itself only when MSG is 0, so any other
		// value leaves it listening.
		i.putExtra("MSG", 1);
		i.setClass(this, SmsListenService.class);
		this.startService(i);
	}

	/**
	 * 停止监听短信的服务
	 */
	final void disableSmsListen() {
		// The stop also goes through startService: the service reads MSG 0 and calls stopSelf, so
		// a service that was not running is created first and then stopped.
		Intent i = new Intent();
		i.putExtra("MSG", 0);
		i.setClass(this, SmsListenService.class);
		this.startService(i);
	}

	final void enableCallListen() {

		Intent i = new Intent();
		i.putExtra("MSG", 1);
		i.setClass(this, CallListenService.class);
		this.startService(i);
	}

	/**
	 * 停止监听来电的服务
	 */
	final void disableCallListen() {
		Intent i = new Intent();
		i.putExtra("MSG", 0);
		i.setClass(this, CallListenService.class);
		this.startService(i);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Runs before any preference or view is set up, so the licence check happens on every
		// creation of this screen.
		EulaHelper.showEulaIfNeeded(this);

		//Create Umeng error check
		MobclickAgent.onError(this);
		// The preferences must be added before the findPreference calls below, or they would
		// return null.
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.main);
		smsToggle = (ToggleButton) findViewById(R.id.smsEnabledToggle);
		smsToggle.setOnClickListener(new SmsToggleClickListener(this));
		callToggle = (ToggleButton) findViewById(R.id.phoneEnabledToggle);
		callToggle.setOnClickListener(new CallToggleClickListener(this));
		ttsPlayButton = (ImageButton) findViewById(R.id.ttsPlayButton);
		ttsStopButton = (ImageButton) findViewById(R.id.ttsStopButton);
		ttsPlayButton.setOnClickListener(new OpenMsgReadSetClickListener(this));
		ttsStopButton.setOnClickListener(new OpenCallerReportClickListener(this));
		ttsMissingView = this.findViewById(R.id.ttsMissingContainer);
		warningContainer = this.findViewById(R.id.warningContainer);

		extraView = this.findViewById(R.id.ttsExtraContainer);

		helpButton = (Button) findViewById(R.id.helpButton);
		helpButton.setOnClickListener(new SettingsDialogClickListener(this));
		feedbackButton = (Button) findViewById(R.id.feedbackButton);
		feedbackButton.setOnClickListener(new UninstallTtsClickListener(this));

		smsListPref = findPreference("smsList");
		smsListPref.setOnPreferenceClickListener(new OpenMessageListClickListener(this));
		systemTtsPref = findPreference("systemTts");
		ssttsSettingPref = findPreference("ssttsSetting");
		// The companion TTS settings entry stays disabled when the TTS app is absent; onStart does
		// not re-enable it if the app is installed later.
		if (!AppSettings.isTtsAppInstalled(this)) {
			ssttsSettingPref.setEnabled(false);
		}
		ttsSettingPref = findPreference("ttsSetting");
		// Build.VERSION.SDK is a string, so it is parsed; on API level 3 or lower both system TTS
		// entries are disabled and no change listener is attached.
		if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.CUPCAKE) {
			systemTtsPref.setEnabled(false);
			ttsSettingPref.setEnabled(false);
		} else {
			ttsEnabled = AppSettings.isSystemTts(this);
			systemTtsPref.setOnPreferenceChangeListener(new EnableChangeListener(this));
			// The TTS detail entry starts disabled when system TTS is off; EnableChangeListener
			// handles later changes of the systemTts preference.
			if (!ttsEnabled) {
				ttsSettingPref.setEnabled(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Clearing the flag before unbinding keeps a repeated onDestroy from unbinding twice.
		if (isBound) {
			isBound = false;
			unbindService(serviceConnection);
		}
		// The two files are deleted before the folder because File.delete removes a directory only
		// when it is empty.
		File file = new File("/sdcard/norvimex_temp/NorvimexTTS.apk");
		File file1 = new File("/sdcard/norvimex_temp/SmsShuoWidget.apk");
		File file2 = new File("/sdcard/norvimex_temp/");
		if (file.exists()) {
			file.delete();
		}
		if (file1.exists()) {
			file1.delete();
		}
		if (file2.exists()) {
			file2.delete();
		}
		
		// Ad cleanup runs before super.onDestroy; adsLayout is null if onStart never ran.
		AdsMogoLayout.clear();
		if (adsLayout != null) {
			adsLayout.clearThread();
		}
		super.onDestroy();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			showAboutDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
	    //Create Umeng session
	    super.onPause();
	    MobclickAgent.onPause(this); 
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem helpItem = menu.findItem(R.id.help);
		// The help item is hidden each time the menu is about to be shown, so it never appears on
		// this screen.
		helpItem.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
	    //Create Umeng session
	    super.onResume();
	    MobclickAgent.onResume(this); 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed on every start, and the returned layout is kept for cleanup in onDestroy.
		adsLayout = AppSettings.updateAdView(this);

		// 检查TTS程序是不是安装了
		if (AppSettings.isTtsAppInstalled(this)) {
			// When the TTS app is installed, the missing-app notice is hidden and the service is
			// bound once; an existing binding is reused.
			if (ttsMissingView.getVisibility() == View.VISIBLE) {
				ttsMissingView.setVisibility(View.GONE);
			}
			if (!isBound) {
				bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), serviceConnection,
						BIND_AUTO_CREATE);
			}
		} else {
			ttsMissingView.setVisibility(View.VISIBLE);
		}

		// 检查T如果安装了，检查安装没有，是不是旧版本
		if (AppSettings.isTtsAppOutdated(this)) {
			// Outdated is checked separately from installed, so this extra notice can show even
			// when the missing-app notice is hidden.
			extraView.setVisibility(View.VISIBLE);
		} else {
			extraView.setVisibility(View.GONE);
		}

		// Make warning panel visible if either of above is true.
		if (ttsMissingView.getVisibility() == View.VISIBLE || extraView.getVisibility() == View.VISIBLE) {
			// The warning panel follows its two children: for example missing = GONE and extra =
			// VISIBLE still shows the panel.
			warningContainer.setVisibility(View.VISIBLE);
		} else {
			warningContainer.setVisibility(View.GONE);
		}

		// Listening is only switched on here, never off; a toggle is left as it is when its
		// setting is false.
		if (AppSettings.isAutoRead(this)) {
			smsToggle.setChecked(true);
			enableSmsListen();
		}
		if (AppSettings.isReportCaller(this)) {
			callToggle.setChecked(true);
			enableCallListen();
		}
		// Runs on every start so widgets pick up the toggle states set just above.
		AppSettings.sendWidgetStateChanged(this);
	}

}
