/*
 * Carries out widget requests inside WidgetService: opening the settings or activation screen,
 * storing a widget flag, and toggling SMS reading or caller reporting. Each toggle flips the
 * stored setting, calls sendWidgetStateChanged, then starts or stops the matching listener
 * service.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;

/**
 * Binder calls from the widget. openWorkSate restarts the enabled services.
 */
class WidgetActionHandler extends WidgetServiceBinder {

	final WidgetService service;

	WidgetActionHandler(WidgetService service) {
		this.service = service;
	}

	private void startSmsListen() {
		Intent itemService = new Intent();
		// Start and stop both go through startService. The MSG extra, 1 here and 0 in the stop
		// helpers, is the only difference between them.
		itemService.putExtra("MSG", 1);
		itemService.setClass(service, SmsListenService.class);
		service.startService(itemService);
	}

	private void stopSmsListen() {
		Intent itemService = new Intent();
		itemService.putExtra("MSG", 0);
		itemService.setClass(service, SmsListenService.class);
		service.startService(itemService);
	}

	private void startCallListen() {
		Intent itemService = new Intent();
		itemService.putExtra("MSG", 1);
		itemService.setClass(service, CallListenService.class);
		service.startService(itemService);
	}

	private void stopCallListen() {
		Intent itemService = new Intent();
		itemService.putExtra("MSG", 0);
		itemService.setClass(service, CallListenService.class);
		service.startService(itemService);
	}
	
	private void startDeviceConnect() {
		Intent itemService = new Intent();
		// Unlike the listener helpers, this sends no MSG extra.
		itemService.setClass(service, DeviceConnectService.class);
		service.startService(itemService);
	}
	
	@Override
	public void toSettings() {
		Intent intent = new Intent(service, Settings.class);
		// A service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	@Override
	public void setActualEnabled(boolean enabled) {
		AppSettings.setWidgetActualEnabled(service, enabled);
	}

	@Override
	public void toActivateWidget() {

		Intent intent = new Intent(service, FeaturesBuyActivation.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		service.startActivity(intent);
	}
	
	@Override
	public void switchAutoReading() {

		// The new value is the inverse of the stored one, so repeated calls alternate on and off.
		final boolean settingEnabled = !AppSettings.isAutoRead(service);

		AppSettings.setAutoRead(service, settingEnabled);

		// The widget is told after the setting is saved and before the service is started or
		// stopped.
		AppSettings.sendWidgetStateChanged(service);

		if (settingEnabled) {
			startSmsListen();
		} else {
			stopSmsListen();
		}
	}

	@Override
	public void switchCallerRpt() {

		// This works like switchAutoReading but toggles the report-caller setting and
		// CallListenService.
		final boolean settingEnabled = !AppSettings.isReportCaller(service);

		AppSettings.setReportCaller(service, settingEnabled);

		AppSettings.sendWidgetStateChanged(service);

		if (settingEnabled) {
			startCallListen();
		} else {
			stopCallListen();
		}
	}
	
	@Override
	public void openWorkSate() {

		// This only starts services, never stops them, and the state change is sent even if none
		// was started.
		if (AppSettings.isAutoRead(service)) {
			startSmsListen();
		}
		
		if(AppSettings.isReportCaller(service)) {
			startCallListen();
		}
		
		if(AppSettings.isBluetoothOpen(service)) {
			startDeviceConnect();
		}
	
		AppSettings.sendWidgetStateChanged(service);
	}
	
}
