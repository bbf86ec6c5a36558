/*
 * Dialog button listener that finishes the given activity through EulaHelper whichever button is
 * pressed, because the which argument is ignored.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ExitOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EulaHelper.finishActivity(activity);
	}
}
