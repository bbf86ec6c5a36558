/*
 * Stand-in for the analytics SDK's MobclickAgent, which no package registry serves. It takes the
 * calls the app makes and records nothing: there is no analytics service here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * Installs no crash reporter, unlike the Umeng SDK.
	 */
	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
