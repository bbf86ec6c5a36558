/*
 * Service with no binding and no start handling: onBind returns null.
 */
package com.norvimex.android.smsspeaker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StateSwitchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
