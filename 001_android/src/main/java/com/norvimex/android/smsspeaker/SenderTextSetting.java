/*
 * Shows the settings for the text spoken around a sender's name and previews the resulting phrase.
 * onCreate reads the saved before-text, after-text and mode, shows them as preference summaries,
 * and chooses one of two previews: a default one from a fixed prefix and suffix, or a custom one
 * from the saved texts. Three change listeners are attached last, and each is given this activity.
 * Resume and pause are reported to the analytics agent.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SenderTextSetting extends PreferenceActivity {
    CharSequence[] modeOptions;
    Preference modePref;
    String senderLabel;
    Preference textAfterPref;
    Preference textBeforePref;
    TextView previewText;
    String defaultPreview;
    String customPreview;
    int modeIndex;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.settings_sdol);
        setContentView(R.layout.senderonlysetting);
        String beforeSender = AppSettings.getTextBeforeSenderOnly(this);
        String afterSender = AppSettings.getTextAfterSenderOnly(this);
        this.senderLabel = getResources().getString(R.string.sender);
        // With a sender label of "Sender", this is the prefix, then "[Sender]", then the suffix.
        this.defaultPreview = AppSettings.getFromPrefix() + "[" + this.senderLabel + "]" + AppSettings.getSmsSuffix();
        this.customPreview = AppSettings.wrapInBrackets(beforeSender, afterSender, this.senderLabel);
        this.modeOptions = getResources().getTextArray(R.array.bt_mode_options);
        this.modePref = findPreference("senderTextMode");
        this.textBeforePref = findPreference("textBeforeSenderOnly");
        this.textAfterPref = findPreference("textAfterSenderOnly");
        this.textBeforePref.setSummary(beforeSender);
        this.textAfterPref.setSummary(afterSender);
        this.modeIndex = AppSettings.getSenderTextMode(this);
        // The stored mode is used directly as an array index, so it must lie within the bounds of
        // bt_mode_options or this line throws.
        this.modePref.setSummary(this.modeOptions[this.modeIndex]);
        this.previewText = (TextView) findViewById(R.id.beginText);
        // Mode 0 uses the default text, so the custom text fields are disabled
        if (this.modeIndex == 0) {
            this.textBeforePref.setEnabled(false);
            this.textAfterPref.setEnabled(false);
            this.previewText.setText(this.defaultPreview);
        } else {
            this.previewText.setText(this.customPreview);
        }
        // Every field is assigned by this point, so the listeners get a fully set-up activity.
        this.modePref.setOnPreferenceChangeListener(new SenderTypeChangeListener(this));
        this.textBeforePref.setOnPreferenceChangeListener(new SenderTextChangeListener(this));
        this.textAfterPref.setOnPreferenceChangeListener(new SenderAfterTextChangeListener(this));
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // The return value is discarded.
        AppSettings.getDelayTime(this);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
