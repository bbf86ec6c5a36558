/*
 * Runs the checks and parsing around a purchase with the order server, and offers the bundled TTS
 * engine for install. checkActivation gates a purchase on connectivity. requestPayInfo posts the
 * order through ApiClient and reads the key=value answer with DialogUtil.toJsonObject.
 * parsePayResult reads the payment service's answer with the same parser, in nested layers. Every
 * failure becomes a result object carrying its error text instead of an exception, so callers
 * check the result rather than catch.
 */
package com.norvimex.android.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.norvimex.android.smsspeaker.AppSettings;
import com.norvimex.android.smsspeaker.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Purchases through the order server, and the offer to install the bundled TTS engine.
 */
public class ActivationManager {
	private final Activity activity;

	public ActivationManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when a purchase can start now, that is when the device has a network connection.
	 * Otherwise the user is told and the result is false.
	 */
	public boolean checkActivation() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, so the null test must come
		// before isConnected.
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			return true;
		}
		Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * Asks the order server for the signed order. Its answer is key=value lines: success, and
	 * content and sign, or error. A failed request gives success false with the network's error.
	 */
	public SignedResult requestPayInfo(String subject, String body, float price) {
		SignedResult result = new SignedResult();
		try {
			// Subject and body are URL-encoded in UTF-8 so that a '&' or '=' inside them cannot
			// split the request. A null body is sent as empty. The price is appended with float's
			// own text form, for example 9.9f gives "price=9.9".
			String request = "subject=" + URLEncoder.encode(subject, "utf-8") + "&body="
					+ URLEncoder.encode(body == null ? "" : body, "utf-8") + "&price=" + price;
			// The answer is split into lines. A line such as "sign=ab==" keeps its trailing '='
			// characters, because only the first '=' separates key from value.
			JSONObject answer = DialogUtil.toJsonObject(new ApiClient(activity).post("order", request), "\n");
			// Only the exact text "true" counts. A missing key gives optString's empty string, so
			// success is false.
			result.setSuccess("true".equals(answer.optString("success")));
			// The null fallback leaves a missing field null, so callers can tell it apart from a
			// field that is present but empty.
			result.setContent(answer.optString("content", null));
			result.setSign(answer.optString("sign", null));
			result.setError(answer.optString("error", null));
		} catch (IOException e) {
			// On both failure paths only the error is filled; success is never set here and keeps
			// the value SignedResult starts with.
			result.setError(e.toString());
		} catch (JSONException e) {
			result.setError(e.toString());
		}
		return result;
	}

	/**
	 * Reads "resultStatus={...};memo={...};result={...}". The payment counts as made only when the
	 * result's own success field says "true".
	 */
	public PayResult parsePayResult(String result) {
		PayResult payResult = new PayResult();
		try {
			JSONObject fields = DialogUtil.toJsonObject(result, ";");
			// For example, "resultStatus={9000};memo={};result={success=\"true\"&sign=x}" gives
			// status "9000", an empty memo, and a result that is split again on '&'.
			payResult.setResultStatus(unwrap(fields.optString("resultStatus")));
			payResult.setMemo(unwrap(fields.optString("memo")));
			JSONObject order = DialogUtil.toJsonObject(unwrap(fields.optString("result")), "&");
			// Quotes are removed first, so both true and "true" with quotes count as success.
			payResult.setSuccess("true".equals(order.optString("success").replace("\"", "")));
		} catch (JSONException e) {
			// A parse failure puts its text in memo and leaves success unset.
			payResult.setMemo(e.toString());
		}
		return payResult;
	}

	/**
	 * Drops the braces around a value, "{9000}" giving "9000".
	 */
	private static String unwrap(String value) {
		// A missing field arrives as "" from optString, fails the test and comes back unchanged;
		// "{}" gives "".
		if (value.startsWith("{") && value.endsWith("}")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	/**
	 * Offers to install the TTS engine that the app carries: Install copies it out of the assets
	 * and opens the package installer on it.
	 */
	public void show() {
		new AlertDialog.Builder(activity).setTitle(R.string.tts_install_title)
				.setMessage(R.string.tts_install_message)
				.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The installer opens only after the copy out of the assets succeeded;
						// otherwise the user just sees the toast.
						if (AppSettings.copyTtsApkFiles(activity)) {
							AppSettings.installTtsApk(activity);
						} else {
							Toast.makeText(activity, R.string.tts_copy_failed, Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
