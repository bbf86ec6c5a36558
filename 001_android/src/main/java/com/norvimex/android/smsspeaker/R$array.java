package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for string arrays. Each constant is inlined into callers at build time, so a
 * changed value only reaches code that is rebuilt.
 */
public final class R$array {
    public static final int UMageList = 2131099660;
    public static final int UMgenderList = 2131099661;
    /**
     * SenderTextSetting indexes this array with the sender text mode, so it must hold an entry for
     * every mode value.
     */
    public static final int bt_mode_options = 2131099652;
    public static final int bt_mode_options_values = 2131099653;
    public static final int bt_rcvd_options = 2131099654;
    public static final int bt_rcvd_options_values = 2131099655;
    public static final int caller_repeat_options = 2131099656;
    public static final int caller_repeat_options_values = 2131099657;
    public static final int delay_options = 2131099650;
    public static final int delay_options_values = 2131099651;
    public static final int notification_options = 2131099658;
    public static final int notification_options_values = 2131099659;
    public static final int open_status_options = 2131099648;
    public static final int open_status_options_values = 2131099649;
}
