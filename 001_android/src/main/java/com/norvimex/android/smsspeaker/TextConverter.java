/*
 * Contract for turning message text into the form that is spoken.
 */
package com.norvimex.android.smsspeaker;

public interface TextConverter {
	/**
	 * Converts the given text for speaking.
	 */
	public abstract String convert(String s);
}
