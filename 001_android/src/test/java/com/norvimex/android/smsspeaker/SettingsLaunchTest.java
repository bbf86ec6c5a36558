/*
 * Checks the first-run licence dialog on the launcher activity. Accepting it keeps the settings
 * screen open and keeps the dialog away on later launches, while declining it finishes the screen.
 * No EULA flag is stored beforehand, so each test starts as a first run.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsLaunchTest {

	private static ActivityController<Settings> launch() {
		// Resolves the package's launch intent, so the test also confirms Settings is the launcher
		// entry point.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norvimex.android.smsspeaker");
		assertEquals(Settings.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Settings.class, launcher).setup();
	}

	@Test
	public void firstStartShowsTheEulaAndAcceptingKeepsItAway() {
		ActivityController<Settings> first = launch();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		assertTrue(shadowOf(eula).getMessage().toString().contains("最终用户许可协议"));
		// The settings layout is already in place beneath the dialog.
		assertTrue(first.get().findViewById(R.id.smsEnabledToggle) != null);

		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Button handlers may post their work, so the looper is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.get().isFinishing());
		first.pause().stop().destroy();

		// Clears the first dialog so the null check sees only what the second launch shows.
		// Acceptance was stored, so none appears.
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void decliningTheEulaClosesTheScreen() {
		Settings settings = launch().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isFinishing());
	}
}
