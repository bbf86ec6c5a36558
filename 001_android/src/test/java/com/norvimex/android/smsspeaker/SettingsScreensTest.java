/*
 * Covers the main settings screen and the preference screens it opens. It checks how they follow
 * stored flags, bought features and the installed engine app, which services they start, and how
 * the text screens preview what will be spoken. The EULA is accepted before each test so its
 * dialog stays out of the way. click() taps an entry, choose() feeds a value to its change
 * listener, and opened() takes the next started activity, which consumes queued intents in order.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import com.norvimex.android.tts.TtsEngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() {
		Host.eulaAccepted();
	}

	/** A tap on the entry with this key, as the preference list makes it. */
	private static void click(PreferenceActivity screen, String key) {
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
	}

	/** The user picks a new value for the entry with this key. */
	private static boolean choose(PreferenceActivity screen, String key, Object value) {
		Preference preference = screen.findPreference(key);
		// Calls the listener directly and returns whether it accepted the value. Nothing here
		// stores the value, so tests that need it stored also write it with Host.setting.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	private static String opened(android.app.Activity screen) {
		// Consumes the next started activity, so calls must follow their taps in the same order.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsFollowsTheStoredStateAndTheEngineApp() {
		// Stored auto-read turns the SMS toggle on and makes setup start SmsListenService with MSG
		// 1.
		AppSettings.setAutoRead(Host.app(), true);
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = controller.get();
		assertTrue(settings.smsToggle.isChecked());
		assertFalse(settings.callToggle.isChecked());
		assertEquals(1, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));
		// With no engine app, both the warning and the missing-engine panel show, and the engine's
		// settings entry is disabled.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.warningContainer).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ttsMissingContainer).getVisibility());
		assertFalse(settings.ssttsSettingPref.isEnabled());

		// With version 30 installed, the restart re-checks: the missing panel hides, the extra
		// panel shows and the engine is initialized once, yet the warning stays.
		TtsEngineStandIn engine = TtsEngineStandIn.install(Host.app(), 30);
		controller.pause().stop().restart().resume();
		Host.idle();
		assertEquals(View.GONE, settings.findViewById(R.id.ttsMissingContainer).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ttsExtraContainer).getVisibility());
		assertEquals(1, engine.initializeCalls);
		// On this layout, feedbackButton asks to uninstall the engine app's package.
		settings.findViewById(R.id.feedbackButton).performClick();
		Intent uninstall = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.norvimex.android.tts", uninstall.getDataString());

		// At version 31 the warning container is gone after the next restart.
		TtsEngineStandIn.install(Host.app(), 31);
		controller.pause().stop().restart().resume();
		assertEquals(View.GONE, settings.findViewById(R.id.warningContainer).getVisibility());
	}

	@Test
	public void settingsSwitchesEnginesAndOpensItsScreens() {
		TtsEngineStandIn.install(Host.app(), 31);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(settings.ssttsSettingPref.isEnabled());
		assertFalse(settings.ttsSettingPref.isEnabled());
		// Each tap flips the stored systemTts choice. The engine-app settings entry and the system
		// one are always enabled oppositely.
		click(settings, "systemTts");
		assertTrue(AppSettings.isSystemTts(settings));
		assertTrue(settings.ttsSettingPref.isEnabled());
		assertFalse(settings.ssttsSettingPref.isEnabled());
		click(settings, "systemTts");
		assertFalse(settings.ttsSettingPref.isEnabled());
		assertTrue(settings.ssttsSettingPref.isEnabled());

		// Turning caller reporting on stores the flag, sends the widget STATE_CHANGED broadcast
		// last and starts CallListenService with MSG 1.
		settings.callToggle.performClick();
		assertTrue(AppSettings.isReportCaller(settings));
		assertEquals("com.norvimex.android.smsspeaker.widget.STATE_CHANGED",
				shadowOf(Host.app()).getBroadcastIntents().get(shadowOf(Host.app()).getBroadcastIntents().size() - 1).getAction());
		assertEquals(1, Host.nextStart(CallListenService.class).getIntExtra("MSG", -1));

		settings.onOptionsItemSelected(new RoboMenuItem(R.id.about));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.message)).getText().toString());

		// On this screen these button ids open MsgReadSet and CallerReport.
		settings.findViewById(R.id.ttsPlayButton).performClick();
		assertEquals(MsgReadSet.class.getName(), opened(settings));
		settings.findViewById(R.id.ttsStopButton).performClick();
		assertEquals(CallerReport.class.getName(), opened(settings));
		click(settings, "smsList");
		assertEquals(MessageListActivity.class.getName(), opened(settings));
		click(settings, "moreSettings");
		assertEquals(SettingsMore.class.getName(), opened(settings));
		click(settings, "featureBuy");
		assertEquals(FeaturesBuyActivation.class.getName(), opened(settings));
	}

	@Test
	public void msgReadSetShowsTheChoicesAndLocksWhatIsNotBought() {
		MsgReadSet set = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		// The delay summary is the chosen number of seconds followed by 秒, and the listener
		// refreshes it.
		assertEquals("0 秒", set.findPreference("delayTime").getSummary().toString());
		assertTrue(choose(set, "delayTime", "5"));
		assertEquals("5 秒", set.findPreference("delayTime").getSummary().toString());
		// Without the purchases, the flip-stop and work-time entries are disabled, and their
		// summaries append the disable hints after a dash.
		Preference flip = set.findPreference("flipScreenStop");
		assertFalse(flip.isEnabled());
		assertEquals(set.getString(R.string.flip_screen_stop) + "-" + set.getString(R.string.flip_disable_hint), flip.getSummary());
		assertFalse(set.findPreference("workTimeSetting").isEnabled());
		assertEquals("任何时候都朗读-" + set.getString(R.string.worktime_disable_hint),
				set.findPreference("workTimeSetting").getSummary());

		AppSettings.setFlipDownFeature(set, true);
		AppSettings.setTimeSetFeature(set, true);
		// openStatus 2 selects the 关闭时段内不朗读 summary. Shake-stop and bluetooth stay disabled
		// because those features were not set.
		Host.setting("openStatus", "2");
		set = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		assertTrue(set.findPreference("flipScreenStop").isEnabled());
		assertEquals("关闭时段内不朗读", set.findPreference("workTimeSetting").getSummary());
		assertFalse(set.findPreference("shakeStop").isEnabled());
		assertFalse(set.findPreference("bluetoothOpen").isEnabled());

		click(set, "workTimeSetting");
		assertEquals(StatusSetting.class.getName(), opened(set));
		click(set, "beginText");
		assertEquals(BeginTextSetting.class.getName(), opened(set));
		click(set, "readSenderOnly");
		assertEquals(SenderTextSetting.class.getName(), opened(set));
	}

	@Test
	public void bluetoothListeningFollowsTheDevice() {
		MsgReadSet set = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		// Enabling bluetoothOpen starts DeviceConnectService, which is then run so that it sees
		// the ACL broadcasts.
		choose(set, "bluetoothOpen", true);
		DeviceConnectService service = Host.runStartedService(DeviceConnectService.class);
		// A connect starts SmsListenService with MSG 1, and a disconnect starts it with MSG 0.
		Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		Host.idle();
		assertEquals(1, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));
		Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		Host.idle();
		assertEquals(0, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));

		Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		Host.idle();
		// Consumes the start from the second connect, so the check after onDestroy sees only the
		// start that onDestroy causes.
		Host.nextStart(SmsListenService.class);
		choose(set, "bluetoothOpen", false);
		// Disabling sends DeviceConnectService MSG 0, which makes it stop itself. Its onDestroy
		// then sends MSG 0 to SmsListenService.
		Intent off = Host.nextStart(DeviceConnectService.class);
		assertEquals(0, off.getIntExtra("MSG", -1));
		service.onStartCommand(off, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		service.onDestroy();
		assertEquals(0, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));
	}

	@Test
	public void textScreensPreviewAndChangeWhatIsSpoken() {
		BeginTextSetting begin = Robolectric.buildActivity(BeginTextSetting.class).setup().get();
		// The default mode previews 陌生号码 followed by 说 and leaves the before-sender text disabled.
		// Mode 1 enables it, and the preview puts the chosen text before the sender.
		assertEquals("[陌生号码]说", begin.previewView.getText().toString());
		assertFalse(begin.beforeSenderPref.isEnabled());
		assertTrue(choose(begin, "beginTextMode", "1"));
		assertTrue(begin.beforeSenderPref.isEnabled());
		choose(begin, "textBeforeSender", "收到");
		assertEquals("收到[陌生号码]", begin.previewView.getText().toString());
		assertEquals("收到", begin.beforeSenderPref.getSummary());
		// decorateSender reads the stored preferences, so the chosen values are written first.
		// Mode 1 joins the before text, the name and the after text.
		Host.setting("beginTextMode", "1");
		Host.setting("textBeforeSender", "收到");
		Host.setting("textAfterSender", "的短信");
		assertEquals("收到张三的短信", AppSettings.decorateSender(begin, "张三"));

		SenderTextSetting sender = Robolectric.buildActivity(SenderTextSetting.class).setup().get();
		// With sender-only mode 1, textAfterSenderOnly follows the sender.
		assertEquals("来自[发信人]的短信", sender.previewText.getText().toString());
		choose(sender, "senderTextMode", "1");
		choose(sender, "textAfterSenderOnly", "来信");
		assertEquals("[发信人]来信", sender.previewText.getText().toString());
		Host.setting("senderTextMode", "1");
		Host.setting("textAfterSenderOnly", "来信");
		assertEquals("张三来信", AppSettings.buildSenderLabel(sender, "张三"));

		// Set before the screen opens so repeatPref shows 读2遍, which choosing 3 then turns into
		// 读3遍.
		Host.setting("callerRepetition", "2");
		CallerTextSetting caller = Robolectric.buildActivity(CallerTextSetting.class).setup().get();
		assertEquals("[张三]来电", caller.previewView.getText().toString());
		assertEquals("读2遍", caller.repeatPref.getSummary());
		choose(caller, "callerRepetition", "3");
		assertEquals("读3遍", caller.repeatPref.getSummary());
		// Caller mode 1 places textBeforeCaller before the caller's name.
		choose(caller, "callerRptTextMode", "1");
		choose(caller, "textBeforeCaller", "有电话：");
		assertEquals("有电话：[张三]", caller.previewView.getText().toString());
		Host.setting("callerRptTextMode", "1");
		Host.setting("textBeforeCaller", "有电话：");
		assertEquals("有电话：张三", AppSettings.decorateCaller(caller, "张三"));
	}

	@Test
	public void callerReportAndMoreSettingsShowTheirChoices() {
		CallerReport report = Robolectric.buildActivity(CallerReport.class).setup().get();
		assertTrue(report.findPreference("ringSilentWorkCaller") != null);
		click(report, "callerText");
		assertEquals(CallerTextSetting.class.getName(), opened(report));

		SettingsMore more = Robolectric.buildActivity(SettingsMore.class).setup().get();
		// notificationNoWidget defaults to the foreground-service summary, and value 1 gives 普通通知.
		assertEquals("常驻通知栏（前台服务）", more.noWidgetPref.getSummary());
		assertEquals("普通通知", more.withWidgetPref.getSummary());
		choose(more, "notificationNoWidget", "1");
		assertEquals("普通通知", more.noWidgetPref.getSummary());
		Host.setting("notificationNoWidget", "1");
		// With value 1 stored, creating CallListenService posts notification id 3.
		Robolectric.buildService(CallListenService.class).create();
		assertTrue(shadowOf((android.app.NotificationManager) Host.app().getSystemService(
				android.content.Context.NOTIFICATION_SERVICE)).getNotification(3) != null);
	}
}
