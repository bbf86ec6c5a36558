/*
 * Shared helpers: a key=value text parser used for the order and payment answers, and thin
 * wrappers that show a progress dialog or an alert with only an OK button.
 */
package com.norvimex.android.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil {

	/**
	 * Splits text on the separator into key=value pairs. The value is everything after the first
	 * '=', so it may hold '=' itself; a part without '=' is skipped.
	 */
	public static JSONObject toJsonObject(String text, String separator) throws JSONException {
		JSONObject result = new JSONObject();
		// The separator is a regular expression for String.split, so ";", "\n" and "&" act
		// literally; trailing empty parts are dropped. For example "a=1&&b=x=y" gives a=1 and
		// b=x=y.
		for (String pair : text.split(separator)) {
			int index = pair.indexOf('=');
			// Requiring index > 0 also skips a part that starts with '=', which would have an
			// empty key. A repeated key keeps its last value, because put replaces the earlier
			// one.
			if (index > 0) {
				result.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return result;
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void showAlert(Activity activity, String title, String message, int iconId) {
		// The OK button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(activity).setIcon(iconId).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
