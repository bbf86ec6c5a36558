package com.norvimex.android.smsspeaker.widget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int cr_off=0x7f020000;
        public static final int cr_on=0x7f020001;
        public static final int ic_menu_manage=0x7f020002;
        public static final int ic_menu_settings_holo_black=0x7f020003;
        public static final int ic_menu_settings_holo_light=0x7f020004;
        public static final int ic_settings=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int rr_off=0x7f020007;
        public static final int rr_on=0x7f020008;
        public static final int widget_frame=0x7f020009;
    }
    public static final class id {
        public static final int activateWidget=0x7f060004;
        public static final int dxtNoInstall=0x7f060005;
        public static final int onOffCrBtnWidget=0x7f060002;
        public static final int onOffRrBtnWidget=0x7f060001;
        public static final int settingsBtn=0x7f060003;
        public static final int widget=0x7f060000;
    }
    public static final class layout {
        public static final int widget_switch=0x7f030000;
    }
    public static final class string {
        public static final int activateWidget=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int dxtNoInstall=0x7f050002;
    }
    public static final class xml {
        public static final int widget_switch=0x7f040000;
    }
}
