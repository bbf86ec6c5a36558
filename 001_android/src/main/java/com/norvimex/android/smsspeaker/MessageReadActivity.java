/*
 * Shows one SMS text in an editable field and speaks it through a separate TTS service that the
 * activity binds to by intent action. The play button is usable only while three things hold
 * together: the TTS app is installed (ttsReady), the service is bound (serviceBound), and the text
 * is not empty. onStart runs on every return to the screen. It rechecks the install, hides the
 * install tip once the app is present, binds if not yet bound, and reloads the text from the
 * "smsMessage" extra. onDestroy unbinds.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;
import com.umeng.analytics.MobclickAgent;

/** 朗读短信内容的Activity */
public class MessageReadActivity extends Activity {
	/**
	 * Set from AppSettings.isTtsAppInstalled in both onCreate and onStart, so it tracks installs
	 * made while the activity was stopped.
	 */
	boolean ttsReady;

	final ITtsCallback ttsCallback = new SpeakCompletedCallback(this);

	EditText messageText;

	Button playButton;

	boolean serviceBound;

	Button stopButton;

	ITts ttsService;

	Button okButton;

	Handler handler = new MessageReadHandler(this);

	private View tipPanelOne;
	private View tipPanelTwo;

	private ServiceConnection ttsConnection = new TtsServiceConnection(this);

	private Handler stateHandler = new ControlButtonHandler(this);

	/**
	 * Enables the button only when it goes from disabled to enabled, so focus moves once. For
	 * example, typing a second character leaves the already enabled button alone and does not pull
	 * focus back to it.
	 */
	final void updatePlayButton() {
		if (ttsReady && serviceBound) {
			if (messageText.getText().length() > 0) {
				if (!playButton.isEnabled()) {
					playButton.setEnabled(true);
					playButton.requestFocus();
					playButton.requestFocusFromTouch();
				}
			} else {
				playButton.setEnabled(false);
			}
		} else
			playButton.setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_read);

		ttsReady = AppSettings.isTtsAppInstalled(this);
		tipPanelOne = findViewById(R.id.ttsInfoPanel);
		tipPanelTwo = findViewById(R.id.ttsInfoTextPanel);
		// Both tip panels appear only when the TTS app is missing; onStart hides them again once
		// it is installed.
		if (!ttsReady) {
			tipPanelOne.setVisibility(View.VISIBLE);
			tipPanelTwo.setVisibility(View.VISIBLE);
		}

		okButton = (Button) findViewById(R.id.ttsInfoOk);
		okButton
				.setOnClickListener(new MessageReadDialogClickListener(this));

		messageText = (EditText) findViewById(R.id.messageText);
		messageText.addTextChangedListener(new MessageTextWatcher(this));

		playButton = (Button) findViewById(R.id.playButton);
		playButton.setOnClickListener(new SpeakTextClickListener(this));
		// Starts disabled; only updatePlayButton can enable it, once all three conditions hold.
		playButton.setEnabled(false);

		stopButton = (Button) findViewById(R.id.stopButton);
		stopButton.setOnClickListener(new StopSpeakClickListener(this));
		stopButton.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared before unbinding, so the unbind call runs at most once.
		if (serviceBound) {
			serviceBound = false;
			unbindService(ttsConnection);
		}
		super.onDestroy();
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

		ttsReady = AppSettings.isTtsAppInstalled(this);
		if (ttsReady) {
			if (tipPanelOne.getVisibility() == View.VISIBLE) {
				tipPanelOne.setVisibility(View.GONE);
				tipPanelTwo.setVisibility(View.GONE);
			}
			// The guard keeps repeated onStart calls from binding a second time while a binding is
			// already recorded.
			if (!serviceBound)
				bindService(new Intent(
						"com.norvimex.android.tts.intent.action.InvokeTts"),
						ttsConnection, Context.BIND_AUTO_CREATE);
		}
		// Precondition: the launching intent must carry a RowItem under "smsMessage"; getReadText
		// is called on it directly.
		RowItem sms = (RowItem) getIntent().getSerializableExtra("smsMessage");
		messageText.setText(sms.getReadText(this));
		// While the install tip is showing, focus goes to its OK button rather than to the message
		// field.
		if (tipPanelOne.getVisibility() == View.VISIBLE) {
			okButton.requestFocus();
			okButton.requestFocusFromTouch();
		}
	}

}
