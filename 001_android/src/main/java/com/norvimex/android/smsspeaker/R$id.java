package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for views and menu items. The values are unique within this class; callers pass
 * them to findViewById and similar lookups.
 */
public final class R$id {
    public static final int about_copyright = 2131361792;
    public static final int about_seperatebar = 2131361794;
    public static final int about_support = 2131361793;
    public static final int about_text = 2131361795;
    public static final int app = 2131361851;
    public static final int appIcon = 2131361852;
    public static final int beginAm = 2131361835;
    public static final int beginAm_pm = 2131361834;
    public static final int beginPm = 2131361836;
    /**
     * SenderTextSetting looks this up as the TextView that shows the sender text preview, so the
     * senderonlysetting layout must contain a TextView with this id. Otherwise the cast fails or
     * setText throws.
     */
    public static final int beginText = 2131361798;
    public static final int beginTimeDisplay = 2131361833;
    public static final int blankAreaHolder = 2131361815;
    public static final int buyActivation_btn = 2131361803;
    public static final int callerRptSetBtn = 2131361827;
    public static final int callerText = 2131361799;
    public static final int daysOfWeek = 2131361842;
    public static final int description = 2131361856;
    public static final int digitalClock = 2131361832;
    public static final int endAm = 2131361840;
    public static final int endAm_pm = 2131361839;
    public static final int endPm = 2131361841;
    public static final int endTimeDisplay = 2131361838;
    public static final int feature_desc = 2131361801;
    public static final int feature_name = 2131361800;
    public static final int feature_points = 2131361802;
    public static final int getPoints_button = 2131361807;
    public static final int infoBar = 2131361797;
    public static final int installTtsArea = 2131361808;
    public static final int installTtsBar = 2131361811;
    public static final int install_tts_btn = 2131361810;
    public static final int menu_about = 2131361859;
    public static final int menu_add_time = 2131361858;
    public static final int msgContentText = 2131361821;
    public static final int msgRcvTimeText = 2131361819;
    public static final int msgReadSetBtn = 2131361826;
    public static final int msgSenderText = 2131361818;
    public static final int notification = 2131361854;
    public static final int nottswarn = 2131361809;
    public static final int onOffBar = 2131361828;
    public static final int onOffToggleCallerBtn = 2131361825;
    public static final int onOffToggleMsgBtn = 2131361824;
    public static final int onUseButton = 2131361843;
    public static final int pointsActivation_btn = 2131361804;
    public static final int points_tvw = 2131361805;
    public static final int progress_bar = 2131361857;
    public static final int progress_text = 2131361853;
    public static final int refreshPoints_button = 2131361806;
    public static final int reptCaller = 2131361823;
    public static final int rootLayout = 2131361796;
    public static final int send_button = 2131361813;
    public static final int senderText = 2131361820;
    public static final int smsReading = 2131361822;
    public static final int ssTtsVerArea = 2131361829;
    public static final int stop_button = 2131361814;
    public static final int sysTtsBad = 2131361816;
    public static final int text_to_listen = 2131361812;
    public static final int title = 2131361855;
    public static final int toLabel = 2131361837;
    public static final int ttsInfoBar = 2131361817;
    public static final int umeng_analyse_app = 2131361844;
    public static final int umeng_analyse_appIcon = 2131361845;
    public static final int umeng_analyse_description = 2131361849;
    public static final int umeng_analyse_notification = 2131361847;
    public static final int umeng_analyse_progress_bar = 2131361850;
    public static final int umeng_analyse_progress_text = 2131361846;
    public static final int umeng_analyse_title = 2131361848;
    public static final int uninstall_btn = 2131361830;
    public static final int worktime_list = 2131361831;
}
