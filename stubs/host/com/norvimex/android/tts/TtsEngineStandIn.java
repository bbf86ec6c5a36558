/*
 * Stand-in for the TTS engine app (package com.norvimex.android.tts), a separate program that this
 * project does not hold. It keeps what it is asked to say instead of sounding it, and when told
 * that it has finished, calls back every registered callback as the engine does.
 */
package com.norvimex.android.tts;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtsEngineStandIn extends ITts.Stub {
	/** What the engine was asked to say, in order. */
	public final List<String> spoken = new CopyOnWriteArrayList<String>();
	/** The queue mode of each request in spoken. */
	public final List<Integer> queueModes = new CopyOnWriteArrayList<Integer>();
	public int initializeCalls;
	public int stopCalls;
	public int noPauseCalls;
	private volatile boolean speaking;
	private final List<ITtsCallback> callbacks = new ArrayList<ITtsCallback>();

	/**
	 * Installs the engine app on the host: its package, at the given version, and its service,
	 * which answers the InvokeTts bind with this engine.
	 */
	public static TtsEngineStandIn install(Application app, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.norvimex.android.tts";
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		Shadows.shadowOf(app.getPackageManager()).installPackage(info);
		TtsEngineStandIn engine = new TtsEngineStandIn();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.norvimex.android.tts.intent.action.InvokeTts"),
				new ComponentName(info.packageName, info.packageName + ".TtsService"), engine);
		return engine;
	}

	@Override
	public void initialize() {
		initializeCalls++;
	}

	@Override
	public void speak(String text, int queueMode) {
		speaking = true;
		spoken.add(text);
		queueModes.add(queueMode);
	}

	@Override
	public void stop() {
		stopCalls++;
		speaking = false;
	}

	@Override
	public boolean isSpeaking() {
		return speaking;
	}

	@Override
	public synchronized void registerCallback(ITtsCallback callback) {
		callbacks.add(callback);
	}

	@Override
	public synchronized void unregisterCallback(ITtsCallback callback) {
		callbacks.remove(callback);
	}

	@Override
	public void nextNoPauseForCall() {
		noPauseCalls++;
	}

	/**
	 * The engine has said all it was given: it tells each registered callback.
	 */
	public void finishSpeaking() throws RemoteException {
		speaking = false;
		List<ITtsCallback> listeners;
		synchronized (this) {
			listeners = new ArrayList<ITtsCallback>(callbacks);
		}
		for (ITtsCallback callback : listeners) {
			callback.speakCompleted();
		}
	}
}
