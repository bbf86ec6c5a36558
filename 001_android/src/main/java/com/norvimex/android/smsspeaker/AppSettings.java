/*
 * Static helpers that read and write the app's settings, build the text spoken around a sender or
 * caller name, check for companion packages, copy bundled APKs out of the assets and open the
 * package installer, and keep the ad banner in step with the ads flag. Settings live in two
 * stores: most options sit in the default shared preferences, while the widget, ads, auto-read and
 * caller-report flags sit in the separate "share" file. Label builders read a mode getter and then
 * either use fixed locale-chosen words (mode 0) or the user's own before/after texts, joined by
 * joinParts. installWidgetApk copies its asset itself, while installTtsApk expects copyTtsApkFiles
 * to have succeeded first.
 */
package com.norvimex.android.smsspeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.adsmogo.adview.AdsMogoLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AppSettings {
	/**
	 * Name of the separate preferences file opened by the widget, ads, auto-read and caller-report
	 * accessors; the flip-down, shake, bluetooth and time-set flags are kept in the default
	 * preferences instead, so a key must always be read from the store it was written to.
	 */
	private static final String TABLE = "share";
	private static final String KEY_FEATURE_WIDGET = "KEY_FEATURE_WIDGET";
	private static final String KEY_FEATURE_FLIPDOWN = "KEY_FEATURE_FLIPDOWN";
	private static final String KEY_FEATURE_SHAKE = "KEY_FEATURE_SHAKE";
	private static final String KEY_FEATURE_BLUETOOTH = "KEY_FEATURE_BLUETOOTH";
	private static final String KEY_FEATURE_TIMESET = "KEY_FEATURE_TIMESET";
	/**
	 * Public because isAdsRemoved also checks this key in the default preferences, so it can be
	 * set from either store.
	 */
	public static final String KEY_FEATURE_RMVADS = "KEY_FEATURE_RMVADS";
	public static final String WIDGET_ACTUAL_ENABLED = "WIDGET_ACTUAL_ENABLED";
	private static final String KEY_AUTO_READ = "KEY_AUTO_READ";
	public static final String KEY_REPORT_CALLER = "KEY_REPORT_CALLER";

	public static void logDebug(String tag, String info) {
	}

	public static void logError(String tag, String info, Exception ex) {
	}

	/**
	 * Chooses the frame around a sender name from senderTextMode: 0 puts getFromPrefix before and
	 * getSmsSuffix after, and any other value uses the user's sender-only texts. For example, mode
	 * 1 with before-text "New from " and an empty after-text gives "New from Bob", because
	 * joinParts drops empty parts.
	 */
	public static String buildSenderLabel(Context context, String sender) {
		String prePart;
		String postPart;

		if (AppSettings.getSenderTextMode(context) == 0) {
			prePart = AppSettings.getFromPrefix();
			postPart = AppSettings.getSmsSuffix();
		} else {
			prePart = AppSettings.getTextBeforeSenderOnly(context);
			postPart = AppSettings.getTextAfterSenderOnly(context);
		}
		return joinParts(prePart, postPart, sender);
	}

	/**
	 * List preferences store their values as strings, so this and the other int getters parse the
	 * stored string and keep the initial value when parsing throws; here both a missing key and
	 * bad text give 0.
	 */
	public static int getOpenStatus(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int status = 0;

		try {
			status = Integer.parseInt(prefs.getString("openStatus", "0"));
		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * The two fallbacks differ: a missing key parses the default "1" to 1, but a stored
	 * non-numeric value leaves the initial 0 because the catch swallows the error.
	 */
	public static int getCallerRepetition(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int repetition = 0;

		try {
			repetition = Integer.parseInt(prefs.getString("callerRepetition",
					"1"));
		} catch (Exception e) {
		}
		return repetition;
	}

	/**
	 * Builds the text put before spoken content from the btReceived mode. With caller "Ann", mode
	 * 0 gives "", mode 1 gives decorateSender's output plus ": ", mode 2 gives "Ann: ", and any
	 * other value falls through the switch and returns "".
	 */
	public static String getCallerPrefix(Context context, String caller) {
		String prefix = "";

		switch (getBtReceivedMode(context)) {
		case 0: // empty prefix
			break;
		case 1: // decorated sender
			prefix = decorateSender(context, caller);
			prefix += ": ";
			break;
		case 2: // plain sender
			prefix = caller + ": ";
		}
		return prefix;
	}

	/**
	 * Concatenates prePart, string and postPart, skipping an outer part when it is null or empty.
	 * The middle string is always appended, so a null there becomes the text "null" by
	 * StringBuffer's rules.
	 */
	private static String joinParts(String prePart, String postPart, String string) {
		String text;
		StringBuffer templateResult = new StringBuffer();

		if (prePart != null && !"".equals(prePart)) {
			templateResult.append(prePart);
		}
		templateResult.append(string);
		if (postPart != null && !"".equals(postPart)) {
			templateResult.append(postPart);
		}
		text = templateResult.toString();
		return text;
	}

	/**
	 * Same joining rule as joinParts, but the sender is wrapped in square brackets, e.g. ("To ",
	 * null, "Bob") gives "To [Bob]".
	 */
	public static String wrapInBrackets(String prefix, String postfix, String sender) {
		StringBuffer templateResult = new StringBuffer();

		if (prefix != null && !"".equals(prefix)) {
			templateResult.append(prefix);
		}
		templateResult.append("[");
		templateResult.append(sender);
		templateResult.append("]");
		if (postfix != null && !"".equals(postfix)) {
			templateResult.append(postfix);
		}
		return templateResult.toString();
	}

	/**
	 * Notification choice used while the widget is active; defaults to 1, but unparsable text
	 * gives 1 as well, since the initial value matches the default.
	 */
	public static int getNotificationWithWidget(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int notificationWithWidget = 1;

		try {
			notificationWithWidget = Integer.parseInt(prefs.getString(
					"notificationWithWidget", "1"));
		} catch (Exception e) {
		}
		return notificationWithWidget;
	}

	/**
	 * Counterpart for when there is no widget; defaults to 0 and falls back to 0 on bad text.
	 */
	public static int getNotificationNoWidget(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int notificationNoWidget = 0;

		try {
			notificationNoWidget = Integer.parseInt(prefs.getString(
					"notificationNoWidget", "0"));
		} catch (Exception e) {
		}
		return notificationNoWidget;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the widget package is absent, which is
	 * the only thing that makes this return false.
	 */
	public static boolean isWidgetAppInstalled(Context context) {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();

		try {
			pm.getApplicationInfo("com.norvimex.android.smsspeaker.widget", 0);
			isInstalled = true;
		} catch (NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * Sends a bare broadcast with the widget's state-changed action and no extras, so receivers
	 * must re-read the stored flags themselves.
	 */
	static void sendWidgetStateChanged(Context context) {
		Intent intent = new Intent("com.norvimex.android.smsspeaker.widget.STATE_CHANGED");

		context.sendBroadcast(intent);
	}

	/**
	 * True only when the widget package is installed and its versionCode is below 2; an absent
	 * package counts as not outdated, so callers need isWidgetAppInstalled to tell the two cases
	 * apart.
	 */
	public static boolean isWidgetAppOutdated(Context context) {
		boolean isOutdated = false;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;

		try {
			pi = pm.getPackageInfo(
					"com.norvimex.android.smsspeaker.widget", 0);
			if (pi.versionCode < 2)
				isOutdated = true;
			else
				isOutdated = false;
		} catch (NameNotFoundException e) {
			isOutdated = false;
		}
		return isOutdated;
	}

	/**
	 * The flip-down, shake, bluetooth and time-set flags all default to false in the default
	 * preferences; their setters use commit(), which writes synchronously before returning.
	 */
	public static boolean isFlipDownFeatureEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isFlipDownFeatureEnabled = prefs.getBoolean(
				KEY_FEATURE_FLIPDOWN, false);

		return isFlipDownFeatureEnabled;
	}

	public static void setFlipDownFeature(Context context, boolean enabled) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		prefs.edit().putBoolean(KEY_FEATURE_FLIPDOWN, enabled).commit();
	}

	public static boolean isShakeFeatureEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isShakeFeatureEnabled = prefs.getBoolean(KEY_FEATURE_SHAKE,
				false);

		return isShakeFeatureEnabled;
	}

	public static void setShakeFeature(Context context, boolean enabled) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		prefs.edit().putBoolean(KEY_FEATURE_SHAKE, enabled).commit();
	}

	public static boolean isBluetoothFeatureEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isBTFeatureEnabled = prefs.getBoolean(KEY_FEATURE_BLUETOOTH,
				false);

		return isBTFeatureEnabled;
	}

	public static void setBluetoothFeature(Context context, boolean enabled) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		prefs.edit().putBoolean(KEY_FEATURE_BLUETOOTH, enabled).commit();
	}

	public static boolean isTimeSetFeatureEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isTSFeatureEnabled = prefs.getBoolean(KEY_FEATURE_TIMESET,
				false);

		return isTSFeatureEnabled;
	}

	public static void setTimeSetFeature(Context context, boolean enabled) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		prefs.edit().putBoolean(KEY_FEATURE_TIMESET, enabled).commit();
	}

	/**
	 * Read from the "share" file, not the default preferences, so a value written to the default
	 * store under this key is not seen here.
	 */
	public static boolean isWidgetFeatureEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);
		boolean isWidgetFeatureEnabled = prefs.getBoolean(KEY_FEATURE_WIDGET,
				false);

		return isWidgetFeatureEnabled;
	}

	/**
	 * Kept apart from the feature flag above: that one records the feature setting, and this one
	 * records a separate enabled state that setWidgetActualEnabled writes.
	 */
	public static boolean isWidgetActualEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);
		boolean isWidgetActualEnabled = prefs.getBoolean(WIDGET_ACTUAL_ENABLED,
				false);

		return isWidgetActualEnabled;
	}

	public static void setWidgetActualEnabled(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);

		prefs.edit().putBoolean(WIDGET_ACTUAL_ENABLED, enabled).commit();
	}

	public static void setWidgetFeature(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);

		prefs.edit().putBoolean(KEY_FEATURE_WIDGET, enabled).commit();
	}

	/**
	 * True if either store holds the flag as true: the "share" file is checked first and the
	 * default preferences only when it is false. setAdsRemoved writes only the "share" file, so
	 * setting false there does not undo a true left in the default preferences.
	 */
	public static boolean isAdsRemoved(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);
		boolean isEnabled =  prefs.getBoolean(KEY_FEATURE_RMVADS, false);
		
		if(!isEnabled)
		{
			// fall back to the default preferences
			SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
			isEnabled=pref.getBoolean(KEY_FEATURE_RMVADS, false);
		}
		return isEnabled;
		
	}

	public static void setAdsRemoved(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);

		prefs.edit().putBoolean(KEY_FEATURE_RMVADS, enabled).commit();
	}
	
	/**
	 * Auto-read and caller-report flags are stored in the "share" file and default to false.
	 */
	public static boolean isAutoRead(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);
		boolean isAutoRead = prefs.getBoolean(KEY_AUTO_READ, false);

		return isAutoRead;
	}

	public static void setAutoRead(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);

		prefs.edit().putBoolean(KEY_AUTO_READ, enabled).commit();
	}

	public static boolean isReportCaller(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);
		boolean isReportCaller = prefs.getBoolean(KEY_REPORT_CALLER, false);

		return isReportCaller;
	}

	public static void setReportCaller(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(TABLE,
				Context.MODE_WORLD_READABLE);

		prefs.edit().putBoolean(KEY_REPORT_CALLER, enabled).commit();
	}

	/**
	 * Mode 0 appends getCallWord straight after the name with no space between; any other
	 * callerRptTextMode frames the name with the user's caller texts through joinParts.
	 */
	public static String decorateCaller(Context context, String caller) {
		if (getCallerRptTextMode(context) == 0) {
			caller = caller + getCallWord(context);
		} else {
			caller = joinParts(getTextBeforeCaller(context), getTextAfterCaller(context), caller);
		}
		return caller;
	}

	/**
	 * Same scheme as decorateCaller but driven by beginTextMode, using getSpeakWord for mode 0 and
	 * the user's sender texts otherwise.
	 */
	public static String decorateSender(Context context, String sender) {
		if (getBeginTextMode(context) == 0) {
			sender = sender + getSpeakWord(context);
		} else {
			sender = joinParts(getTextBeforeSender(context), getTextAfterSender(context), sender);
		}
		return sender;
	}

	public static int getBeginTextMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int beginTextMode = 0;

		try {
			beginTextMode = Integer.parseInt(prefs.getString("beginTextMode",
					"0"));
		} catch (Exception e) {
		}
		return beginTextMode;
	}

	public static int getCallerRptTextMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int beginTextMode = 0;

		try {
			beginTextMode = Integer.parseInt(prefs.getString(
					"callerRptTextMode", "0"));
		} catch (Exception e) {
		}
		return beginTextMode;
	}

	public static int getSenderTextMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int senderTextMode = 0;

		try {
			senderTextMode = Integer.parseInt(prefs.getString("senderTextMode",
					"0"));
		} catch (Exception e) {
		}
		return senderTextMode;
	}

	/**
	 * Reads the "btReceived" key; getCallerPrefix acts on the values 0, 1 and 2 and treats
	 * anything else like 0.
	 */
	public static int getBtReceivedMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int senderTextMode = 0;

		try {
			senderTextMode = Integer.parseInt(prefs.getString("btReceived",
					"0"));
		} catch (Exception e) {
		}
		return senderTextMode;
	}

	/**
	 * The free-text getters default to "", which joinParts treats the same as an absent part.
	 */
	public static String getTextBeforeSender(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textBeforeSender = prefs.getString("textBeforeSender", "");

		return textBeforeSender;
	}

	public static String getTextAfterSender(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textAfterSender = prefs.getString("textAfterSender", "");

		return textAfterSender;
	}

	public static String getTextBeforeCaller(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textBeforeCaller = prefs.getString("textBeforeCaller", "");

		return textBeforeCaller;
	}

	public static String getTextAfterCaller(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textAfterCaller = prefs.getString("textAfterCaller", "");

		return textAfterCaller;
	}

	/**
	 * Stored as a boolean and separate from senderTextMode, which is what buildSenderLabel
	 * actually consults.
	 */
	public static boolean isSenderOnlyMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isSenderOnlyMode = prefs.getBoolean("senderOnlyMode", false);

		return isSenderOnlyMode;
	}

	public static String getTextBeforeSenderOnly(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textBeforeSenderOnly = prefs.getString("textBeforeSenderOnly", "");

		return textBeforeSenderOnly;
	}

	public static String getTextAfterSenderOnly(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String textAfterSenderOnly = prefs.getString("textAfterSenderOnly", "");

		return textAfterSenderOnly;
	}

	/**
	 * The stop-trigger options all default to false.
	 */
	public static boolean isKeepTouchStop(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isKeepTouchStop = prefs.getBoolean("keepTouchStop", false);

		return isKeepTouchStop;
	}

	public static boolean isFlipScreenStop(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isFlipScreenStop = prefs.getBoolean("flipScreenStop", false);

		return isFlipScreenStop;
	}

	public static boolean isShakeStop(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isShakeStop = prefs.getBoolean("shakeStop", false);

		return isShakeStop;
	}

	/**
	 * Returns one of two fixed strings, the first when the default locale's country code equals
	 * "tw" ignoring case and the second otherwise. getFromPrefix, getSpeakWord and getCallWord
	 * make the same country test, so all four always switch together.
	 */
	public static String getSmsSuffix() {
		String suffix, countryCode;

		countryCode = Locale.getDefault().getCountry();
		if ("tw".equalsIgnoreCase(countryCode)) {
			suffix = "\u7684\u7c21\u8a0a";
		} else {
			suffix = "\u7684\u77ed\u4fe1";
		}
		return suffix;
	}

	public static String getFromPrefix() {
		String prefix, countryCode;

		countryCode = Locale.getDefault().getCountry();
		if ("tw".equalsIgnoreCase(countryCode)) {
			prefix = "\u4f86\u81ea";
		} else {
			prefix = "\u6765\u81ea";
		}
		return prefix;
	}

	public static String getSpeakWord(Context context) {
		String speakWord, countryCode;

		countryCode = Locale.getDefault().getCountry();
		if ("tw".equalsIgnoreCase(countryCode)) {
			speakWord = "\u8aaa";
		} else {
			speakWord = "\u8bf4";
		}
		return speakWord;
	}

	public static String getCallWord(Context context) {
		String callWord, countryCode;

		countryCode = Locale.getDefault().getCountry();
		if ("tw".equalsIgnoreCase(countryCode)) {
			callWord = "\u4f86\u96fb";
		} else {
			callWord = "\u6765\u7535";
		}
		return callWord;
	}

	/**
	 * Defaults to 0 and also falls back to 0 when the stored text does not parse.
	 */
	public static int getDelayTime(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int delayTime = 0;

		try {
			delayTime = Integer
					.parseInt(prefs.getString("delayTime", "0"));
		} catch (Exception e) {
		}
		return delayTime;
	}

	/**
	 * The four silent-work flags default to true, unlike most booleans here.
	 */
	public static boolean isRingSilentWorkMsg(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isRingSilent = prefs.getBoolean("ringSilentWorkMsg", true);

		return isRingSilent;
	}

	public static boolean isMediaSilentWorkMsg(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isMediaSilent = prefs.getBoolean("mediaSilentWorkMsg", true);

		return isMediaSilent;
	}

	public static boolean isRingSilentWorkCaller(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isRingSilent = prefs.getBoolean("ringSilentWorkCaller", true);

		return isRingSilent;
	}

	public static boolean isMediaSilentWorkCaller(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isMediaSilent = prefs.getBoolean("mediaSilentWorkCaller", true);

		return isMediaSilent;
	}

	public static boolean isTtsAppInstalled(Context context) {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();

		try {
			pm.getApplicationInfo("com.norvimex.android.tts", 0);
			isInstalled = true;
		} catch (NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	public static boolean isSystemTts(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isSystemTts = prefs.getBoolean("systemTts", false);

		return isSystemTts;
	}

	public static boolean isBluetoothOpen(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isOpen = prefs.getBoolean("bluetoothOpen", false);

		return isOpen;
	}

	/**
	 * True only when the package is installed with versionCode below 31; an absent package returns
	 * false, so check isTtsAppInstalled as well.
	 */
	public static boolean isTtsAppOutdated(Context context) {
		boolean isOutdated = false;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;

		try {
			pi = pm.getPackageInfo(
					"com.norvimex.android.tts",
					0);
			if (pi.versionCode < 31)
				isOutdated = true;
			else
				isOutdated = false;
		} catch (NameNotFoundException e) {
			isOutdated = false;
		}
		return isOutdated;
	}

	/**
	 * Builds one file in app-private storage by appending the assets "sstts1" through "sstts22" in
	 * order to a single output stream; installTtsApk opens that file. Any IOException, such as a
	 * missing part, is logged and makes this return false, and the parts written before it stay in
	 * the file; the finally block closes whatever streams are still open.
	 */
	public static boolean copyTtsApkFiles(Context context) {
		AssetManager assets = context.getAssets();
		InputStream isTtsApk = null;
		boolean blRet = true;
		FileOutputStream osTtsApk = null;

		try {
			osTtsApk = context.openFileOutput("NorvimexTTS.apk",
					Context.MODE_WORLD_READABLE);
			// the apk is stored in the assets as numbered parts
			for (int i = 1; i <= 22; i++) {
				isTtsApk = assets.open("sstts" + i);
				StreamCopier.copyStream(isTtsApk, osTtsApk);
				isTtsApk.close();
			}
		} catch (IOException ex) {
			AppSettings.logError("copyTtsApkFile", "", ex);
			blRet = false;
		} finally {
			if (isTtsApk != null) {
				try {
					isTtsApk.close();
				} catch (IOException ex) {
				}
			}
			if (osTtsApk != null) {
				try {
					osTtsApk.close();
				} catch (IOException ex) {
				}
			}
		}
		return blRet;
	}

	/**
	 * Only launches the installer view on the file already written; it does not copy, so
	 * copyTtsApkFiles must have returned true beforehand.
	 */
	public static void installTtsApk(Context context) {
		Intent promptInstall = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(
						Uri.fromFile(context.getFileStreamPath("NorvimexTTS.apk")),
						"application/vnd.android.package-archive");
		context.startActivity(promptInstall);
	}

	/**
	 * Returns quietly, without starting any activity, when the copy fails.
	 */
	static void installWidgetApk(Activity activity) {
		if (!copyWidgetApk(activity)) {
			return;
		}
		Intent promptInstall = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(
						Uri.fromFile(activity.getFileStreamPath("SmsShuoWidget.apk")),
						"application/vnd.android.package-archive");
		activity.startActivity(promptInstall);
	}

	/**
	 * Copies the single asset "sswgt" to the file that installWidgetApk hands to the installer; an
	 * IOException is logged and gives false.
	 */
	private static boolean copyWidgetApk(Activity activity) {
		AssetManager assets = activity.getAssets();
		InputStream isWidgetApk = null;
		boolean blRet = true;
		FileOutputStream osTtsApk = null;

		try {
			osTtsApk = activity.openFileOutput("SmsShuoWidget.apk",
					Context.MODE_WORLD_READABLE);
			isWidgetApk = assets.open("sswgt");
			StreamCopier.copyStream(isWidgetApk, osTtsApk);
			isWidgetApk.close();
		} catch (IOException ex) {
			AppSettings.logError("copyWidgetApkFile", "", ex);
			blRet = false;
		} finally {
			if (isWidgetApk != null) {
				try {
					isWidgetApk.close();
				} catch (IOException ex) {
				}
			}
			if (osTtsApk != null) {
				try {
					osTtsApk.close();
				} catch (IOException ex) {
				}
			}
		}
		return blRet;
	}

	/**
	 * Keeps the ad banner inside R.id.panel, which must be a LinearLayout, in step with
	 * isAdsRemoved. An existing banner is found by tag, so repeated calls never add a second one:
	 * if ads are removed, any banner is detached and null is returned; otherwise one is created
	 * when missing and added at full width. The return value is the banner now in the panel, or
	 * null.
	 */
	public static AdsMogoLayout updateAdView(Activity activity) {
		LinearLayout panel = (LinearLayout) activity.findViewById(R.id.panel);
		AdsMogoLayout amg = (AdsMogoLayout)panel.findViewWithTag("AD_VIEW_TAG");
		
		if(AppSettings.isAdsRemoved(activity))
		{
			if(amg!=null)
			{
				panel.removeView(amg);
			}
			amg = null;
		}
		else
		{
			if(amg==null)
			{
				amg = new AdsMogoLayout(activity, "YOUR_ADSMOGO_APP_ID",false);
				// This tag is how later calls find the banner again through findViewWithTag.
				amg.setTag("AD_VIEW_TAG");
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        	panel.addView(amg, params);
			}
		}
		return amg;
    }
}
