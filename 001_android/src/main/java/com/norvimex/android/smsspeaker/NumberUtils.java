/*
 * Phone-number helpers. resolveDisplayName picks a contacts resolver by SDK level, and both
 * resolvers rely on normalizeNumber and stripCountryCode.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;

public class NumberUtils {

	/**
	 * Donut (SDK 4) and below use the legacy Contacts resolver; later releases use
	 * ContactsContract. A new resolver is built on each call.
	 */
	public static String resolveDisplayName(final Context context, String input) {
		final TextConverter converter;
		if(Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.DONUT) {
			converter = new ContactsLegacyNameResolver(context);
		} else {
			converter = new ContactsProviderNameResolver(context);
		}
		return converter.convert(input);
	}

	/**
	 * Null input stays null. Only space, parentheses, hyphen, dot and slash are removed, so "+86
	 * (10) 12/34" becomes "+86101234".
	 */
	public static String normalizeNumber(String input) {
	    if (input == null) {
	    	return null;
	    }
	    int len = input.length();
	    StringBuilder ret = new StringBuilder(len);

	    for (int i = 0 ; i < len ; i++) {
	    	char c = input.charAt(i);
	        // drop separator characters, keep everything else
	        if (" ()-./".indexOf(c) == -1) {
	            ret.append(c);
	        }
	    }
		return ret.toString();
	}

	/**
	 * Example: "+86-1234" normalizes to "+861234" and returns "1234". Any other prefix is returned
	 * normalized but otherwise unchanged.
	 */
	public static String stripCountryCode(String input) {
		input = normalizeNumber(input);
		if (input.startsWith("+86")) {
			return  input.substring(3);
		}
		return input;
	}
}
