/*
 * Preference screen for how callers are announced: the text mode, a prefix, a suffix and the
 * repetition count, with a preview TextView under the list. onCreate reads the current values from
 * AppSettings, shows them as summaries, builds a preview for the disabled mode and one for the
 * prefix/suffix mode, and shows the one matching the mode. Each preference gets a change listener
 * constructed with this activity. Pause and resume are reported to the MobclickAgent analytics
 * library, and the ad view is refreshed on start.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * This class shows UI for text mode,text prefix,text suffix and repetition
 * 
 */
public class CallerTextSetting extends PreferenceActivity {

    Preference modePref;
    Preference beforePref;
    Preference afterPref;
    Preference repeatPref;

    CharSequence[] modeEntries;
    CharSequence[] repeatEntries;
    TextView previewView;
    int mode;
    int repeatCount;
    String defaultCaller;
    String disabledPreviewText;
    String enabledPreviewText;

    /**
     * Wraps the caller in brackets between the optional texts, e.g. prefix "Call from ", empty
     * suffix and caller "Ann" give "Call from [Ann]"; a null or empty prefix or suffix is skipped.
     */
    final String buildPreviewText(String prefix, String suffix, String caller) {
        StringBuffer buf = new StringBuffer();

        // prefix
        if (prefix != null && !"".equals(prefix)) {
            buf.append(prefix);
        }
        // caller name
        buf.append("[");
        buf.append(caller);
        buf.append("]");
        // suffix
        if (suffix != null && !"".equals(suffix)) {
            buf.append(suffix);
        }

        return buf.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.caller_text_settings);
        setContentView(R.layout.caller_text_preview);

        String textBeforeCaller = AppSettings.getTextBeforeCaller(this);
        String textAfterCaller = AppSettings.getTextAfterCaller(this);
        defaultCaller = getResources().getString(R.string.default_caller);
        // Mode 0 preview ignores prefix and suffix: the bracketed default caller followed by the
        // call word.
        disabledPreviewText = "[" + defaultCaller + "]" + AppSettings.getCallWord(this);
        enabledPreviewText = buildPreviewText(textBeforeCaller, textAfterCaller, defaultCaller);

        // modeEntries is indexed by the stored mode value directly, repeatEntries by the
        // repetition count minus one.
        modeEntries = getResources().getTextArray(R.array.caller_rpt_mode_items);
        repeatEntries = getResources().getTextArray(R.array.caller_rpt_repetition_items);

        modePref = findPreference("callerRptTextMode");
        beforePref = findPreference("textBeforeCaller");
        afterPref = findPreference("textAfterCaller");

        beforePref.setSummary(textBeforeCaller);
        afterPref.setSummary(textAfterCaller);

        repeatPref = findPreference("callerRepetition");
        mode = AppSettings.getCallerRptTextMode(this);
        modePref.setSummary(modeEntries[mode]);
        repeatCount = AppSettings.getCallerRepetition(this);
        // caution:index vs value
        repeatPref.setSummary(repeatEntries[repeatCount - 1]);

        previewView = (TextView) findViewById(R.id.textPreview);

        // mode 0 disables the prefix and suffix texts
        if (mode == 0) {
            beforePref.setEnabled(false);
            afterPref.setEnabled(false);
            previewView.setText(disabledPreviewText);
        } else {
            previewView.setText(enabledPreviewText);
        }

        // Each listener receives this activity, through which it can update the summaries and the
        // preview.
        modePref.setOnPreferenceChangeListener(new ModeChangeListener(this));
        beforePref.setOnPreferenceChangeListener(new SpeechPrefixListener(this));
        afterPref.setOnPreferenceChangeListener(new SpeechSuffixListener(this));
        repeatPref.setOnPreferenceChangeListener(new IndexChangeListener(this));

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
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
        AppSettings.updateAdView(this);
    }

}
