/*
 * Runs the pay request on a new thread, so the network wait never blocks the caller, which gets
 * true at once. The answer comes back only through the handler, on the handler's own thread.
 */
package com.norvimex.android.security;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;

/**
 * Hands a signed order to the payment service. Its answer, "resultStatus={...};memo={...};
 * result={...}", reaches the handler as msg.obj with msg.what set to the caller's code.
 */
public class PayTask {

	/**
	 * True when the request went out; the answer follows on the handler. A failed request answers
	 * with the network's error as its memo.
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, Activity activity) {
		final ApiClient client = new ApiClient(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					answer = client.post("pay", orderInfo);
				} catch (IOException e) {
					// A network failure is shaped like a real answer, with status 4000 and an
					// empty result. The handler can parse it the same way and finds no success
					// field.
					answer = "resultStatus={4000};memo={" + e + "};result={}";
				}
				// what is the caller's code, which lets one handler tell several requests apart.
				handler.obtainMessage(what, answer).sendToTarget();
			}
		}).start();
		return true;
	}
}
