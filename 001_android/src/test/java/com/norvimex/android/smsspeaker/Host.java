/*
 * Gathers the device-side helpers the app's Robolectric tests share: the application, the main
 * looper, preference storage, the started-service queue, incoming SMS broadcasts and a contacts
 * provider. Preference writes use commit() so values exist before an activity or service is built.
 * findStart, nextStart and runStartedService all consume one queue of started services, so an
 * intent passed over while searching is gone for later calls. waitFor and idle work together for
 * work that finishes on the main thread.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The host's part in tests: what the phone around the app provides.
 */
final class Host {
	/**
	 * The only number Contacts resolves, to CONTACT_NAME.
	 */
	static final String CONTACT_NUMBER = "+8613800138000";
	static final String CONTACT_NAME = "张三";

	private Host() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The EULA was accepted on an earlier start. */
	static void eulaAccepted() {
		// Kept in the "eula" preferences file rather than the default preferences.
		app().getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
	}

	static void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
	}

	static void setting(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, value).commit();
	}

	/** The next start of the given service, passing over binds and other services. */
	static Intent nextStart(Class<? extends Service> type) {
		Intent started = findStart(type);
		if (started == null) {
			fail("no start of " + type.getSimpleName());
		}
		return started;
	}

	/** The next start of the given service, or null when none is left. */
	static Intent findStart(Class<? extends Service> type) {
		Intent started;
		// Each getNextStartedService call removes the intent from the queue, so skipped starts of
		// other services are lost.
		while ((started = shadowOf(app()).getNextStartedService()) != null) {
			// A start without a component, an implicit intent, never matches.
			if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		return null;
	}

	/** Runs the next start of the given service, as Android would, and returns the service. */
	static <T extends Service> T runStartedService(Class<T> type) {
		Intent started = nextStart(type);
		// Builds a new service with the started intent and calls onCreate, then onStartCommand
		// with flags 0 and start id 1. idle() then runs whatever the service posted to the main
		// looper.
		T service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	/** Waits for work the app hands to its own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 10 seconds and idles the main looper each round, so results
		// posted back from background threads get delivered. A condition that throws fails the
		// test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			idle();
		}
	}

	/** An SMS-DELIVER PDU in UCS-2, as the radio hands it over. */
	static byte[] pdu(String number, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = number.replace("+", "");
		out.write(0x00); // no service centre address
		out.write(0x04); // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes: +8613800138000 gives 13.
		out.write(digits.length());
		// The type-of-address byte depends only on whether the number starts with +.
		out.write(number.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two per byte with each pair swapped. An odd count is padded with F, so
		// 8613800138000 becomes 8613800138000F, and its pairs 86 … 0F are written as 0x68 … 0xF0.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		out.write(0x00); // protocol identifier
		out.write(0x08); // UCS-2
		byte[] timestamp = { 0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x23 };
		out.write(timestamp, 0, timestamp.length);
		// The body length is written as a single byte counting octets: 你好 gives 4.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	static Intent smsReceived(byte[]... pdus) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", (Object[]) pdus);
		intent.putExtra("format", "3gpp");
		return intent;
	}

	/** The phone's contacts, which know one number. */
	static void contacts() {
		// Registered under the contacts authority, so PhoneLookup queries made by the app reach
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A provider of the phone that the app only reads. */
	abstract static class ReadOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * insert, delete and update change nothing and report a null URI or zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static class Contacts extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(
					new String[] { ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME });
			// Matches the lookup URI's last segment exactly, so only the number in its +86 form
			// finds a name. Any other number yields an empty cursor that still has both columns.
			if (CONTACT_NUMBER.equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { CONTACT_NUMBER, CONTACT_NAME });
			}
			return cursor;
		}
	}
}
