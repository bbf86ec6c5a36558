/*
 * Shadows the platform's hidden ContextImpl so that Robolectric's check on service intents runs
 * only when the app under test targets API 21 or later. For lower targets, implicit intents that
 * start or bind a service pass unchecked.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform's rule for service intents: an app that targets an API level below 21 may bind an
 * implicit intent, as this app does with the TTS engine app's service. Robolectric refuses them all.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowImplicitServiceContext extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
