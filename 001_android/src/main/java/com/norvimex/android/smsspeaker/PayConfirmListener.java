/*
 * Holds the order details of one purchase and, when the confirm button is clicked, starts a thread
 * running PayRequestRunnable with itself as the parameters.
 */
package com.norvimex.android.smsspeaker;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
	
	final FeaturesBuyActivation activity;
    final String subject;
	final String body;
	final float price;
	final int productId;
	
	PayConfirmListener(FeaturesBuyActivation activity, String subject, String body, float price, int productId){
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.productId = productId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The payment request runs away from the UI thread that delivers clicks, and its result
		// comes back as a Handler message.
		Thread payRequestThread = new Thread(new PayRequestRunnable(this));
		payRequestThread.start();
	}
}
