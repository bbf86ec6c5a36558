package com.norvimex.android.smsspeaker;

/**
 * Resource ID for a raw resource file.
 */
public final class R$raw {
    public static final int eula = 2131034112;
}
