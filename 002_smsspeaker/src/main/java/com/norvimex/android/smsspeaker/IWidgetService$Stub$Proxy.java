package com.norvimex.android.smsspeaker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of IWidgetService for a binder in another process: each call is parceled and sent
 * in the transaction code IWidgetService$Stub gives it.
 */
class IWidgetService$Stub$Proxy implements IWidgetService {

	private static final String DESCRIPTOR = "com.norvimex.android.smsspeaker.IWidgetService";

	private final IBinder remote;

	IWidgetService$Stub$Proxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void toSettings() throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_toSettings, null);
	}

	@Override
	public void toActivateWidget() throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_toActivateWidget, null);
	}

	@Override
	public void switchAutoReading() throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_switchAutoReading, null);
	}

	@Override
	public void switchCallerRpt() throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_switchCallerRpt, null);
	}

	@Override
	public void openWorkSate() throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_openWorkSate, null);
	}

	@Override
	public void setActualEnabled(boolean enabled) throws RemoteException {
		call(IWidgetService$Stub.TRANSACTION_setActualEnabled, enabled);
	}

	/**
	 * The boolean argument, when there is one, travels as an int as the Stub reads it.
	 */
	private void call(int code, Boolean argument) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (argument != null) {
				data.writeInt(argument ? 1 : 0);
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
