package com.norvimex.android.smsspeaker;

import android.content.Intent;

/**
 * Binder calls from the widget: update opens Settings, start opens FeaturesBuyActivation, stop
 * toggles auto-read, show toggles caller reporting, hide restarts the enabled services.
 */
class WidgetActionHandler extends WidgetServiceBinder {

	final WidgetService service;

	WidgetActionHandler(WidgetService service) {
		this.service = service;
	}

	private void startSmsListen() {
		// The listen services take MSG 1 to start listening and 0 to stop. Both values go through
		// startService.
		Intent itemService = new Intent();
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
		itemService.setClass(service, DeviceConnectService.class);
		service.startService(itemService);
	}
	
	@Override
	public void update() {
		Intent intent = new Intent(service, Settings.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	@Override
	public void setVisible(boolean visible) {
		AppSettings.setWidgetActualEnabled(service, visible);
	}

	@Override
	public void start() {

		Intent intent = new Intent(service, FeaturesBuyActivation.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		service.startActivity(intent);
	}
	
	@Override
	public void stop() {

		// settingEnabled is the flipped value. "!= false" leaves it unchanged.
		final boolean settingEnabled = !AppSettings.isAutoRead(service);

		AppSettings.setAutoRead(service, settingEnabled != false);

		// The widget is notified before the service is started or stopped.
		AppSettings.sendWidgetStateChanged(service);

		if (settingEnabled) {
			startSmsListen();
		} else {
			stopSmsListen();
		}
	}

	@Override
	public void show() {

		final boolean settingEnabled = !AppSettings.isReportCaller(service);

		AppSettings.setReportCaller(service, settingEnabled != false);

		AppSettings.sendWidgetStateChanged(service);

		if (settingEnabled) {
			startCallListen();
		} else {
			stopCallListen();
		}
	}
	
	@Override
	public void hide() {

		// Only starts services. Disabled ones are not stopped here.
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
