/*
 * Handles bluetooth ACL broadcasts for DeviceConnectService, which owns the smsListening flag that
 * this receiver reads and writes.
 */
package com.norvimex.android.smsspeaker;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A bluetooth device connecting starts SMS listening; its disconnecting stops it again, unless
 * auto-read keeps it on.
 */
class ConnectionStateReceiver extends BroadcastReceiver {

	final DeviceConnectService service;

	ConnectionStateReceiver(DeviceConnectService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
			service.startSmsListening();
			// The flag is set on every connect, even when listening was already on, so a later
			// disconnect knows that listening needs stopping.
			service.smsListening = true;
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
			// With auto-read on, listening keeps running and the flag stays true.
			if (service.smsListening && !AppSettings.isAutoRead(service)) {
				service.stopSmsListening();
				service.smsListening = false;
			}
		}
	}
}
