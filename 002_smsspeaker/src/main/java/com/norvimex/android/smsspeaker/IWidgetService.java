/*
 * Defines a six-call binder interface that the widget uses to drive the speaker app's service,
 * together with its Stub and Proxy pair. A caller turns a raw IBinder into an IWidgetService with
 * Stub.asInterface. That returns the local object when the binder lives in the same process, and
 * otherwise wraps it in a Proxy. The Proxy writes the interface token and any argument into a
 * Parcel and transacts with a fixed code. On the receiving side, Stub.onTransact checks the token,
 * reads the argument in the same order and calls the matching method, so both sides must agree on
 * DESCRIPTOR and on the code numbering.
 */
package com.norvimex.android.smsspeaker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method except setActualEnabled takes no argument, and none returns a value; a failure on
 * the remote side reaches the caller as RemoteException.
 */
public interface IWidgetService extends IInterface {

	void toSettings() throws RemoteException;

	void toActivateWidget() throws RemoteException;

	void switchAutoReading() throws RemoteException;

	void switchCallerRpt() throws RemoteException;
	
	void openWorkSate() throws RemoteException;
	
	void setActualEnabled(boolean enabled) throws RemoteException;

	public abstract static class Stub extends Binder implements
			IWidgetService {

		/**
		 * This token is written first into each request and checked on receipt; enforceInterface
		 * rejects a request that carries any other token.
		 */
		private static final String DESCRIPTOR = "com.norvimex.android.smsspeaker.IWidgetService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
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
			// This is non-null only when the binder is a Stub attached in this process, so
			// same-process calls skip parceling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IWidgetService))) {
				return ((IWidgetService) iin);
			}
			return new Proxy(obj);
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
				// The Proxy sends true as 1 and false as 0; any non-zero int reads as true.
				boolean enabled = (0 != data.readInt());
				this.setActualEnabled(enabled);
				reply.writeNoException();
				return true;
			}
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes are numbered in declaration order from FIRST_CALL_TRANSACTION; renumbering on one
		 * side only would make the other side run the wrong method.
		 */
		static final int TRANSACTION_toSettings = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_toActivateWidget = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_switchAutoReading = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_switchCallerRpt = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_openWorkSate = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setActualEnabled = (IBinder.FIRST_CALL_TRANSACTION + 5);

		/**
		 * Caller side of IWidgetService for a binder in another process: each call is parceled and sent
		 * in the transaction code Stub gives it.
		 */
		private static class Proxy implements IWidgetService {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void toSettings() throws RemoteException {
				call(TRANSACTION_toSettings, null);
			}

			@Override
			public void toActivateWidget() throws RemoteException {
				call(TRANSACTION_toActivateWidget, null);
			}

			@Override
			public void switchAutoReading() throws RemoteException {
				call(TRANSACTION_switchAutoReading, null);
			}

			@Override
			public void switchCallerRpt() throws RemoteException {
				call(TRANSACTION_switchCallerRpt, null);
			}

			@Override
			public void openWorkSate() throws RemoteException {
				call(TRANSACTION_openWorkSate, null);
			}

			@Override
			public void setActualEnabled(boolean enabled) throws RemoteException {
				call(TRANSACTION_setActualEnabled, enabled);
			}

			/**
			 * The boolean argument, when there is one, travels as an int as the Stub reads it.
			 */
			private void call(int code, Boolean argument) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null argument means the call carries nothing beyond the token, which
					// matches the five argument-less cases in onTransact.
					if (argument != null) {
						data.writeInt(argument ? 1 : 0);
					}
					remote.transact(code, data, reply, 0);
					// Rethrows here any exception the remote side reported in the reply; the
					// finally block recycles both parcels either way.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
