/*
 * A one-method binder that the client passes to ITts.registerCallback, so the engine can report
 * finished speech back across processes. An object in the receiving process implements Stub and
 * gets speakCompleted; the other side calls it through a Proxy. The same token and code rules as
 * ITts apply.
 */
package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called back by the TTS engine app when it has finished speaking.
 */
public interface ITtsCallback extends IInterface {

	void speakCompleted() throws RemoteException;

	public abstract static class Stub extends Binder implements ITtsCallback {

		private static final String DESCRIPTOR = "com.norvimex.android.tts.ITtsCallback";

		static final int TRANSACTION_speakCompleted = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The stub itself when obj lives in this process, else a proxy that parcels each call.
		 */
		public static ITtsCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITtsCallback) {
				return (ITtsCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor query is answered without a token check.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_speakCompleted: {
				// The token is checked only for the one known code.
				data.enforceInterface(DESCRIPTOR);
				this.speakCompleted();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITtsCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void speakCompleted() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this wait for the reply, so the caller blocks until the
					// receiver's speakCompleted returns.
					remote.transact(TRANSACTION_speakCompleted, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels are recycled here on every path, including when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
