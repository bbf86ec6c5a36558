/*
 * Shows the extra notification settings from R.xml.pref_more. It reads two saved notification
 * choices as indexes into the notificationSummaries array and shows the matching text as each
 * preference's summary when the screen starts. Separate change listeners are attached to the
 * no-widget and with-widget preferences.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.umeng.analytics.MobclickAgent;

public class SettingsMore extends PreferenceActivity {
	Preference noWidgetPref;
	Preference withWidgetPref;
	/**
	 * Both indexes are read once in onCreate and must lie within summaries, or onStart throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int noWidgetIndex;
	int withWidgetIndex;
	CharSequence[] summaries;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_more);
		setContentView(R.layout.more);
		noWidgetIndex = AppSettings.getNotificationNoWidget(this);
		withWidgetIndex = AppSettings.getNotificationWithWidget(this);
		summaries = getResources().getTextArray(R.array.notificationSummaries);
		noWidgetPref = findPreference("notificationNoWidget");
		// The listener receives this activity, so it can reach the index fields and summary arrays
		// kept here.
		noWidgetPref.setOnPreferenceChangeListener(new MoreIndexChangeListener(this));
		withWidgetPref = findPreference("notificationWithWidget");
		withWidgetPref.setOnPreferenceChangeListener(new MoreSecondIndexChangeListener(this));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
	    //Create Umeng session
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
	    //Create Umeng session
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
		// For example, a stored index of 1 shows summaries[1]; onStart repeats this each time the
		// screen becomes visible.
		noWidgetPref.setSummary(summaries[noWidgetIndex]);
		withWidgetPref.setSummary(summaries[withWidgetIndex]);
	}
}
