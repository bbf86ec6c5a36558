/*
 * Positive-button handler for the license dialog: it stores acceptance in the given preferences
 * and then calls cancel() on the activity when it implements Cancelable.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final SharedPreferences preferences;

	EulaAcceptListener(SharedPreferences preferences, Activity activity) {
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EulaHelper.acceptEula(preferences);
		if (activity instanceof Cancelable) {
			((Cancelable) activity).cancel();
		}
	}
}
