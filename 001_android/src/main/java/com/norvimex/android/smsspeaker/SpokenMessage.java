/*
 * Holds a message's text and suffix, plus an optional custom text, and builds the string to speak
 * from them according to the sender-only setting.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;

import java.io.Serializable;

public class SpokenMessage implements Serializable {

	private String text;

	private String suffix;
	
	private String customText;
	
	private boolean hasCustomText = false;

	public SpokenMessage() {
	}

	public SpokenMessage(String text, String suffix) {
		this.text = text;
		this.suffix = suffix;
	}

	public String getText() {
		return text;
	}

	public String getSpeech(Context context) {
		if (AppSettings.isSenderOnlyMode(context)) {
			
			// In sender-only mode, nothing is spoken unless setCustomText was called. When it was,
			// the label uses customText, or text when customText is null or empty.
			if (hasCustomText) {
				if(customText != null && !"".equals(customText)){
					return AppSettings.buildSenderLabel(context, customText);
				} else{
					return AppSettings.buildSenderLabel(context, this.text);
				}
			} else {
				return "";
			}
		} else {
			
			if (hasCustomText) {
				String textWithSender;
				if(customText != null && !"".equals(customText)){
					textWithSender = AppSettings.decorateSender(context, customText);
				} else{
					textWithSender = AppSettings.decorateSender(context, text);
				}
				
				// For example, a decorated sender "X" and suffix "hi" give "X  hi", joined by two
				// spaces.
				return (textWithSender + "  " + suffix);
			} else {
				// Without setCustomText, only the suffix is spoken and text is not used.
				return suffix;
			}
		}
	}

	/**
	 * Passing null or "" still sets the flag, so getSpeech then falls back to text.
	 */
	public void setCustomText(String customText) {
		this.customText = customText;
		hasCustomText = true;
	}

}
