package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for drawables. Like every class here, the values are compile-time constants and
 * must match the packaged resource table.
 */
public final class R$drawable {
    public static final int animate_circle = 2130837504;
    public static final int circle0 = 2130837505;
    public static final int circle1 = 2130837506;
    public static final int circle2 = 2130837507;
    public static final int circle3 = 2130837508;
    public static final int cr_off = 2130837509;
    public static final int cr_on = 2130837510;
    public static final int fingertouch = 2130837511;
    public static final int gfan = 2130837512;
    public static final int ic_menu_manage = 2130837513;
    public static final int ic_menu_settings_holo_black = 2130837514;
    public static final int ic_menu_settings_holo_light = 2130837515;
    public static final int ic_playing = 2130837516;
    public static final int ic_rpt_caller = 2130837517;
    public static final int ic_settings = 2130837518;
    public static final int ic_settings_light = 2130837519;
    public static final int ic_smslisten = 2130837520;
    public static final int icon = 2130837521;
    public static final int info = 2130837522;
    public static final int infoicon = 2130837523;
    public static final int rr_off = 2130837524;
    public static final int rr_on = 2130837525;
    public static final int widget_frame = 2130837526;
}
