/*
 * Polled once a second after boot until the speaker app is found; it then starts
 * StateSwitchService with OPEN_STATE and stops the monitor's scheduler, sharing bootTrySeconds and
 * scheduler with that monitor.
 */
package com.norvimex.android.smsspeaker.widget;

import android.content.Context;
import android.content.Intent;

final class BootInstallChecker implements Runnable {

	BootInstallChecker(final SmsShouStateMonitor monitor,final Context context) {
		this.monitor = monitor;
		this.context = context;
	}
	@Override
	public final void run() {
		if(ContextUtil.smsSpeakerInstalled(context)){
			Intent stateIntent = new Intent();
			stateIntent.putExtra("TYPE", Constants.WidgetMessageType.OPEN_STATE);
			stateIntent.setClass(context, StateSwitchService.class);
			context.startService(stateIntent);
			monitor.bootTrySeconds = 0;
			monitor.scheduler.shutdown();
		}else{
			monitor.bootTrySeconds += 1;
			// The sixteenth miss in a row ends polling.
			if(monitor.bootTrySeconds > 15){
				monitor.bootTrySeconds = 0;
				monitor.scheduler.shutdown();
			}
		}
	}
	private Context context;
	SmsShouStateMonitor monitor;
}
