/*
 * Stand-in for the ad SDK's AdsMogoLayout, which no package registry serves. It is an empty view
 * that fills the ad slot; no ads are fetched or shown.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdsMogoLayout extends FrameLayout {
	/**
	 * Ignores appId, which the SDK uses to fetch ads.
	 */
	public AdsMogoLayout(Activity activity, String appId, boolean isManualRefresh) {
		super(activity);
	}

	/**
	 * Releases what the SDK keeps for all ad views; the stand-in keeps nothing.
	 */
	public static void clear() {
	}

	/**
	 * Stops this view's refresh thread; the stand-in runs none.
	 */
	public void clearThread() {
	}
}
