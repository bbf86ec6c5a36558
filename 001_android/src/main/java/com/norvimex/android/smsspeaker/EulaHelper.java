/*
 * Shows the license dialog until the user accepts it. showEulaIfNeeded reads "eula.accepted" from
 * the private "eula" preferences; when it is not set, it builds a cancelable dialog whose message
 * is the raw license resource, sets accept to EulaAcceptListener and decline and cancel to the
 * exit listeners, shows it and returns false. It returns true only when the flag is already set,
 * and acceptEula is what sets it, through the accept listener.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

class EulaHelper {
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}

	static boolean showEulaIfNeeded(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("eula",
				Activity.MODE_PRIVATE);
		CharSequence sequence;

		if (!preferences.getBoolean("eula.accepted", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.accept_eula,
					new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.decline_eula,
					new ExitOnClickListener(activity));
			builder.setOnCancelListener(new ExitOnCancelListener(activity));
			sequence = readEulaText(activity);
			builder.setMessage(sequence);
			builder.create().show();
			// show() does not block, so false means the choice is still pending; the flag is
			// written later, when the accept button is pressed.
			return false;
		}
		return true;
	}

	static void acceptEula(SharedPreferences preferences) {
		preferences.edit().putBoolean("eula.accepted", true).commit();
	}

	static void finishActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * Reads the resource line by line and appends '\n' after every line, including the last; an
	 * IOException yields "", so the dialog still opens with an empty message.
	 */
	private static CharSequence readEulaText(Activity activity) {
		BufferedReader in = null;

		try {
			in = new BufferedReader(new InputStreamReader(activity
					.getResources().openRawResource(R.raw.legaleula)));
			StringBuilder result = new StringBuilder();
			String s;

			while ((s = in.readLine()) != null) {
				result.append(s).append('\n');
			}
			return result;
		} catch (IOException e) {
			return "";
		} finally {
			closeQuietly(in);
		}
	}
}
