package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.norvimex.android.tts.TtsEngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Calendar;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class SmsReadingTest {
	private TtsEngineStandIn engine;
	private AudioManager audio;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		Host.eulaAccepted();
		Host.contacts();
		shadowOf(Host.app()).grantPermissions(Manifest.permission.BROADCAST_SMS);
		audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Settings' SMS toggle switched on: SmsListenService runs and listens. */
	private SmsListenService listen() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.smsToggle.performClick();
		assertTrue(AppSettings.isAutoRead(Host.app()));
		return Host.runStartedService(SmsListenService.class);
	}

	@Test
	public void anIncomingSmsIsSpokenThroughTheEngineApp() throws Exception {
		engine = TtsEngineStandIn.install(Host.app(), 31);
		// Media volume starts at 0 so the test can see the speaker raise it to the stream maximum
		// while speaking and put it back to 0 afterwards.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		SmsListenService listener = listen();
		assertNotNull(shadowOf(listener).getLastForegroundNotification());

		// Two PDUs arrive in one broadcast, one from the stored contact and one from an unknown
		// number. Only the first utterance gets a sender prefix, the contact's name followed by 说
		// and two spaces; the second is spoken bare even though its sender differs.
		Host.app().sendBroadcast(Host.smsReceived(Host.pdu(Host.CONTACT_NUMBER, "今晚开会"), Host.pdu("+8613900000000", "收到")));
		Host.idle();
		final SpeakService5 speaker = Host.runStartedService(SpeakService5.class);
		// Speaking runs off the test thread, so the test waits for both utterances instead of
		// reading the list at once.
		Host.waitFor(() -> engine.spoken.size() == 2);
		assertEquals("张三说  今晚开会", engine.spoken.get(0));
		assertEquals("收到", engine.spoken.get(1));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// a third message arrives while the first two are being spoken
		Host.app().sendBroadcast(Host.smsReceived(Host.pdu("+8613900000000", "好的")));
		Host.idle();
		// The speaker is already alive, so the second start request goes to the same instance with
		// startId 2, as Android would hand it, instead of building a new service.
		speaker.onStartCommand(Host.nextStart(SpeakService5.class), 0, 2);
		Host.waitFor(() -> engine.spoken.size() == 3);
		assertNotNull(shadowOf(notifications).getNotification(2));

		Intent opened = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MessageSpeaking.class.getName(), opened.getComponent().getClassName());
		ActivityController<MessageSpeaking> screen = Robolectric.buildActivity(MessageSpeaking.class, opened).setup();

		engine.finishSpeaking();
		Host.idle();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(shadowOf(notifications).getNotification(2));
		assertTrue(screen.get().isFinishing());
		assertTrue(shadowOf(speaker).isStoppedBySelf());
	}

	@Test
	public void withSystemTtsTheSmsIsSpokenByThePlatformEngine() throws Exception {
		Host.setting("systemTts", true);
		listen();
		Host.app().sendBroadcast(Host.smsReceived(Host.pdu("+8613900000000", "第一条"), Host.pdu("+8613900000000", "第二条")));
		Host.idle();
		SpeakServiceSys speaker = Host.runStartedService(SpeakServiceSys.class);
		// the platform engine reports that it is ready
		shadowOf(speaker.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ShadowTextToSpeech tts = shadowOf(speaker.tts);
		// Polls for up to ten seconds in 10 ms steps; on timeout the loop just ends and the
		// assertions below fail instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (tts.getSpokenTextList().size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// An unknown sender is named by number with the +86 prefix dropped: +8613900000000 becomes
		// 13900000000.
		assertEquals("13900000000说  第一条", tts.getSpokenTextList().get(0));
		assertEquals("第二条", tts.getSpokenTextList().get(1));
		// getLastParams is static and holds the params of the last speak call, so it shows the
		// second utterance was queued with id 2.
		assertEquals("2", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));

		// the engine reports each utterance as started, then done, in order
		shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		// After those two tasks the service has not stopped yet; it stops itself later, which the
		// poll below waits for.
		assertTrue(!shadowOf(speaker).isStoppedBySelf());
		Host.waitFor(() -> shadowOf(speaker).isStoppedBySelf());
		assertTrue(tts.isStopped());
		assertTrue(schedulerOf(Robolectric.buildService(SpeakServiceSys4.class).create().destroy().get()).isShutdown());
	}

	/**
	 * Reads a private field named scheduler by reflection; ReflectionHelpers throws if the class
	 * has no such field, so a renamed field fails these tests here.
	 */
	private static ScheduledExecutorService schedulerOf(Object owner) {
		return ReflectionHelpers.getField(owner, "scheduler");
	}

	@Test
	public void theSmsToggleOffStopsListeningAndItsNotification() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.smsToggle.performClick();
		SmsListenService listener = Host.runStartedService(SmsListenService.class);
		assertNotNull(shadowOf(listener).getLastForegroundNotification());
		settings.smsToggle.performClick();
		Intent stop = Host.nextStart(SmsListenService.class);
		assertEquals(0, stop.getIntExtra("MSG", -1));
		// Robolectric only records stopSelf, so onDestroy is called by hand to check teardown: the
		// foreground state dropped and every registered receiver removed.
		listener.onStartCommand(stop, 0, 2);
		assertTrue(shadowOf(listener).isStoppedBySelf());
		listener.onDestroy();
		assertTrue(shadowOf(listener).isForegroundStopped());
		assertTrue(shadowOf(Host.app()).getRegisteredReceivers().isEmpty());
	}

	/** Whether an SMS arriving now reaches a speak service. */
	private boolean spoken() {
		// Clears earlier start requests so that findStart sees only one caused by this SMS;
		// without this, a start left from a previous call would read as spoken.
		shadowOf(Host.app()).clearStartedServices();
		Host.app().sendBroadcast(Host.smsReceived(Host.pdu(Host.CONTACT_NUMBER, "在吗")));
		Host.idle();
		return Host.findStart(SpeakService5.class) != null;
	}

	/** Adds an enabled range of the whole day, on the given days. */
	private static void range(boolean on, int days) {
		android.content.ContentValues values = new android.content.ContentValues();
		// Begin 0:00 and end 23:59 cover the whole day, so only the day bits decide whether now
		// falls inside the range.
		values.put("beginhour", 0);
		values.put("beginminutes", 0);
		values.put("endhour", 23);
		values.put("endminutes", 59);
		values.put("daysofweek", days);
		values.put("onoroff", on ? 1 : 0);
		values.put("enabled", 1);
		new WorkTimeDao(Host.app()).open().insert(values);
	}

	/** The RepeatDays bit of today plus the given number of days. */
	private static int dayBit(int plus) {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Monday is bit 0 and Sunday bit 6. On a Wednesday, DAY_OF_WEEK 4 minus MONDAY 2 gives 2,
		// and plus 1 yields 1 << 3 = 8. On a Sunday, 6 + 1 wraps by % 7 to bit 0.
		return 1 << (((day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY) + plus) % 7);
	}

	@Test
	public void theOpenStatusDecidesByTheEnabledRanges() {
		TtsEngineStandIn.install(Host.app(), 31);
		Robolectric.buildService(SmsListenService.class).create();
		assertTrue(spoken());

		// openStatus 1 speaks only inside an enabled on-range that covers now. No range yet stays
		// silent, a range for tomorrow only stays silent, and a range whose days include today
		// speaks.
		Host.setting("openStatus", "1");
		assertTrue(!spoken());
		range(true, dayBit(1));
		assertTrue(!spoken());
		range(true, dayBit(0) | dayBit(3));
		assertTrue(spoken());

		// openStatus 2 silences only inside off-ranges. One two days ahead leaves speaking on,
		// while a day mask of 0 still silences now, so an empty mask does not mean never.
		Host.setting("openStatus", "2");
		range(false, dayBit(2));
		assertTrue(spoken());
		range(false, 0);
		assertTrue(!spoken());
	}

	@Test
	public void aQuietPhoneKeepsSmsUnspokenUnlessAllowed() {
		TtsEngineStandIn.install(Host.app(), 31);
		Robolectric.buildService(SmsListenService.class).create();
		// A vibrate ringer still speaks by default; turning ringSilentWorkMsg off silences SMS
		// until the ringer is normal again.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertTrue(spoken());
		Host.setting("ringSilentWorkMsg", false);
		assertTrue(!spoken());
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertTrue(spoken());

		// ringSilentWorkMsg stays off, but with a normal ringer only media volume decides: volume
		// 0 still speaks until mediaSilentWorkMsg is turned off.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		assertTrue(spoken());
		Host.setting("mediaSilentWorkMsg", false);
		assertTrue(!spoken());
	}

	@Test
	public void withoutTheEngineAppAToastTellsAndNothingIsSpoken() {
		Robolectric.buildService(SmsListenService.class).create();
		assertTrue(!spoken());
		assertEquals(Host.app().getString(R.string.tts_service_disfind), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void senderOnlyModeSpeaksTheSenderLabelAlone() throws Exception {
		engine = TtsEngineStandIn.install(Host.app(), 31);
		// senderOnlyMode replaces the whole utterance with a label built from the contact name,
		// 来自张三的短信; the message text is not spoken.
		Host.setting("senderOnlyMode", true);
		Robolectric.buildService(SmsListenService.class).create();
		Host.app().sendBroadcast(Host.smsReceived(Host.pdu(Host.CONTACT_NUMBER, "今晚开会")));
		Host.idle();
		Host.runStartedService(SpeakService5.class);
		Host.waitFor(() -> engine.spoken.size() == 1);
		assertEquals("来自张三的短信", engine.spoken.get(0));
	}

	@Test
	public void theSpeakingScreenStopsOnTouchPowerKeyOrTimeout() {
		ActivityController<MessageSpeaking> controller = Robolectric.buildActivity(MessageSpeaking.class).setup();
		MessageSpeaking screen = controller.get();
		// Touch and the power key each send the speak service a start with MSG 1; that service is
		// SpeakService5 while systemTts is off.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, Host.nextStart(SpeakService5.class).getIntExtra("MSG", 0));
		screen.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		assertEquals(1, Host.nextStart(SpeakService5.class).getIntExtra("MSG", 0));

		Host.setting("systemTts", true);
		// With systemTts on, the timeout runnable sends the same MSG 1 to SpeakServiceSys instead
		// and finishes the screen; destroying the screen must shut its scheduler down.
		new FinishSpeakingRunnable(screen).run();
		assertEquals(1, Host.nextStart(SpeakServiceSys.class).getIntExtra("MSG", 0));
		assertTrue(screen.isFinishing());
		controller.destroy();
		assertTrue(schedulerOf(screen).isShutdown());
	}

	@Test
	public void threeFaceDownReadingsOrTwoFastShakesEndSpeaking() throws Exception {
		Host.setting("flipScreenStop", true);
		Host.setting("shakeStop", true);
		android.hardware.Sensor sensor = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
		// A one-element array, because the lambda may not assign a local variable; it counts how
		// often the callback runs.
		final int[] finished = { 0 };
		ShakeDetector detector = new ShakeDetector(() -> finished[0]++, sensor, Host.app());
		// Three readings in a row with z at -9 count as face down and end speaking once.
		float[][] faceDown = { { 0, 0, -9 }, { 0, 0, -9 }, { 0, 0, -9 } };
		for (float[] reading : faceDown) {
			detector.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder(sensor, reading).build());
		}
		assertEquals(1, finished[0]);

		// A jump of 300 on x followed by a still reading, each preceded by a 150 ms real-time
		// pause, counts as a shake and ends speaking a second time.
		float[][] shakes = { { 300, 0, 9 }, { 0, 0, 9 } };
		for (float[] reading : shakes) {
			Thread.sleep(150);
			detector.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder(sensor, reading).build());
		}
		assertEquals(2, finished[0]);
	}
}
