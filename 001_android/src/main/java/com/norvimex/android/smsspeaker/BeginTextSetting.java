/*
 * Preference screen for the text spoken before and after the sender. onCreate loads the stored
 * values from AppSettings, shows them as summaries, renders a preview line and attaches a change
 * listener to each of the four preferences. Mode 0 disables the before/after fields and shows the
 * disabled preview; any other mode shows the wrapped preview. onPause and onResume pair the
 * analytics session calls.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BeginTextSetting extends PreferenceActivity {
	Preference modePref;
	Preference btReceivedPref;
	Preference beforeSenderPref;
	Preference afterSenderPref;
	/**
	 * Display labels indexed directly by the stored mode and received values. Those values must
	 * lie within these arrays, or the setSummary calls below throw.
	 */
	CharSequence[] modeEntries;
	CharSequence[] receivedEntries;
	TextView previewView;
	/**
	 * These fields are package-visible, and each listener created at the end of onCreate receives
	 * this activity.
	 */
	int mode;
	int received;
	String baseText;
	String disabledPreview;
	String preview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.begin_text_setting);
		setContentView(R.layout.begin_text_setting);
		
		String before, after;
        before = AppSettings.getTextBeforeSender(this);
        after = AppSettings.getTextAfterSender(this);
        
        baseText = getResources().getString(R.string.apologize_unknown_number);
        // Preview shown when the before/after texts are off: the base text in square brackets,
        // followed by the stored speak word.
        disabledPreview = "[" + baseText + "]" + AppSettings.getSpeakWord(this);
        preview = AppSettings.wrapInBrackets(before, after, baseText);
		
        modeEntries = getResources().getTextArray(R.array.begin_text_modes);
        receivedEntries = getResources().getTextArray(R.array.bt_received);

        modePref = findPreference("beginTextMode");
        btReceivedPref = findPreference("btReceived");
        beforeSenderPref = findPreference("textBeforeSender");
        afterSenderPref = findPreference("textAfterSender");
        beforeSenderPref.setSummary(before);
        afterSenderPref.setSummary(after);
                
        mode = AppSettings.getBeginTextMode(this);
        received = AppSettings.getBtReceivedMode(this);
        // Summaries show the label for the stored value. For example, mode 1 shows modeEntries[1].
        modePref.setSummary(modeEntries[mode]);
        btReceivedPref.setSummary(receivedEntries[received]);
        
        previewView = (TextView) findViewById(R.id.beginTextPreview);
        if (mode == 0) {
        	beforeSenderPref.setEnabled(false);
        	afterSenderPref.setEnabled(false);
        	previewView.setText(disabledPreview);
        }
        else {
        	previewView.setText(preview);
        }
        
        modePref.setOnPreferenceChangeListener(new BeginTextSettingChangeListener(this));
        beforeSenderPref.setOnPreferenceChangeListener(new BeginTextChangeListener(this));
        afterSenderPref.setOnPreferenceChangeListener(new BeginTextLabelChangeListener(this));
        btReceivedPref.setOnPreferenceChangeListener(new BtReceivedChangeListener(this));
        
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
		// The returned delay is not used here.
		AppSettings.getDelayTime(this);
	}
}
