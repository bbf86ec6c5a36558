package com.norvimex.android.smsspeaker;

/**
 * Resource IDs for colors, inlined into callers as constants.
 */
public final class R$color {
    public static final int ampm_off = 2131165184;
    public static final int ampm_on = 2131165185;
    public static final int ltgrey = 2131165188;
    public static final int red = 2131165187;
    public static final int white = 2131165186;
}
