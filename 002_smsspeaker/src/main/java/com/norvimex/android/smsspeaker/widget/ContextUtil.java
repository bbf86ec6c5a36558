/*
 * Reads and writes the flags that decide what the widget shows. The widget's own enabled flag
 * lives in its default preferences. The other four getters open a context for the speaker app's
 * package and read one boolean from its share file. Each of those getters returns false when that
 * package is not installed or the key is absent, so the widget falls back to its off state.
 */
package com.norvimex.android.smsspeaker.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class ContextUtil {

	/**
	 * Uses getApplicationInfo only as an existence test: it throws NameNotFoundException when the
	 * package is absent, and the info it returns is discarded.
	 */
	public static boolean smsSpeakerInstalled(Context context) {
		final PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getApplicationInfo(Constants.SMSSPEAKER_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static boolean getWidgetEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(Constants.KEY_WIDGET_ENABLED, false);
	}

	/**
	 * commit blocks until the write finishes and returns a success flag that is not checked here.
	 */
	public static void setWidgetEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(Constants.KEY_WIDGET_ENABLED, enabled).commit();
	}

	/**
	 * createPackageContext throws NameNotFoundException for a missing package, and that is the one
	 * failure turned into false here; the three getters below repeat the same pattern.
	 */
	public static boolean getFeatureWidgetEnabled(Context context) {
		boolean enabled;
		try {
			Context proxyContext = context.createPackageContext(
					Constants.SMSSPEAKER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences shareSp = proxyContext
					.getSharedPreferences(Constants.PREFERENCES_SHARE,
							Context.MODE_WORLD_READABLE);
			enabled = shareSp
					.getBoolean(Constants.KEY_FEATURE_WIDGET, false);
		} catch (PackageManager.NameNotFoundException e) {
			enabled = false;
		}
		return enabled;
	}
	
	public static boolean getCallerReportPref(Context context) {
		boolean reportCaller;
		try {
			Context proxyContext = context.createPackageContext(
					Constants.SMSSPEAKER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences shareSp = proxyContext
					.getSharedPreferences(Constants.PREFERENCES_SHARE,
							Context.MODE_WORLD_READABLE);
			reportCaller = shareSp
					.getBoolean(Constants.KEY_REPORT_CALLER, false);
		} catch (PackageManager.NameNotFoundException e) {
			reportCaller = false;
		}
		return reportCaller;
	}
	
	public static boolean getAutoReadPref(Context context) {
		boolean autoRead;
		try {
			Context proxyContext = context.createPackageContext(
					Constants.SMSSPEAKER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences shareSp = proxyContext
					.getSharedPreferences(Constants.PREFERENCES_SHARE,
							Context.MODE_WORLD_READABLE);
			autoRead = shareSp
					.getBoolean(Constants.KEY_AUTO_READ, false);
		} catch (PackageManager.NameNotFoundException e) {
			autoRead = false;
		}
		return autoRead;
	}

	/**
	 * Tells whether the speaker app itself has recorded the widget as switched on, as opposed to
	 * KEY_WIDGET_ENABLED, which only records that a widget instance exists here.
	 */
	public static boolean getWidgetActualEnabled(Context context) {
		boolean widgetActualEnabled;
		try {
			Context proxyContext = context.createPackageContext(
					Constants.SMSSPEAKER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences shareSp = proxyContext
					.getSharedPreferences(Constants.PREFERENCES_SHARE,
							Context.MODE_WORLD_READABLE);
			widgetActualEnabled = shareSp.getBoolean(
					Constants.KEY_WIDGET_ACTUAL_ENABLED, false);
		} catch (PackageManager.NameNotFoundException e) {
			widgetActualEnabled = false;
		}
		return widgetActualEnabled;
	}
}
