package com.norvimex.android.smsspeaker;

/**
 * Declares no attribute IDs; nothing here is referenced.
 */
public final class R$attr {
}
