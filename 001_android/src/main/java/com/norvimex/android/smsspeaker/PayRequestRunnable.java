/*
 * Background job that asks the activity's activation manager for signed payment-request info and
 * posts it, with the product id, to the activity's activation handler.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.os.Message;

import com.norvimex.android.security.SignedResult;

class PayRequestRunnable implements Runnable {

	final PayConfirmListener params;

	PayRequestRunnable(PayConfirmListener params) {
		this.params = params;
	}

	@Override
	public void run() {
		SignedResult res = params.activity.activationManager.requestPayInfo(params.subject, params.body,
				params.price);
		Message msg = new Message();
		Bundle data = msg.getData();
		// These two keys must match the ones PayRequestHandler reads.
		data.putSerializable("payRequestInfo", res);
		data.putInt("f_produceId", params.productId);
		msg.setData(data);
		params.activity.activationHandler.sendMessage(msg);
	}
}
