/*
 * Holds shared keys, action strings, the other app's package name and the command codes passed
 * between the widget's classes.
 */
package com.norvimex.android.smsspeaker.widget;

public class Constants {

	public static final String LOGTAG = "smsspeaker.widget";

	public static final boolean DEBUG = false;

	// 是否启动Widget
	public static final String KEY_WIDGET_ENABLED = "KEY_WIDGET_ENABLED";
	// Widget动作
	public static final String WIDGET_ACTIONED_ACTION = "com.norvimex.android.smsspeaker.WIDGET_ACTIONED";
	// 实际启动
	public static final String KEY_WIDGET_ACTUAL_ENABLED = "WIDGET_ACTUAL_ENABLED";
	/**
	 * Name of the preferences file read from inside the speaker app's package context, not the
	 * widget's own defaults.
	 */
	public static final String PREFERENCES_SHARE = "share";
	public static final String KEY_REPORT_CALLER = "KEY_REPORT_CALLER";
	public static final String KEY_AUTO_READ = "KEY_AUTO_READ";
	public static final String KEY_FEATURE_WIDGET = "KEY_FEATURE_WIDGET";
	public static final String WIDGET_CHANGED_ACTION = "com.norvimex.android.smsspeaker.widget.STATE_CHANGED";
	public static final String SMSSPEAKER_PACKAGE = "com.norvimex.android.smsspeaker";

	/**
	 * These values are sent as the int extra TYPE to StateSwitchService; NONE, which is 0, is the
	 * default read when the extra is missing and means no command.
	 */
	public class WidgetMessageType {
		public static final int NONE = 0;
		public static final int SETTING = 1;
		public static final int ACTIVATE = 2;
		public static final int RCV_MSG = 3;
		public static final int CALLER_RPT = 4;
		public static final int OPEN_STATE = 5;
		public static final int ACTUAL_ENABLE = 6;
		public static final int ACTUAL_DISABLE = 7;
	}
}
