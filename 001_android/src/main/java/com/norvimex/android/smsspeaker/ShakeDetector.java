/*
 * Watches one sensor's three-axis readings and calls the listener's onSpeakFinished when the
 * device lies face down or is shaken. Each check is switched on by a setting that is read once in
 * the constructor, so later setting changes need a new detector.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.FloatMath;

public class ShakeDetector implements SensorEventListener {

	private SpeakFinishListener listener;
	private Sensor sensor;
	private long lastTime = 0;
	private float lastX;
	private float lastY;
	private float lastZ;

	private int shakeCount = 0;
	private boolean shakeEnabled;
	private boolean flipEnabled;

	private int flipCount = 0;

	public ShakeDetector(SpeakFinishListener listener, Sensor sensor,
			Context context) {
		this.listener = listener;
		this.sensor = sensor;
		this.flipEnabled = AppSettings.isFlipScreenStop(context);
		this.shakeEnabled = AppSettings.isShakeStop(context);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Events from any other sensor are ignored.
		if (event.sensor == sensor) {

			float[] values = event.values;
			long curTime = System.currentTimeMillis();
			float x = values[0];
			float y = values[1];
			float z = values[2];

			// Face down: stop after three readings; until then fall through to the shake check
			if (flipEnabled && z < 0 && ++flipCount >= 3) {
				// flipCount is reset only here, so the three face-down readings need not be
				// consecutive.
				flipCount = 0;
				listener.onSpeakFinished();
			} else if (shakeEnabled) {
				// The first reading only sets the baseline, because no speed can be computed yet.
				if (lastTime == 0) {
					lastX = x;
					lastY = y;
					lastZ = z;
					lastTime = curTime;
				} else {
					// Readings 100 ms or less after the baseline are dropped and do not move it,
					// so each comparison spans more than 100 ms.
					if (curTime - lastTime > 100) {
						long diffTime = curTime - lastTime;
						lastTime = curTime;
						// Speed is the distance moved divided by elapsed ms, times 10000. For
						// example, a change of 4 on x alone over 125 ms gives 4 / 125 * 10000 =
						// 320, and passing 3000 over 125 ms needs a change above 37.5.
						float v = FloatMath.sqrt((x - lastX) * (x - lastX)
								+ (y - lastY) * (y - lastY) + (z - lastZ)
								* (z - lastZ))
								/ diffTime * 10000;
						if (v > 3000) {
							shakeCount++;
							// Slow readings never reset shakeCount, so any two fast readings
							// trigger a stop, even if they are far apart.
							if (shakeCount >= 2) {
								shakeCount = 0;
								listener.onSpeakFinished();
							}
						}

						lastX = x;
						lastY = y;
						lastZ = z;
					}
				}
			}

		}

	}

}
