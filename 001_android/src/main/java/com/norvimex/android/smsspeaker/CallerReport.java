/*
 * Preference screen built from the caller_report XML and layout. onPause and onResume pair the
 * analytics session calls, and preference clicks fall through to the default handling.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.umeng.analytics.MobclickAgent;

public class CallerReport extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.caller_report);
		setContentView(R.layout.caller_report);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Adds nothing and returns the superclass result.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The delay value from AppSettings is fetched but not used here.
		AppSettings.getDelayTime(this);
	}

}
