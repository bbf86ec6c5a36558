/*
 * Reacts to boot and to the speaker package being installed or removed. On boot it asks
 * StateSwitchService for OPEN_STATE at once and also starts a BootInstallChecker on its scheduler,
 * which retries the same request once the package is found. Package changes only broadcast
 * WIDGET_CHANGED_ACTION so that SwitchWidget redraws.
 */
package com.norvimex.android.smsspeaker.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SmsShouStateMonitor extends BroadcastReceiver {
	
	private void informWidget(final Context context){
		Intent widgetIntent = new Intent();
		widgetIntent.setAction(Constants.WIDGET_CHANGED_ACTION);
		context.sendBroadcast(widgetIntent);
	}

	public void onReceive(Context context, Intent intent) {
		if(intent == null || intent.getAction() == null){
			return;
		}
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
			bootTrySeconds = 0;
			scheduler.scheduleAtFixedRate(new BootInstallChecker(this,context), 1, 1, TimeUnit.SECONDS);
			Intent stateIntent = new Intent();
			stateIntent.putExtra("TYPE", Constants.WidgetMessageType.OPEN_STATE);
			stateIntent.setClass(context, StateSwitchService.class);
			context.startService(stateIntent);
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			// The data string has the form package:name, so endsWith matches the speaker package.
			if(intent.getDataString().endsWith(Constants.SMSSPEAKER_PACKAGE)){
				informWidget(context);
			}
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			if(intent.getDataString().endsWith(Constants.SMSSPEAKER_PACKAGE)){
				informWidget(context);
			}
		}
	}
	
	/**
	 * Shared with BootInstallChecker, which updates bootTrySeconds and shuts this scheduler down.
	 */
	final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
	int bootTrySeconds = 0;
}
