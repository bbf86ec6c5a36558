package com.norvimex.android.smsspeaker;

public final class R {
}
