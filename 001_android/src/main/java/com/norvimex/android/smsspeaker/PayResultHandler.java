/*
 * Processes the payment result string delivered in a message. It parses the string with the
 * activation manager and checks its signature; on a successful payment it marks the bought feature
 * as owned, saves that in AppSettings and records an analytics event. Failures end in an alert,
 * and most paths then dismiss the progress dialog and refresh the feature titles.
 */
package com.norvimex.android.smsspeaker;

import android.os.Handler;
import android.os.Message;

import com.norvimex.android.security.DialogUtil;
import com.norvimex.android.security.PayResult;
import com.norvimex.android.security.SignatureChecker;
import com.umeng.analytics.MobclickAgent;

class PayResultHandler extends Handler {

	final FeaturesBuyActivation activity;

	PayResultHandler(FeaturesBuyActivation activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String resultInfo = (String) msg.obj;

		PayResult payResultInfo = activity.activationManager.parsePayResult(resultInfo);
		AppSettings.logDebug("FeaturesBuyActivation", "payResultInfo=" + payResultInfo.toString());
		AppSettings.logDebug("FeaturesBuyActivation", resultInfo + "");
		try {
			SignatureChecker sc = new SignatureChecker(resultInfo);
			int sig_ret = sc.checkSignature();
			// A checker result of 1 is treated as a failed payment, whatever the parsed result
			// says.
			if (sig_ret == 1) {
				DialogUtil.showAlert(activity, activity.getString(R.string.pay_fail_title), activity
						.getResources().getString(R.string.pay_error_message),
						android.R.drawable.ic_dialog_alert);
			} else if (payResultInfo.isPaymentSuccess()) {
				// The product id travels in msg.what: 1 flip-down, 2 shake, 3 time set, 4 widget,
				// 5 ad removal, 6 bluetooth.
				int productId = msg.what;
				AppSettings.logDebug("FeaturesBuyActivation", "productId=" + productId);
				if (productId == 1) {
					activity.flipDownOwned = true;
					AppSettings.setFlipDownFeature(activity, activity.flipDownOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "flipdown");
				} else if (productId == 2) {
					activity.shakeOwned = true;
					AppSettings.setShakeFeature(activity, activity.shakeOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "shake");
				} else if (productId == 6) {
					activity.bluetoothOwned = true;
					AppSettings.setBluetoothFeature(activity, activity.bluetoothOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "bluetooth");
				} else if (productId == 3) {
					activity.timeSetOwned = true;
					AppSettings.setTimeSetFeature(activity, activity.timeSetOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "timeset");
				} else if (productId == 4) {
					activity.widgetOwned = true;
					AppSettings.setWidgetFeature(activity, activity.widgetOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "widget");
					// Only the widget purchase also sends the widget state change.
					AppSettings.sendWidgetStateChanged(activity);
				} else if (productId == 5) {
					activity.rmvAdsOwned = true;
					AppSettings.setAdsRemoved(activity, activity.rmvAdsOwned);
					MobclickAgent.onEvent(activity, "feature_purchased", "rmvads");
				} else if (productId != 0)
					return;

			} else {
				DialogUtil.showAlert(activity, activity.getString(R.string.pay_fail_title),
						payResultInfo.getMemo(), R.drawable.dialog_alert_icon);
			}
		} catch (Exception e) {
			// Any exception, including one from the signature checker, shows the raw result string
			// as the alert message.
			AppSettings.logError("FeaturesBuyActivation", "handleMessage", e);
			DialogUtil.showAlert(activity, activity.getString(R.string.pay_fail_title), resultInfo,
					R.drawable.dialog_alert_icon);

		}
		activity.dismissProgress();
		activity.refreshFeatureTitles();

		super.handleMessage(msg);
	}

}
