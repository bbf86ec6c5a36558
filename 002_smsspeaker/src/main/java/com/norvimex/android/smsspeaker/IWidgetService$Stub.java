package com.norvimex.android.smsspeaker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWidgetService$Stub extends Binder implements
		IWidgetService {

	/**
	 * Must equal the interface token the caller writes, or enforceInterface rejects every incoming
	 * call.
	 */
	private static final String DESCRIPTOR = "com.norvimex.android.smsspeaker.IWidgetService";

	/** Construct the stub at attach it to the interface. */
	public IWidgetService$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an com.norvimex.android.smsspeaker.IWidgetService
	 * interface, generating a proxy if needed.
	 */
	public static IWidgetService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// When obj lives in this process, queryLocalInterface returns the stub itself, so calls
		// skip parceling.
		IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IWidgetService))) {
			return ((IWidgetService) iin);
		}
		// Reached when no local IWidgetService is attached to obj.
		return new IWidgetService$Stub$Proxy(obj);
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
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_toSettings: {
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
		case TRANSACTION_openWorkSate : {
			data.enforceInterface(DESCRIPTOR);
			this.openWorkSate();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setActualEnabled: {
			data.enforceInterface(DESCRIPTOR);
			// The boolean travels as an int, and any nonzero value reads as true.
			boolean enabled = (0 != data.readInt());
			this.setActualEnabled(enabled);
			reply.writeNoException();
			return true;
		}
		}
		// Codes not listed above get Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are positional from FIRST_CALL_TRANSACTION. Both sides must number them the same way,
	 * so reordering or inserting one breaks calls between the apps.
	 */
	static final int TRANSACTION_toSettings = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_toActivateWidget = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_switchAutoReading = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_switchCallerRpt = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_openWorkSate = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_setActualEnabled = (IBinder.FIRST_CALL_TRANSACTION + 5);
}
