/*
 * Callback for StateSwitchService's binding, which writes the binder and the bound flag straight
 * into that service's fields.
 */
package com.norvimex.android.smsspeaker.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norvimex.android.smsspeaker.IWidgetService;

final class WidgetServiceConnection implements ServiceConnection {

	WidgetServiceConnection(final StateSwitchService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder obj) {
		this.service.widgetService = IWidgetService.Stub.asInterface(obj);
		this.service.serviceBound = true;
		// Runs the command that was waiting for the bind; NONE means there is none, since
		// invokeService clears msgType after each call.
		if (Constants.WidgetMessageType.NONE != service.msgType)
			service.invokeService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.service.widgetService = null;
		this.service.serviceBound = false;
	}

	private StateSwitchService service;
}
