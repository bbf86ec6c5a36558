/*
 * Bound service that gives every client the same WidgetActionHandler binder, built once in the
 * constructor.
 */
package com.norvimex.android.smsspeaker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WidgetService extends Service {

	private final WidgetServiceBinder binder;

	public WidgetService() {
		binder = new WidgetActionHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
