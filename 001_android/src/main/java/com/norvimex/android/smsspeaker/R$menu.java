package com.norvimex.android.smsspeaker;

/**
 * Resource ID for the options menu definition.
 */
public final class R$menu {
    public static final int main_menu = 2131296256;
}
