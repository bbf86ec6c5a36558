/*
 * Decodes Base64 text to bytes with the Android platform decoder and its DEFAULT flags.
 */
package com.norvimex.android.security;

import android.util.Base64;

/**
 * Base64 text to bytes, for the keys and signatures of the payment protocol.
 */
public class Base64Util {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
