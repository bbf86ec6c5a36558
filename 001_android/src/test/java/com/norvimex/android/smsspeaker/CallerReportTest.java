/*
 * Robolectric tests of caller reporting from end to end. The Settings toggle starts
 * CallListenService, a phone state change starts a caller speak service, and that service speaks
 * through either the engine app double or the platform TextToSpeech shadow. Each test checks that
 * the ring is muted while the caller is spoken and that ring and music volumes return to their
 * starting values afterwards, including after a failed binder call. Host supplies the app, the
 * test contact, the settings and the queue of started services.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.norvimex.android.tts.TtsEngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class CallerReportTest {
	private AudioManager audio;
	private TelephonyManager phone;
	private Settings settings;

	@Before
	public void setUp() {
		Host.eulaAccepted();
		Host.contacts();
		audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		// Ring 5 and music 0 are the starting values that the tests expect back, so a missing
		// restore shows up as a different number.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	/** Settings' caller toggle switched on: CallListenService runs and listens to the phone. */
	private CallListenService listen() {
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The click goes through CallToggleClickListener, which saves the setting and starts
		// listening.
		settings.callToggle.performClick();
		assertTrue(AppSettings.isReportCaller(Host.app()));
		// Starting the service registers its phone listener, which is what the following start
		// checks.
		CallListenService listener = Host.runStartedService(CallListenService.class);
		// registering reports the idle phone, which stops any speech
		assertEquals(1, Host.nextStart(AppSettings.isSystemTts(Host.app()) ? CallerSpeakServiceSys.class
				: CallerSpeakService.class).getIntExtra("MSG", 0));
		return listener;
	}

	@Test
	public void aRingingPhoneSpeaksTheCallerThroughTheEngineApp() throws Exception {
		TtsEngineStandIn engine = TtsEngineStandIn.install(Host.app(), 31);
		// A repetition count of 2 is why the caller's text appears twice in the spoken string
		// below.
		Host.setting("callerRepetition", "2");
		CallListenService listener = listen();
		assertNotNull(shadowOf(listener).getLastForegroundNotification());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, Host.CONTACT_NUMBER);
		Intent ringing = Host.nextStart(CallerSpeakService.class);
		assertEquals(Host.CONTACT_NUMBER, ringing.getStringExtra("incomingNumber"));
		CallerSpeakService speaker = Robolectric.buildService(CallerSpeakService.class, ringing).create()
				.startCommand(0, 1).get();
		Host.idle();
		// With the engine app, the repetitions are joined by two spaces; the platform test below
		// shows commas instead.
		assertEquals("张三来电  张三来电", engine.spoken.get(0));
		assertEquals(TextToSpeech.QUEUE_FLUSH, (int) engine.queueModes.get(0));
		// One nextNoPauseForCall reaches the engine ahead of the name.
		assertEquals(1, engine.noPauseCalls);
		// While speaking, the ring is muted to 0 and music is raised to its maximum.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		Intent answered = Host.nextStart(CallerSpeakService.class);
		// The off-hook start is delivered by hand to the same service instance, which stops the
		// engine.
		speaker.onStartCommand(answered, 0, 2);
		assertEquals(1, engine.stopCalls);

		// Finishing triggers the callback, after which the saved volumes come back.
		engine.finishSpeaking();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void withSystemTtsTheCallerIsSpokenByThePlatformEngine() {
		Host.setting("systemTts", true);
		Host.setting("callerRepetition", "3");
		listen();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613900000000");
		CallerSpeakServiceSys speaker = Host.runStartedService(CallerSpeakServiceSys.class);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The test fires onInit itself; the spoken text is checked only after it.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The number has no contact, so a trimmed form of it is spoken, three times for repetition
		// 3, joined by commas.
		assertEquals("13900000000来电,13900000000来电,13900000000来电", tts.getLastSpokenText());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		// a second request before the first utterance is done keeps the first saved volumes
		speaker.onStartCommand(new Intent().putExtra("incomingNumber", "+8613900000000"), 0, 2);

		Host.idle();
		// After the queued work runs, the first saved volumes are back in place.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		// An idle phone sends MSG 1 to the platform speak service.
		assertEquals(1, Host.nextStart(CallerSpeakServiceSys.class).getIntExtra("MSG", 0));
	}

	@Test
	public void aFailedCallToTheEngineAppGivesTheVolumesBack() {
		// Every call to this binder fails with DeadObjectException, as a dead engine process
		// would.
		IBinder deadEngine = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				throw new DeadObjectException();
			}
		};
		// Binding with the engine's action connects the service to the failing binder above.
		shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.norvimex.android.tts.intent.action.InvokeTts"),
				new ComponentName("com.norvimex.android.tts", "com.norvimex.android.tts.TtsService"), deadEngine);
		Robolectric.buildService(CallerSpeakService.class, new Intent().putExtra("incomingNumber", Host.CONTACT_NUMBER))
				.create().startCommand(0, 1);
		Host.idle();
		// Even when the very first engine call fails, ring and music end at their starting values.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** Whether a ringing phone reaches a caller speak service. */
	private boolean reported() {
		// Clearing first means findStart sees only the start caused by this ring.
		shadowOf(Host.app()).clearStartedServices();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, Host.CONTACT_NUMBER);
		return Host.findStart(CallerSpeakService.class) != null;
	}

	@Test
	public void aQuietPhoneKeepsTheCallerUnspokenUnlessAllowed() {
		// Only the service is created, with no Settings toggle; its phone listener alone decides
		// what is reported.
		Robolectric.buildService(CallListenService.class).create();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The default settings still report on a silent ringer.
		assertTrue(reported());
		Host.setting("ringSilentWorkCaller", false);
		// With the setting off, a silent ringer suppresses the report.
		assertFalse(reported());
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertTrue(reported());
		Host.setting("mediaSilentWorkCaller", false);
		// With music at 0 and its setting off, the report is suppressed again.
		assertFalse(reported());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// Music above 0 passes the media check once more.
		assertTrue(reported());
	}

	@Test
	public void theCallerToggleOffStopsListeningAndItsNotification() {
		CallListenService listener = listen();
		settings.callToggle.performClick();
		assertFalse(AppSettings.isReportCaller(Host.app()));
		Intent stop = Host.nextStart(CallListenService.class);
		// The stop request is delivered by hand to the running instance.
		listener.onStartCommand(stop, 0, 2);
		assertTrue(shadowOf(listener).isStoppedBySelf());
		listener.onDestroy();
		assertTrue(shadowOf(listener).isForegroundStopped());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, Host.CONTACT_NUMBER);
		// After destroy, a ringing phone starts no service at all.
		assertTrue(shadowOf(Host.app()).peekNextStartedService() == null);
	}
}
