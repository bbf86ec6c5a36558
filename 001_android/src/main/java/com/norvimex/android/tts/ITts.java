/*
 * A binder binding for the TTS engine app. Stub receives calls in the engine's process and
 * dispatches them by transaction code. Proxy runs in the caller's process and turns each method
 * into a parcel sent through IBinder.transact. Both sides must write and read arguments in the
 * same order, with the interface token first, and the descriptor must match on both ends. Every
 * call uses flag 0, so the caller blocks until the engine replies.
 */
package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the TTS engine app, bound with the action
 * com.norvimex.android.tts.intent.action.InvokeTts. The method order matches the Stub's
 * transaction codes.
 */
public interface ITts extends IInterface {

	void initialize() throws RemoteException;

	/**
	 * queueMode takes TextToSpeech.QUEUE_FLUSH or QUEUE_ADD.
	 */
	void speak(String text, int queueMode) throws RemoteException;

	void stop() throws RemoteException;

	boolean isSpeaking() throws RemoteException;

	void registerCallback(ITtsCallback callback) throws RemoteException;

	void unregisterCallback(ITtsCallback callback) throws RemoteException;

	/**
	 * The next speech, a caller's name, starts without the engine's usual leading pause.
	 */
	void nextNoPauseForCall() throws RemoteException;

	public abstract static class Stub extends Binder implements ITts {

		/**
		 * Written as the token of every request and checked by enforceInterface, so both processes
		 * must use the same string.
		 */
		private static final String DESCRIPTOR = "com.norvimex.android.tts.ITts";

		/**
		 * The codes run on from FIRST_CALL_TRANSACTION so onTransact can range-check them; adding
		 * a method means new codes on both ends.
		 */
		static final int TRANSACTION_initialize = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_speak = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_isSpeaking = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_nextNoPauseForCall = (IBinder.FIRST_CALL_TRANSACTION + 6);

		public Stub() {
			// attachInterface lets queryLocalInterface find this object, so callers in the same
			// process skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The stub itself when obj lives in this process, else a proxy that parcels each call.
		 */
		public static ITts asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITts) {
				return (ITts) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor query is answered before any token check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the range go to Binder's default handling before the token is read.
			if (code < TRANSACTION_initialize || code > TRANSACTION_nextNoPauseForCall) {
				return super.onTransact(code, data, reply, flags);
			}
			// Checks the token the proxy wrote first; a different descriptor makes it throw
			// SecurityException.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_initialize:
				this.initialize();
				break;
			case TRANSACTION_speak:
				// The text is read before the int because the proxy writes them in that order;
				// swapping either side would misread both.
				String text = data.readString();
				this.speak(text, data.readInt());
				break;
			case TRANSACTION_stop:
				this.stop();
				break;
			case TRANSACTION_isSpeaking:
				// isSpeaking writes its own reply and returns, skipping the shared
				// writeNoException below; the proxy reads the int after readException.
				boolean speaking = this.isSpeaking();
				reply.writeNoException();
				reply.writeInt(speaking ? 1 : 0);
				return true;
			case TRANSACTION_registerCallback:
				this.registerCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				this.unregisterCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_nextNoPauseForCall:
				this.nextNoPauseForCall();
				break;
			}
			// Void methods reply with only the no-exception marker.
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ITts {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Every request starts with the token that the stub's enforceInterface checks.
			 */
			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Sends one call and returns the reply, read past the remote's exception, for the
			 * caller to read and recycle.
			 */
			private Parcel send(int code, Parcel data) throws RemoteException {
				// data is recycled in every case. reply is recycled here only on failure;
				// otherwise the caller owns it and must recycle it after reading.
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					// An exception that the remote wrote into the reply is thrown again here in
					// the caller's process.
					reply.readException();
					return reply;
				} catch (RuntimeException | RemoteException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			@Override
			public void initialize() throws RemoteException {
				// The reply holds nothing after the exception marker, so it is recycled straight
				// away.
				send(TRANSACTION_initialize, start()).recycle();
			}

			@Override
			public void speak(String text, int queueMode) throws RemoteException {
				Parcel data = start();
				data.writeString(text);
				data.writeInt(queueMode);
				send(TRANSACTION_speak, data).recycle();
			}

			@Override
			public void stop() throws RemoteException {
				send(TRANSACTION_stop, start()).recycle();
			}

			@Override
			public boolean isSpeaking() throws RemoteException {
				// Reads the 1 or 0 that the stub wrote.
				Parcel reply = send(TRANSACTION_isSpeaking, start());
				boolean speaking = reply.readInt() != 0;
				reply.recycle();
				return speaking;
			}

			@Override
			public void registerCallback(ITtsCallback callback) throws RemoteException {
				Parcel data = start();
				// A null callback is sent as a null binder, which Stub.asInterface on the other
				// side turns back into null.
				data.writeStrongBinder(callback == null ? null : callback.asBinder());
				send(TRANSACTION_registerCallback, data).recycle();
			}

			@Override
			public void unregisterCallback(ITtsCallback callback) throws RemoteException {
				Parcel data = start();
				data.writeStrongBinder(callback == null ? null : callback.asBinder());
				send(TRANSACTION_unregisterCallback, data).recycle();
			}

			@Override
			public void nextNoPauseForCall() throws RemoteException {
				send(TRANSACTION_nextNoPauseForCall, start()).recycle();
			}
		}
	}
}
