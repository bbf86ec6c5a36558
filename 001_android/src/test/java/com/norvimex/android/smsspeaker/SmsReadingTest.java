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
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		SmsListenService listener = listen();
		assertNotNull(shadowOf(listener).getLastForegroundNotification());

		Host.app().sendBroadcast(Host.smsReceived(Host.pdu(Host.CONTACT_NUMBER, "今晚开会"), Host.pdu("+8613900000000", "收到")));
		Host.idle();
		final SpeakService5 speaker = Host.runStartedService(SpeakService5.class);
		Host.waitFor(() -> engine.spoken.size() == 2);
		assertEquals("张三说  今晚开会", engine.spoken.get(0));
		assertEquals("收到", engine.spoken.get(1));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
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
}
