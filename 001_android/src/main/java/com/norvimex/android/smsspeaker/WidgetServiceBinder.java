package com.norvimex.android.smsspeaker;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WidgetServiceBinder extends Binder implements IWidgetService2 {

	private static final String DESCRIPTOR = "com.norvimex.android.smsspeaker.IWidgetService";

	public WidgetServiceBinder() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return (IBinder) this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_UPDATE: {
			data.enforceInterface(DESCRIPTOR);
			this.update();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_START: {
			data.enforceInterface(DESCRIPTOR);
			this.start();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_STOP: {
			data.enforceInterface(DESCRIPTOR);
			this.stop();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_SHOW: {
			data.enforceInterface(DESCRIPTOR);
			this.show();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_HIDE: {
			data.enforceInterface(DESCRIPTOR);
			this.hide();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_SETVISIBLE: {
			data.enforceInterface(DESCRIPTOR);
			boolean visible = data.readInt() != 0;
			this.setVisible(visible);
			reply.writeNoException();
			return true;
		}
		}

		return super.onTransact(code, data, reply, flags);
	}

	static final int TRANSACTION_UPDATE = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_SHOW = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_HIDE = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_SETVISIBLE = IBinder.FIRST_CALL_TRANSACTION + 5;

}
