/*
 * Preference screen that sells optional features (flip down, shake, bluetooth, time set, a widget
 * app and ad removal) and shows which ones are already owned. onCreate reads the ownership flags
 * from AppSettings, gives each item a price title, makes itself the click listener and then calls
 * refreshFeatureTitles, which overwrites owned items with a status and usually disables them. A
 * click first handles the owned widget app (removing an outdated one or installing a missing one);
 * otherwise, if ActivationManager.checkActivation() returns true, showFeatureDialog opens a
 * purchase dialog whose PayConfirmListener receives the order key, detail text, price and order
 * index. The progress dialog and the handlers are package-visible fields shared with the helper
 * objects constructed with this activity, and dismissProgress closes the progress dialog,
 * including on destroy.
 */
package com.norvimex.android.smsspeaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvimex.android.security.ActivationManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Show information for features buy
 */
public class FeaturesBuyActivation extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Status words appended after " -" in owned features' titles, loaded from resources in
     * onCreate.
     */
    private String activeStatus;
    private String inactiveStatus;
    private String widgetActiveStatus;

    /**
     * Read once in onCreate; refreshFeatureTitles only sees changes if these flags are updated
     * before it is called again.
     */
    boolean flipDownOwned;
    boolean shakeOwned;
    boolean widgetOwned;
    boolean rmvAdsOwned;
    boolean bluetoothOwned;
    boolean timeSetOwned;
    private Preference flipDownPref;
    private Preference shakePref;
    private Preference widgetPref;
    private Preference rmvAdsPref;
    private Preference bluetoothPref;
    private Preference timeSetPref;

    ActivationManager activationManager;

    /**
     * Only owned features are touched; unowned items keep their price titles. Each owned title
     * becomes the feature name, " -" and a status, e.g. "Shake -" plus the active status.
     */
    final void refreshFeatureTitles() {
        if (flipDownOwned) {
            flipDownPref.setTitle(getString(R.string.feature_name_flipDown) + " -" + this.activeStatus);
            flipDownPref.setEnabled(false);
        }
        if (shakeOwned) {
            shakePref.setTitle(getString(R.string.feature_name_shake) + " -" + this.activeStatus);
            shakePref.setEnabled(false);
        }
        if (bluetoothOwned) {
            bluetoothPref.setTitle(getString(R.string.feature_name_bluetooth) + " -"
                    + this.activeStatus);
            bluetoothPref.setEnabled(false);

        }
        if (this.timeSetOwned) {
            timeSetPref.setTitle(getString(R.string.feature_name_timeSet) + " -" + this.activeStatus);
            timeSetPref.setEnabled(false);
        }
        if (this.widgetOwned) {
            // Three widget cases: installed but outdated gets the update status and stays enabled
            // so a click can remove it; installed and current gets the active status and is
            // disabled; not installed gets the inactive status and stays enabled so a click
            // installs it.
            if (AppSettings.isWidgetAppInstalled(this)) {
                if (AppSettings.isWidgetAppOutdated(this)) {
                    widgetPref.setTitle(getString(R.string.feature_name_widget) + " -"
                            + this.widgetActiveStatus);
                } else {
                    widgetPref.setTitle(getString(R.string.feature_name_widget) + " -" + this.activeStatus);
                    widgetPref.setEnabled(false);
                }
            } else {
                widgetPref.setTitle(getString(R.string.feature_name_widget) + " -" + this.inactiveStatus);
            }

        }
        if (this.rmvAdsOwned) {
            rmvAdsPref.setTitle(getString(R.string.feature_name_rmvAds) + " -" + this.activeStatus);
            rmvAdsPref.setEnabled(false);
        }

    }

    /**
     * featureKey is a preference key; a key matching none of the branches leaves the name and
     * detail null, the rate 0 and the order index 0.
     */
    private void showFeatureDialog(String featureKey) {

        String featureName = null;
        String featureDetail = null;
        float rate = 0;
        // Order indexes per feature: flip down 1, shake 2, time set 3, widget 4, ad removal 5,
        // bluetooth 6.
        int orderIndex = 0;// used for store receive

        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated without a parent, since the dialog builder below hosts the view.
        final View textEntryView = factory.inflate(R.layout.features_purchase_dialog, null);
        TextView nameText = (TextView) textEntryView.findViewById(R.id.featureName);
        TextView detailText = (TextView) textEntryView.findViewById(R.id.featureDetail);
        TextView rateText = (TextView) textEntryView.findViewById(R.id.featureRate);

        if ("feature_buy_flipDown".equals(featureKey)) {
            rate = 0.9F;
            featureName = this.getString(R.string.feature_name_flipDown);
            featureDetail = this.getString(R.string.feature_detail_flipDown);
            // append adds to whatever text the layout already placed in the view, so the name and
            // detail follow any label there.
            nameText.append(getString(R.string.feature_name_flipDown));
            detailText.append(getString(R.string.feature_detail_flipDown));
            // The price is formatted into the buy_fun_rate string, e.g. Float.toString(0.9F) gives
            // "0.9".
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(0.9F)));
            orderIndex = 1;
        } else if ("feature_buy_shake".equals(featureKey)) {
            rate = 0.9F;
            featureName = this.getString(R.string.feature_name_shake);
            featureDetail = this.getString(R.string.feature_detail_shake);
            nameText.append(getString(R.string.feature_name_shake));
            detailText.append(getString(R.string.feature_detail_shake));
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(0.9F)));
            orderIndex = 2;
            // bluetooth
        } else if ("feature_buy_bluetooth".equals(featureKey)) {
            rate = 0.9F;
            featureName = this.getString(R.string.feature_name_bluetooth);
            featureDetail = this.getString(R.string.feature_detail_bluetooth);
            nameText.append(getString(R.string.feature_name_bluetooth));
            detailText.append(getString(R.string.feature_detail_bluetooth));
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(0.9F)));
            orderIndex = 6;
          //timeSet
        } else if ("feature_buy_timeSet".equals(featureKey)) {
            rate = 0.9F;
            featureName = this.getString(R.string.feature_name_timeSet);
            featureDetail = this.getString(R.string.feature_detail_timeSet);
            nameText.append(getString(R.string.feature_name_timeSet));
            detailText.append(getString(R.string.feature_detail_timeSet));
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(0.9F)));
            orderIndex = 3;
        } else if ("feature_buy_widget".equals(featureKey)) {
            rate = 1.2F;
            featureName = this.getString(R.string.feature_name_widget);
            featureDetail = this.getString(R.string.feature_detail_widget);
            nameText.append(getString(R.string.feature_name_widget));
            detailText.append(getString(R.string.feature_detail_widget));
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(1.2F)));
            orderIndex = 4;
        } else if ("feature_buy_rmvAds".equals(featureKey)) {
            rate = 2.2F;
            featureName = this.getString(R.string.feature_name_rmvAds);
            featureDetail = this.getString(R.string.feature_detail_rmvAds);
            nameText.append(getString(R.string.feature_name_rmvAds));
            detailText.append(getString(R.string.feature_detail_rmvAds));
            rateText.setText(getString(R.string.buy_fun_rate, Float.toString(2.2F)));
            orderIndex = 5;
        }
        // The order key is the order prefix string, a full-width colon and the feature name.
        String orderkey = this.getString(R.string.order_feature_pre) + "\uff1a" + featureName;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only a positive button is set; the chosen feature's order key, detail, price and index
        // go to PayConfirmListener.
        builder.setTitle(R.string.buy_title_name).setView(textEntryView).setPositiveButton(
                R.string.buy_button, new PayConfirmListener(this, orderkey, featureDetail, rate,
                        orderIndex)).show();

    }

    /**
     * Clearing the field after dismissing makes a second call do nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.feature_buy);
        setContentView(R.layout.feature_buy);
        this.activeStatus = this.getString(R.string.feature_status_on);
        this.inactiveStatus = this.getString(R.string.feature_status_off);
        this.widgetActiveStatus = this.getString(R.string.feature_status_update);
        activationManager = new ActivationManager(this);
        // The result is not used here; each click checks activation again before opening the
        // purchase dialog.
        activationManager.checkActivation();

        flipDownOwned = AppSettings.isFlipDownFeatureEnabled(this);
        shakeOwned = AppSettings.isShakeFeatureEnabled(this);
        bluetoothOwned = AppSettings.isBluetoothFeatureEnabled(this);
        timeSetOwned=AppSettings.isTimeSetFeatureEnabled(this);
        widgetOwned = AppSettings.isWidgetFeatureEnabled(this);
        rmvAdsOwned = AppSettings.isAdsRemoved(this);
        flipDownPref = findPreference("feature_buy_flipDown");
        // Each title is formatted with the same price the purchase dialog later shows for that
        // feature.
        flipDownPref.setTitle(getString(R.string.item_title_flipDown, 0.9F));
        flipDownPref.setOnPreferenceClickListener(this);
        shakePref = findPreference("feature_buy_shake");
        shakePref.setTitle(getString(R.string.item_title_shake, 0.9F));
        shakePref.setOnPreferenceClickListener(this);
        //Bluetooth
        bluetoothPref = findPreference("feature_buy_bluetooth");
        bluetoothPref.setTitle(getString(R.string.item_title_bluetooth, 0.9F));
        // On API level 4 (DONUT) or lower the bluetooth item is disabled and gets no click
        // listener.
        if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT) {
            bluetoothPref.setEnabled(false);

        } else {
            bluetoothPref.setOnPreferenceClickListener(this);
        }
        //timeSet
        timeSetPref=findPreference("feature_buy_timeSet");
        timeSetPref.setTitle(getString(R.string.item_title_timeSet, 0.9F));
        timeSetPref.setOnPreferenceClickListener(this);
        
        
        widgetPref = findPreference("feature_buy_widget");
        widgetPref.setTitle(getString(R.string.item_title_widget, 1.2F));
        widgetPref.setOnPreferenceClickListener(this);
        rmvAdsPref = findPreference("feature_buy_rmvAds");
        rmvAdsPref.setTitle(getString(R.string.item_title_rmvAds, 2.2F));
        rmvAdsPref.setOnPreferenceClickListener(this);

        // Runs last, after every preference is found and every ownership flag read, since it uses
        // both.
        refreshFeatureTitles();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing so it does not outlive the activity.
        dismissProgress();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // An owned widget click never opens the purchase dialog when the app is outdated (a
        // package removal request is started) or missing (the APK is installed); an installed
        // current widget falls through to the activation check.
        if ("feature_buy_widget".equals(key) && widgetOwned) {
            if (AppSettings.isWidgetAppOutdated(this)) {
                Uri uri = Uri.fromParts("package", "com.norvimex.android.smsspeaker.widget", null);
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                startActivity(intent);
                return true;
            } else if (!AppSettings.isWidgetAppInstalled(this)) {
                AppSettings.installWidgetApk(this);
                return true;
            }
        }
        // Without activation the click is consumed and nothing is shown.
        if (activationManager.checkActivation()) {
            showFeatureDialog(key);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppSettings.updateAdView(this);

    }

    /**
     * Shared with the helper objects built with this activity; dismissProgress closes it and sets
     * it back to null.
     */
    ProgressDialog progressDialog = null;
    /**
     * Created while the activity is constructed on the main thread, so posts run on the UI thread.
     */
    final Handler uiHandler = new Handler();
    /**
     * Both handlers are constructed with this activity, so they can reach its fields and methods.
     */
    Handler purchaseHandler = new PayResultHandler(this);

    Handler activationHandler = new PayRequestHandler(this);

}
