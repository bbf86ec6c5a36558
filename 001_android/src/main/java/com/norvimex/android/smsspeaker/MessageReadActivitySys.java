/*
 * Speaks an SMS text with the platform TextToSpeech engine. onCreate asks the engine to check its
 * voice data, and onActivityResult reacts to the answer in one of three ways: it launches the data
 * installer, creates the engine, or shows the tip panels. The engine calls onInit when it is
 * ready; a successful status registers the completion listener, sets ttsReady and refreshes the
 * play button. Each speak request carries an utterance ID, so a completion callback follows, and
 * it is passed on to doneHandler as an empty message.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 使用系统自带的TTS朗读短信内容.
 *
 */
public class MessageReadActivitySys extends Activity implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	EditText messageText;

	Button playButton;

	Button stopButton;

	private TextToSpeech tts;

	boolean ttsReady;

	/**
	 * Reused for every speak call and holds only the utterance ID entry.
	 */
	private HashMap params = new HashMap();

	private Handler doneHandler = new SysMessageHandler(this);

	private void checkTtsData() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 0);
	}

	final void speakText() {
		// The platform reports utterance completion only for requests that carry an utterance ID,
		// so this entry is what makes onUtteranceCompleted fire.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");
		// QUEUE_FLUSH drops anything still queued or playing before this text starts.
		tts.speak(messageText.getText().toString(), TextToSpeech.QUEUE_FLUSH,
				params);
	}

	final void stopSpeaking() {
		// tts stays null until the data check passes, so stop can be pressed before any engine
		// exists.
		if (tts != null) {
			tts.stop();
		}
	}

	final void updatePlayButton() {
		// Two conditions gate the button here, and no focus is requested, unlike the bound-service
		// variant.
		if (ttsReady && messageText.getText().length() > 0) {
			if (!playButton.isEnabled()) {
				playButton.setEnabled(true);
			}
		} else
			playButton.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the one used in checkTtsData.
		if (requestCode == 0) {
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			// Missing or bad voice data opens the installer; tts stays null, so ttsReady stays
			// false and play stays disabled.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA: {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
				break;
			}
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				// Creating the engine is asynchronous; it becomes usable only when onInit reports
				// SUCCESS.
				tts = new TextToSpeech(this, this);
				break;
			// Any other result code leaves the engine uncreated and shows the tip panels.
			default: {
				View tipOne = findViewById(R.id.ttsInfoPanelSys),
				tipTwo = findViewById(R.id.ttsInfoTextPanelSys);
				tipOne.setVisibility(View.VISIBLE);
				tipTwo.setVisibility(View.VISIBLE);
				break;
			}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_read_sys);

		messageText = (EditText) findViewById(R.id.messageText);
		messageText.addTextChangedListener(new SysMessageTextWatcher(this));

		playButton = (Button) findViewById(R.id.playButton);
		playButton.setOnClickListener(new SpeakSysClickListener(this));
		playButton.setEnabled(false);

		stopButton = (Button) findViewById(R.id.stopButton);
		stopButton.setOnClickListener(new ResetClickListener(this));
		stopButton.setEnabled(false);

		checkTtsData();
	}

	@Override
	protected void onDestroy() {
		// shutdown releases the engine; ttsReady is cleared with it so the flag never claims a
		// released engine.
		if (tts != null) {
			tts.shutdown();
			ttsReady = false;
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
		if (status == TextToSpeech.SUCCESS) {
			// The listener is attached before ttsReady is set, so any speak allowed by the enabled
			// button will report completion.
			tts.setOnUtteranceCompletedListener(this);
			ttsReady = true;
			updatePlayButton();
		}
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
		AppSettings.updateAdView(this);
		// Precondition: the launching intent must carry a RowItem under "smsMessage".
		RowItem sms = (RowItem) getIntent().getSerializableExtra("smsMessage");
		messageText.setText(sms.getReadText(this));
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// The completion callback may arrive off the main thread; posting an empty message 0 hands
		// the work to doneHandler, which was created with the activity.
		doneHandler.sendEmptyMessage(0);
	}
}
