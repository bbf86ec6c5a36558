package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for preference XML screens.
 */
public final class R$xml {
    public static final int caller_prefs = 2130968576;
    public static final int caller_report = 2130968577;
    public static final int features_buy = 2130968578;
    public static final int features_more = 2130968579;
    public static final int more_settings = 2130968580;
    public static final int msgreadset = 2130968581;
    public static final int setting_prefs = 2130968582;
    public static final int settings_bt = 2130968583;
    /**
     * Must define the keys "senderTextMode", "textBeforeSenderOnly" and "textAfterSenderOnly".
     * findPreference returns null for a missing key, and SenderTextSetting then throws when it
     * sets the summary.
     */
    public static final int settings_sdol = 2130968584;
    public static final int status_prefs = 2130968585;
    /**
     * Must define "timeRangeType", a CheckBoxPreference "on", "beginTime", "endTime" and a
     * RepeatPreference "setRepeat", or the casts and calls in SetTimeRange fail.
     */
    public static final int worktime_prefs = 2130968586;
}
