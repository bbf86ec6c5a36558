/*
 * Turns a TYPE extra from the widget or the boot receiver into one IWidgetService call on the
 * speaker app. The first command binds to the service behind WIDGET_ACTIONED_ACTION and waits.
 * WidgetServiceConnection then stores the binder, sets serviceBound and runs the pending command,
 * while later commands go straight to invokeService. msgType holds one pending command, so a
 * second start before the connection arrives replaces the first.
 */
package com.norvimex.android.smsspeaker.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.smsspeaker.IWidgetService;

public class StateSwitchService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	final private void processMsg(){
		// Binding returns before the connection exists, so the call is made later from
		// onServiceConnected.
		if(serviceBound)
			invokeService();
		else
			bindService(new Intent(Constants.WIDGET_ACTIONED_ACTION),
					connection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Requires widgetService to be set, which holds once serviceBound is true; NONE and unknown
	 * types match no branch.
	 */
	final void invokeService(){
		try {
			if(Constants.WidgetMessageType.SETTING == msgType)
				widgetService.toSettings();
			else if (Constants.WidgetMessageType.ACTIVATE == msgType)
				widgetService.toActivateWidget();
			else if (Constants.WidgetMessageType.RCV_MSG == msgType)
				widgetService.switchAutoReading();
			else if (Constants.WidgetMessageType.CALLER_RPT == msgType)
				widgetService.switchCallerRpt();
			else if (Constants.WidgetMessageType.OPEN_STATE == msgType)
				widgetService.openWorkSate();
			else if (Constants.WidgetMessageType.ACTUAL_ENABLE == msgType)
				widgetService.setActualEnabled(true);
			else if (Constants.WidgetMessageType.ACTUAL_DISABLE == msgType)
				widgetService.setActualEnabled(false);
		} catch (RemoteException e) {
			return;
		} finally {
			// 用完清0
			msgType = Constants.WidgetMessageType.NONE;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (null != intent){
			msgType = intent.getIntExtra("TYPE", Constants.WidgetMessageType.NONE);
			processMsg();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(null == intent)
			return Service.START_REDELIVER_INTENT;
		msgType = intent.getIntExtra("TYPE", Constants.WidgetMessageType.NONE);
		// A missing or zero TYPE leaves the service idle without binding.
		if(msgType != Constants.WidgetMessageType.NONE)
			processMsg();
		
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy(){
		if(serviceBound){
			serviceBound = false;
			unbindService(connection);
		}
		super.onDestroy();
	}
	
	
	private ServiceConnection connection = new WidgetServiceConnection(this);
	boolean serviceBound = false;
	int msgType = Constants.WidgetMessageType.NONE;
	IWidgetService widgetService;
	
	private static final String CLASSNAME = StateSwitchService.class
	.getSimpleName();
}
