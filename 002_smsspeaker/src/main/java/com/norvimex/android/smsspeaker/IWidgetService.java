package com.norvimex.android.smsspeaker;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls into the speaker app's widget service; the method order here matches the Stub transaction
 * codes.
 */
public interface IWidgetService extends IInterface {

	void toSettings() throws RemoteException;

	void toActivateWidget() throws RemoteException;

	void switchAutoReading() throws RemoteException;

	void switchCallerRpt() throws RemoteException;
	
	void openWorkSate() throws RemoteException;
	
	void setActualEnabled(boolean enabled) throws RemoteException;

}
