/*
 * Drives the feature-purchase preference screen under Robolectric and checks that only a verified
 * payment unlocks a feature. Each test builds a fresh FeaturesBuyActivation with open(), taps
 * entries with click() and reads dialog fields with text(). The first test points the
 * "orderServer" setting at an OrderServerStandIn before the screen opens, so the order request
 * goes there. Feature state is read back through AppSettings, so each test checks both the stored
 * flag and whether the screen still offers the purchase.
 */
package com.norvimex.android.smsspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.norvimex.android.security.OrderServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturesBuyTest {

	/**
	 * Runs the full create, start and resume cycle, so titles and enabled states already reflect
	 * stored purchases and installed packages. Tests reopen the screen whenever that state
	 * changes.
	 */
	private static FeaturesBuyActivation open() {
		return Robolectric.buildActivity(FeaturesBuyActivation.class).setup().get();
	}

	private static void click(FeaturesBuyActivation screen, String key) {
		// Goes through Preference.performClick with the screen, so the activity's own tree-click
		// handling runs rather than a listener alone.
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void anUnpaidOrderLeavesTheFeatureLocked() throws Exception {
		try (OrderServerStandIn server = new OrderServerStandIn()) {
			// Written before open() so the screen finds the address when it places the order.
			Host.setting("orderServer", server.address());
			FeaturesBuyActivation screen = open();
			assertEquals("摇晃停止朗读（0.9元）", screen.findPreference("feature_buy_shake").getTitle());
			assertEquals("去除广告（2.2元）", screen.findPreference("feature_buy_rmvAds").getTitle());

			click(screen, "feature_buy_shake");
			AlertDialog purchase = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("功能：摇晃停止朗读", text(purchase, R.id.featureName));
			assertEquals("说明：" + screen.getString(R.string.feature_detail_shake), text(purchase, R.id.featureDetail));
			assertEquals("价格：0.9元", text(purchase, R.id.featureRate));

			purchase.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The order goes over the network off the main thread. waitFor polls until a new
			// dialog replaces the purchase one, and fails after ten seconds.
			Host.waitFor(() -> ShadowDialog.getLatestDialog() != purchase);
			// The first request path must begin with /order subject=. An unpaid order then yields
			// a failure dialog whose message starts with 未开通在线支付, and the shake feature stays off
			// and purchasable.
			assertTrue(server.requests.get(0).startsWith("/order subject="));
			AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(screen.getString(R.string.getRequestInfo_fail_title), shadowOf(answer).getTitle());
			assertTrue(shadowOf(answer).getMessage().toString().startsWith("未开通在线支付"));
			assertFalse(AppSettings.isShakeFeatureEnabled(screen));
			assertTrue(screen.findPreference("feature_buy_shake").isEnabled());
		}
	}

	@Test
	public void withoutNetworkNoPurchaseStarts() {
		FeaturesBuyActivation screen = open();
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// Clears dialogs recorded during setup, so the null check below means the click opened
		// none.
		ShadowDialog.reset();
		click(screen, "feature_buy_flipDown");
		assertTrue(ShadowDialog.getLatestDialog() == null);
		assertEquals(screen.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaymentResultThatFailsItsSignatureUnlocksNothing() {
		FeaturesBuyActivation screen = open();
		String forged = "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"&sign_type=\"RSA\"&sign=\"AAAA\"}";
		// The forged text counts as a success on its status alone. That is what gives the next
		// step its point: only the signature check can reject it.
		assertTrue(screen.activationManager.parsePayResult(forged).isPaymentSuccess());
		// Posts the string to purchaseHandler as message 1 and idles the looper so the handler
		// runs. The outcome must be a pay_fail dialog, with the flip-down feature still locked and
		// offered.
		screen.purchaseHandler.obtainMessage(1, forged).sendToTarget();
		Host.idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.pay_fail_title), shadowOf(alert).getTitle());
		assertFalse(AppSettings.isFlipDownFeatureEnabled(screen));
		assertTrue(screen.findPreference("feature_buy_flipDown").isEnabled());
	}

	@Test
	public void anOwnedWidgetInstallsOrReplacesTheWidgetApp() {
		// Both flags are stored before open() because titles are computed when the screen starts.
		// An owned feature shows -已激活 and is disabled.
		AppSettings.setWidgetFeature(Host.app(), true);
		AppSettings.setAdsRemoved(Host.app(), true);
		FeaturesBuyActivation screen = open();
		assertEquals("去除广告 -已激活", screen.findPreference("feature_buy_rmvAds").getTitle());
		assertFalse(screen.findPreference("feature_buy_rmvAds").isEnabled());
		assertEquals("桌面开关小部件 -未安装", screen.findPreference("feature_buy_widget").getTitle());
		click(screen, "feature_buy_widget");
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The widget package is copied into the app's files directory before the install intent is
		// sent.
		assertTrue(screen.getFileStreamPath("SmsShuoWidget.apk").length() > 0);

		// A widget package at versionCode 1 counts as outdated. After reopening, the entry reads
		// 需要更新, and a tap asks to uninstall it by package URI instead of installing.
		PackageInfo widget = new PackageInfo();
		widget.packageName = "com.norvimex.android.smsspeaker.widget";
		widget.versionCode = 1;
		shadowOf(screen.getPackageManager()).installPackage(widget);
		screen = open();
		assertEquals("桌面开关小部件 -需要更新", screen.findPreference("feature_buy_widget").getTitle());
		click(screen, "feature_buy_widget");
		Intent uninstall = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.norvimex.android.smsspeaker.widget", uninstall.getDataString());
	}
}
