/*
 * Server side of the IWidgetService binder interface. onTransact checks each call's interface
 * token, dispatches on the transaction code to the IWidgetService methods left to subclasses, and
 * writes a reply with no exception. Codes it does not know are passed to Binder.
 */
package com.norvimex.android.smsspeaker;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WidgetServiceBinder extends Binder implements IWidgetService {

	private static final String DESCRIPTOR = "com.norvimex.android.smsspeaker.IWidgetService";

	public WidgetServiceBinder() {
		// Registering this object under the descriptor lets callers in the same process get it
		// back from queryLocalInterface and call it directly instead of through transactions.
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Interface queries are answered with the descriptor and need no token check.
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_toSettings: {
			// enforceInterface throws SecurityException when the token written by the caller
			// differs from the descriptor.
			data.enforceInterface(DESCRIPTOR);
			this.toSettings();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_toActivateWidget: {
			data.enforceInterface(DESCRIPTOR);
			this.toActivateWidget();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_switchAutoReading: {
			data.enforceInterface(DESCRIPTOR);
			this.switchAutoReading();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_switchCallerRpt: {
			data.enforceInterface(DESCRIPTOR);
			this.switchCallerRpt();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_openWorkSate: {
			data.enforceInterface(DESCRIPTOR);
			this.openWorkSate();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setActualEnabled: {
			data.enforceInterface(DESCRIPTOR);
			// The flag arrives as an int: 0 means false and any other value, such as 1, means
			// true.
			boolean enabled = data.readInt() != 0;
			this.setActualEnabled(enabled);
			reply.writeNoException();
			return true;
		}
		}

		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are numbered from FIRST_CALL_TRANSACTION in this order, and the calling proxy must use
	 * the same numbers.
	 */
	static final int TRANSACTION_toSettings = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_toActivateWidget = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_switchAutoReading = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_switchCallerRpt = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_openWorkSate = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_setActualEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;

}
