/*
 * Binds WidgetService and sends it raw Binder calls as the widget app's proxy would, checking what
 * each transaction index does. Indexes 0 and 1 open screens, 2 and 3 toggle auto reading and
 * caller reporting, and 4 starts the call and device services. Index 5, with an int argument, sets
 * whether the widget counts as enabled.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {
	private IBinder binder;

	/** One call as the widget app's proxy makes it: descriptor, then the argument if any. */
	private void transact(int index, Integer argument) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The token must come first and match the descriptor the service's stub enforces; the int
		// argument follows it.
		data.writeInterfaceToken("com.norvimex.android.smsspeaker.IWidgetService");
		if (argument != null) {
			data.writeInt(argument);
		}
		// Indexes count from FIRST_CALL_TRANSACTION; transact returns false for a code the stub
		// does not know, which fails this assertion.
		assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0));
		// Rethrows any exception the service wrote into the reply, so a failing call fails the
		// test.
		reply.readException();
	}

	private String nextActivity() {
		return shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName();
	}

	private String nextBroadcast() {
		java.util.List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void eachWidgetCallDoesItsJob() throws Exception {
		binder = Robolectric.buildService(WidgetService.class).create()
				.get().onBind(new Intent("com.norvimex.android.smsspeaker.WIDGET_ACTIONED"));

		transact(0, null);
		assertEquals(Settings.class.getName(), nextActivity());
		transact(1, null);
		assertEquals(FeaturesBuyActivation.class.getName(), nextActivity());

		transact(2, null);
		assertTrue(AppSettings.isAutoRead(Host.app()));
		assertEquals("com.norvimex.android.smsspeaker.widget.STATE_CHANGED", nextBroadcast());
		assertEquals(1, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));
		transact(2, null);
		assertFalse(AppSettings.isAutoRead(Host.app()));
		assertEquals(0, Host.nextStart(SmsListenService.class).getIntExtra("MSG", -1));

		transact(3, null);
		assertTrue(AppSettings.isReportCaller(Host.app()));
		assertEquals(1, Host.nextStart(CallListenService.class).getIntExtra("MSG", -1));

		Host.setting("bluetoothOpen", true);
		// Clears old broadcasts so the STATE_CHANGED checked below must come from call 4.
		shadowOf(Host.app()).clearBroadcastIntents();
		transact(4, null);
		assertEquals(1, Host.nextStart(CallListenService.class).getIntExtra("MSG", -1));
		Host.nextStart(DeviceConnectService.class);
		assertTrue(shadowOf(Host.app()).peekNextStartedService() == null);
		assertEquals("com.norvimex.android.smsspeaker.widget.STATE_CHANGED", nextBroadcast());

		transact(5, 1);
		assertTrue(AppSettings.isWidgetActualEnabled(Host.app()));
		// With the widget enabled and notificationWithWidget set to 2, a new listener shows no
		// foreground notification; after call 5 with 0 it shows one again.
		Host.setting("notificationWithWidget", "2");
		SmsListenService listener = Robolectric.buildService(SmsListenService.class).create().get();
		assertTrue(shadowOf(listener).getLastForegroundNotification() == null);
		transact(5, 0);
		assertFalse(AppSettings.isWidgetActualEnabled(Host.app()));
		listener = Robolectric.buildService(SmsListenService.class).create().get();
		assertTrue(shadowOf(listener).getLastForegroundNotification() != null);
	}
}
