/*
 * Dialog cancel listener that finishes the given activity through EulaHelper whenever the dialog
 * is cancelled rather than answered with a button.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	ExitOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		EulaHelper.finishActivity(activity);
	}

}
