/*
 * Tests SwitchWidget, whose views depend on whether the speaker app is installed and on flags in
 * that app's share preferences. Widget controls, placement, removal and boot all start
 * StateSwitchService, which binds the speaker's service through the WIDGET_ACTIONED intent and
 * makes one numbered call. A local Binder stands in for that service and records each call.
 * SmsShouStateMonitor handles boot and package changes, and a WIDGET_CHANGED broadcast makes the
 * widget redraw.
 */
package com.norvimex.android.smsspeaker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchWidgetTest {
	private static final String SPEAKER = "com.norvimex.android.smsspeaker";

	private Application app;
	private ShadowAppWidgetManager widgets;
	/** What the speaker app's widget service received: transaction code, then argument if any. */
	private final List<Integer> calls = new ArrayList<>();

	/** The speaker app's side of the WIDGET_ACTIONED bind: records each call it is sent. */
	private final IBinder speakerService = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			// enforceInterface throws when the token differs, so a caller writing the wrong
			// descriptor fails the test.
			data.enforceInterface("com.norvimex.android.smsspeaker.IWidgetService");
			calls.add(code - IBinder.FIRST_CALL_TRANSACTION);
			// Bytes left after the token mean an argument was sent; calls without one add a single
			// entry.
			if (data.dataAvail() > 0) {
				calls.add(data.readInt());
			}
			reply.writeNoException();
			return true;
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Any bind whose intent matches WIDGET_ACTIONED connects to speakerService under the
		// speaker's WidgetService component.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.WIDGET_ACTIONED_ACTION), new ComponentName(SPEAKER, SPEAKER + ".WidgetService"),
				speakerService);
	}

	private void installSpeaker() {
		PackageInfo info = new PackageInfo();
		info.packageName = SPEAKER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = SPEAKER;
		info.applicationInfo.dataDir = app.getApplicationInfo().dataDir + "/../speaker";
		info.applicationInfo.targetSdkVersion = 8;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void speakerShares(String key, boolean value) throws Exception {
		Context speaker = app.createPackageContext(SPEAKER, Context.CONTEXT_IGNORE_SECURITY);
		// commit writes synchronously, so the flag is visible before the next broadcast makes the
		// widget read it.
		speaker.getSharedPreferences("share", Context.MODE_WORLD_READABLE).edit().putBoolean(key, value).commit();
	}

	private static boolean shown(View widget, int id) {
		return widget.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static int image(View widget, int id) {
		// Resolves which drawable resource the button's image was created from, for example
		// R.drawable.rr_on.
		return shadowOf(((ImageButton) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Runs the service the widget started, as Android would, and lets its bind complete. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StateSwitchService.class.getName(), started.getComponent().getClassName());
		// Runs with startId 1; idling the main looper then lets the bind connect and the call
		// reach speakerService.
		Robolectric.buildService(StateSwitchService.class, started).create().startCommand(0, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Clearing leaves only later starts for the next run.
		shadowOf(app).clearStartedServices();
	}

	@Test
	public void showsInstallHintActivateOrTogglesByTheSpeakerAppsState() throws Exception {
		int id = widgets.createWidget(SwitchWidget.class, R.layout.widget_switch);
		View view = widgets.getViewFor(id);
		// With no speaker app, only the install hint shows and every control stays hidden.
		assertTrue(shown(view, R.id.dxtNoInstall));
		assertTrue(!shown(view, R.id.activateWidget) && !shown(view, R.id.onOffRrBtnWidget)
				&& !shown(view, R.id.onOffCrBtnWidget) && !shown(view, R.id.settingsBtn));

		installSpeaker();
		app.sendBroadcast(new Intent(Constants.WIDGET_CHANGED_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		view = widgets.getViewFor(id);
		// Installed but with the widget feature off, only the activate button shows.
		assertTrue(shown(view, R.id.activateWidget));
		assertTrue(!shown(view, R.id.dxtNoInstall) && !shown(view, R.id.onOffRrBtnWidget));

		speakerShares(Constants.KEY_FEATURE_WIDGET, true);
		speakerShares(Constants.KEY_AUTO_READ, true);
		app.sendBroadcast(new Intent(Constants.WIDGET_CHANGED_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		view = widgets.getViewFor(id);
		assertTrue(shown(view, R.id.onOffRrBtnWidget) && shown(view, R.id.onOffCrBtnWidget)
				&& shown(view, R.id.settingsBtn));
		assertTrue(!shown(view, R.id.activateWidget) && !shown(view, R.id.dxtNoInstall));
		// rr_on reflects auto reading shared as true; cr_off reflects caller reporting, which was
		// never shared.
		assertEquals(R.drawable.rr_on, image(view, R.id.onOffRrBtnWidget));
		assertEquals(R.drawable.cr_off, image(view, R.id.onOffCrBtnWidget));
	}

	@Test
	public void eachControlMakesItsCallOnTheSpeakerAppsService() throws Exception {
		installSpeaker();
		speakerShares(Constants.KEY_FEATURE_WIDGET, true);
		speakerShares(Constants.KEY_WIDGET_ACTUAL_ENABLED, true);
		int id = widgets.createWidget(SwitchWidget.class, R.layout.widget_switch);
		// the speaker app is reinstalled, then the launcher rebuilds the widget from its last views
		app.sendBroadcast(new Intent(Constants.WIDGET_CHANGED_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Rebuilding the views from what the widget last sent checks that the click handlers
		// survive the rebuild.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
		View view = widgets.getViewFor(id);
		int[] controls = { R.id.settingsBtn, R.id.activateWidget, R.id.onOffRrBtnWidget, R.id.onOffCrBtnWidget };
		// Each click starts StateSwitchService once; running it before the next click keeps the
		// calls in click order.
		for (int control : controls) {
			view.findViewById(control).performClick();
			runStartedService();
		}
		// toSettings, toActivateWidget, switchAutoReading, switchCallerRpt
		assertEquals(java.util.Arrays.asList(0, 1, 2, 3), calls);
	}

	@Test
	public void firstPlacementAndLastRemovalReportTheWidgetToTheSpeakerApp() throws Exception {
		installSpeaker();
		speakerShares(Constants.KEY_FEATURE_WIDGET, true);
		int id = widgets.createWidget(SwitchWidget.class, R.layout.widget_switch);
		// First placement enables the widget component and reports itself with call 5, argument 1.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SwitchWidget.class)));
		runStartedService();
		assertEquals(java.util.Arrays.asList(5, 1), calls);

		calls.clear();
		speakerShares(Constants.KEY_WIDGET_ACTUAL_ENABLED, true);
		// ACTION_APPWIDGET_DISABLED is what the last removal delivers; it reports call 5 with
		// argument 0 and clears the widget's own enabled flag.
		widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		runStartedService();
		assertEquals(java.util.Arrays.asList(5, 0), calls);
		assertTrue(!ContextUtil.getWidgetEnabled(app));
	}

	@Test
	public void bootOpensTheWorkStateAndPackageChangesRedrawTheWidget() throws Exception {
		installSpeaker();
		SmsShouStateMonitor monitor = new SmsShouStateMonitor();
		monitor.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Stopping the monitor's scheduler keeps further scheduled work out of the test once boot
		// has queued its start.
		monitor.scheduler.shutdownNow();
		runStartedService();
		// Boot results in the single call 4, with no argument.
		assertEquals(java.util.Arrays.asList(4), calls);

		new SmsShouStateMonitor().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + SPEAKER)));
		// Removing the speaker package asks the widget to redraw; adding an unrelated package
		// sends nothing, so the count stays 1.
		assertEquals(Constants.WIDGET_CHANGED_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
		new SmsShouStateMonitor().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}
}
