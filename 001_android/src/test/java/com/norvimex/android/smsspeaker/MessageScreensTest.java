/*
 * Exercises the inbox list and the two message read screens. The list opens a message, one reader
 * speaks through the engine app installed by TtsEngineStandIn, and the other uses Android's
 * TextToSpeech after the voice-data check. Inbox serves as the phone's sms provider, and
 * Host.contacts resolves one sender to a name. reading() builds the Intent both read screens take,
 * and each test then follows the play and stop buttons as the text is set, played, stopped or
 * finished.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvimex.android.tts.TtsEngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
	/**
	 * Two fixed timestamps, so both the ordering and the formatted date can be checked.
	 */
	private static final long OLDER = 1000000000000L;
	private static final long NEWER = 1100000000000L;

	/** The phone's SMS store: two inbox messages, given in the order asked for. */
	public static class Inbox extends Host.ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "address", "body", "date" });
			Object[] older = { 1, "+8613900000000", "旧短信", OLDER };
			Object[] newer = { 2, Host.CONTACT_NUMBER, "新短信", NEWER };
			// Only a date desc order, in any case, puts the newer row first. Any other order, null
			// included, lists the older one first, so a newest-first listing shows the screen asks
			// for date desc.
			boolean newestFirst = "date desc".equalsIgnoreCase(order);
			cursor.addRow(newestFirst ? newer : older);
			cursor.addRow(newestFirst ? older : newer);
			return cursor;
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent reading(String sender, String body) {
		// Sender and body go into a RowItem under smsMessage, the extra both read screens read.
		return new Intent().putExtra("smsMessage", new RowItem(sender, body, ""));
	}

	@Test
	public void theInboxListsNewestFirstAndOpensTheChosenMessage() {
		Host.contacts();
		Robolectric.setupContentProvider(Inbox.class, "sms");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView view = list.getListView();
		View first = view.getAdapter().getView(0, null, view);
		assertEquals(Host.CONTACT_NAME, text(first, R.id.msgSender));
		assertEquals("新短信", text(first, R.id.msgBody));
		assertEquals(TimeFormat.formatDateTime(list, NEWER, false), text(first, R.id.msgDate));
		// The unknown sender is shown as 13900000000, without the +86 it was stored with.
		assertEquals("13900000000", text(view.getAdapter().getView(1, null, view), R.id.msgSender));

		shadowOf(view).performItemClick(0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(MessageReadActivity.class.getName(), opened.getComponent().getClassName());
		// The read text joins the contact name, 说 and two spaces before the body.
		assertEquals("张三说  新短信", ((RowItem) opened.getSerializableExtra("smsMessage")).getReadText(list));

		// With systemTts on, the same kind of tap opens MessageReadActivitySys instead.
		Host.setting("systemTts", true);
		shadowOf(view).performItemClick(1);
		assertEquals(MessageReadActivitySys.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theReadScreenSpeaksThroughTheEngineApp() throws Exception {
		// Installs the engine app at version 31. The screen must call its initialize exactly once
		// during setup.
		TtsEngineStandIn engine = TtsEngineStandIn.install(Host.app(), 31);
		MessageReadActivity screen = Robolectric.buildActivity(MessageReadActivity.class, reading("李四", "你好")).setup().get();
		Host.idle();
		assertEquals("李四说  你好", screen.messageText.getText().toString());
		assertTrue(screen.playButton.isEnabled());
		assertEquals(1, engine.initializeCalls);

		// Play is enabled only while the message text is non-empty, and it follows edits to the
		// text.
		screen.messageText.setText("");
		assertFalse(screen.playButton.isEnabled());
		screen.messageText.setText("读这一句");
		assertTrue(screen.playButton.isEnabled());

		// Speaks the edited text, not the original message. While speaking, only stop is enabled.
		screen.playButton.performClick();
		assertEquals("读这一句", engine.spoken.get(0));
		assertFalse(screen.playButton.isEnabled());
		assertTrue(screen.stopButton.isEnabled());
		screen.stopButton.performClick();
		assertEquals(1, engine.stopCalls);
		assertTrue(screen.playButton.isEnabled());
		assertFalse(screen.stopButton.isEnabled());

		screen.playButton.performClick();
		// The finish callback reaches the screen through the main looper, so idle() is needed
		// before the buttons flip back.
		engine.finishSpeaking();
		Host.idle();
		assertTrue(screen.playButton.isEnabled());
		assertFalse(screen.stopButton.isEnabled());
	}

	@Test
	public void theSystemReadScreenFollowsTheVoiceDataCheck() {
		MessageReadActivitySys screen = Robolectric.buildActivity(MessageReadActivitySys.class, reading("李四", "你好")).setup().get();
		// The screen starts ACTION_CHECK_TTS_DATA for a result. Until that result arrives there is
		// no engine, so a forced tap on play only shows ttsInitFailMessage.
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		screen.playButton.setEnabled(true);
		screen.playButton.performClick();
		assertEquals(Host.app().getString(R.string.ttsInitFailMessage), ShadowToast.getTextOfLatestToast());

		// MISSING_DATA leads to the install-data activity and FAIL to the info panels. Only PASS
		// creates a TextToSpeech.
		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());
		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ttsInfoPanelSys).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ttsInfoTextPanelSys).getVisibility());

		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Play becomes enabled only after onInit reports SUCCESS.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(screen.playButton.isEnabled());
		screen.playButton.performClick();
		assertEquals("李四说  你好", tts.getLastSpokenText());
		// Speech is sent with utterance id 1. Completion, delivered on idle, re-enables play and
		// disables stop.
		assertEquals("1", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
		assertFalse(screen.playButton.isEnabled());
		Host.idle();
		assertTrue(screen.playButton.isEnabled());
		assertFalse(screen.stopButton.isEnabled());
	}

	@Test
	public void withoutTheEngineAppTheReadScreenOffersTheBundledOne() {
		MessageReadActivity screen = Robolectric.buildActivity(MessageReadActivity.class, reading("李四", "你好")).setup().get();
		// Without the engine app, the info panel shows and play stays disabled.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ttsInfoPanel).getVisibility());
		assertFalse(screen.playButton.isEnabled());

		// OK, then the dialog's positive button, copies the bundled NorvimexTTS.apk into the files
		// directory and starts a package-install view of that file's URI.
		screen.okButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		File apk = screen.getFileStreamPath("NorvimexTTS.apk");
		assertTrue(apk.length() > 22 * 40);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		// a part that cannot be written leaves a toast
		apk.delete();
		// A directory at the apk's path makes the copy fail. The screen reports this with a
		// tts_copy_failed toast instead of starting an install.
		apk.mkdirs();
		screen.okButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(Host.app().getString(R.string.tts_copy_failed), ShadowToast.getTextOfLatestToast());
	}
}
