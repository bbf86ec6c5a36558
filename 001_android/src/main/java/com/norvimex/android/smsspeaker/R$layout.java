package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for layouts, inlined into callers as constants.
 */
public final class R$layout {
    public static final int about = 2130903040;
    public static final int begintextsetting = 2130903041;
    public static final int callerreport = 2130903042;
    public static final int callertextsetting = 2130903043;
    public static final int consumepoints = 2130903044;
    public static final int features_activa_buy = 2130903045;
    public static final int features_activation = 2130903046;
    public static final int message_detail = 2130903047;
    public static final int message_detail_sys = 2130903048;
    public static final int message_item = 2130903049;
    public static final int message_list = 2130903050;
    public static final int more_settings = 2130903051;
    public static final int msgreadset = 2130903052;
    /**
     * Content view of SenderTextSetting; it must provide the beginText view.
     */
    public static final int senderonlysetting = 2130903053;
    /**
     * Content view of SetTimeRange.
     */
    public static final int settime = 2130903054;
    public static final int settings = 2130903055;
    public static final int statussetting = 2130903056;
    public static final int stopprompt = 2130903057;
    public static final int time_range = 2130903058;
    public static final int umeng_analyse_download_notification = 2130903059;
    public static final int umeng_download_notification = 2130903060;
}
