/*
 * An immutable value: every field is final and set only in the constructor, so an item never
 * changes after it is listed.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;

import java.io.Serializable;

/**
 * One inbox message as the list shows it: the sender's display name, the body and the formatted
 * date. It travels to the read screens as an intent extra.
 */
public class RowItem implements Serializable {

	private final String sender;

	private final String body;

	private final String date;

	public RowItem(String sender, String body, String date) {
		this.sender = sender;
		this.body = body;
		this.date = date;
	}

	public String getSender() {
		return sender;
	}

	public String getBody() {
		return body;
	}

	public String getDate() {
		return date;
	}

	/**
	 * The text the read screens speak: the decorated sender, two spaces, then the body.
	 */
	public String getReadText(Context context) {
		// The two spaces separate the name from the body in the spoken text; a body "Hi" gives the
		// decorated sender followed by "  Hi".
		return AppSettings.decorateSender(context, sender) + "  " + body;
	}
}
