/*
 * Handles the signed payment-request reply on the handler's thread. When the request succeeded and
 * its signature verifies against the embedded public key, it builds an order string and starts
 * payment with PayTask, passing the activity's purchase handler to receive the result. A failed
 * request and a failed verification each end in an alert dialog instead.
 */
package com.norvimex.android.smsspeaker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvimex.android.security.DialogUtil;
import com.norvimex.android.security.PayTask;
import com.norvimex.android.security.RsaVerifier;
import com.norvimex.android.security.SignedResult;

import java.net.URLEncoder;

class PayRequestHandler extends Handler {

	final FeaturesBuyActivation activity;

	PayRequestHandler(FeaturesBuyActivation activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		Bundle data = msg.getData();
		SignedResult res = (SignedResult) data.get("payRequestInfo");
		int produceId = data.getInt("f_produceId");
		
		if(res.isSuccess()){
			if (RsaVerifier.verifyRsaSignature(res.getContent(), res.getSign(),
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHEn3Nbnq2n48lW64MqOstMbnV1uwrsbaQtBErpdpBGZk86Hk762qkj0rdHXxQ4pHDIEQ0crVDr08N4ih9jIasPQSqYaTtzlPZpWyGV2Mj8bmV/W4PZmhH/pyc1ZrKNMrSMMmQ0Y/gaCSAQxDvC9HabY5cqE+EaGZImD2TRx0uEwIDAQAB")){
				try {
					String content = res.getContent();
					String signType = RsaVerifier.getSignType();
					// The order is the content, then the URL-encoded signature in quotes, then the
					// sign type; with content a=1, sign xy and sign type t it becomes
					// a=1&sign="xy"&t.
					final String orderInfo = content + "&sign=\""
							+ URLEncoder.encode(res.getSign()) + "\"&" + signType;
					PayTask creator = new PayTask();
					AppSettings.logDebug("FeaturesBuyActivation", "productId="+produceId);
					// Only when pay returns true is any open progress dialog replaced by a
					// processing one.
					if (creator.pay(orderInfo, activity.purchaseHandler, produceId, activity)) {
						activity.dismissProgress();
						activity.progressDialog = DialogUtil.showProgress(activity, null, activity
								.getString(R.string.processing), false, true);
					}
				} catch (Exception e) {
					AppSettings.logError("FeaturesBuyActivation", "buyFeature", e);
					Toast.makeText(activity, R.string.cant_pay, Toast.LENGTH_SHORT).show();
				}
			}
			else{
				// A reply whose signature does not verify is never sent to payment.
				DialogUtil.showAlert(activity, activity.getString(R.string.pay_fail_title), activity.getString(R.string.pay_error_message),
						R.drawable.request_fail_icon);
			}
		}
		else{
			// The alert shows the error text carried in the failed result.
			DialogUtil.showAlert(activity, activity.getString(R.string.getRequestInfo_fail_title), res
					.getError(), R.drawable.request_fail_icon);
		}
	}
}
