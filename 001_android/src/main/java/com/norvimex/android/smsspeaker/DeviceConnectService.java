package com.norvimex.android.smsspeaker;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * DeviceConnectService works as following:<BR>
 * When device is cordless device connected,Listening start;<BR>
 * When device cordless device is broken,Listening stopped
 *
 *
 */
public class DeviceConnectService extends Service {
    boolean smsListening = false;
    private IntentFilter connectedFilter;
    private IntentFilter disconnectedFilter;

    // Receives bluetooth ACL connect and disconnect broadcasts.
    private final BroadcastReceiver connectionReceiver = new ConnectionStateReceiver(this);


    /**
     * stop Sms Listening
     */
    final void stopSmsListening() {
        // SmsListenService reads MSG 0 as stop.
        Intent stopIntent = new Intent();
        stopIntent.putExtra("MSG", 0);
        stopIntent.setClass(this, SmsListenService.class);
        startService(stopIntent);
    }


    /**
     * Start Sms Listening
     */
    final void startSmsListening() {

        Intent startIntent = new Intent();
        // SmsListenService reads MSG 1 as start.
        startIntent.putExtra("MSG", 1);
        startIntent.setClass(this, SmsListenService.class);
        startService(startIntent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // One receiver holds both filters, so the single unregister in onDestroy removes both.
        registerReceiver(connectionReceiver, connectedFilter);
        registerReceiver(connectionReceiver, disconnectedFilter);
    }


    @Override
    public void onDestroy() {
        // Restore the proper state if the mode is enabled
        if (smsListening && !AppSettings.isAutoRead(this)) {
            stopSmsListening();
            smsListening = false;
        }
        //unregister receiver
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Use MSG property to determine if service should be stopped
        if (intent.getIntExtra("MSG", 1) == 0) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Use MSG property to determine if service should be stopped
        if (intent != null && intent.getIntExtra("MSG", 1) == 0) {
            stopSelf();
        }
        return START_STICKY;
    }


}
