/*
 * App widget provider that shows the speaker app's state and turns button taps into commands for
 * StateSwitchService. Each redraw goes through onUpdate, which builds the views in updateViews
 * from the installed check and the flags in ContextUtil, then attaches one PendingIntent per
 * button carrying a TYPE extra. WIDGET_CHANGED_ACTION, sent by SmsShouStateMonitor when the
 * package changes, triggers the same redraw. onEnabled and onDisabled keep the widget's own
 * enabled flag in step with whether any instance exists, and onDisabled also asks the app to
 * switch its side off.
 */
package com.norvimex.android.smsspeaker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

public class SwitchWidget extends AppWidgetProvider {

	private final static String URI_SCHEME = "SWITCH";

	@Override
	public void onEnabled(Context context) {
		// Called when the first instance is placed; updateViews later reads this flag to decide
		// whether to send ACTUAL_ENABLE.
		ContextUtil.setWidgetEnabled(context, true);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName(
				"com.norvimex.android.smsspeaker.widget",
				"com.norvimex.android.smsspeaker.widget.SwitchWidget"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled; the check below only adds the custom action.
		super.onReceive(context, intent);
		if (Constants.WIDGET_CHANGED_ACTION.equals(intent.getAction())) {
			// Redrawn through onUpdate, so the new views keep their click intents.
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context,
					SwitchWidget.class)));
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RemoteViews views = updateViews(context);

		Intent active = new Intent(context, StateSwitchService.class);
		active.setData(Uri.withAppendedPath(
				Uri.parse(URI_SCHEME + "://widget/state/"),
				String.valueOf(Constants.WidgetMessageType.RCV_MSG)));
		active.putExtra("TYPE", Constants.WidgetMessageType.RCV_MSG);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, active,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.onOffRrBtnWidget,
				pendingIntent);
		
		Intent active2 = new Intent(context, StateSwitchService.class);
		active2.setData(Uri.withAppendedPath(
				Uri.parse(URI_SCHEME + "://widget/state/"),
				String.valueOf(Constants.WidgetMessageType.CALLER_RPT)));
		active2.putExtra("TYPE", Constants.WidgetMessageType.CALLER_RPT);
		PendingIntent pendingIntent2 = PendingIntent.getService(context, 0, active2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.onOffCrBtnWidget,
				pendingIntent2);
		
		Intent active3 = new Intent(context, StateSwitchService.class);
		active3.setData(Uri.withAppendedPath(
				Uri.parse(URI_SCHEME + "://widget/state/"),
				String.valueOf(Constants.WidgetMessageType.ACTIVATE)));
		active3.putExtra("TYPE", Constants.WidgetMessageType.ACTIVATE);
		PendingIntent pendingIntent3 = PendingIntent.getService(context, 0, active3,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.activateWidget,
				pendingIntent3);
		
		Intent active4 = new Intent(context, StateSwitchService.class);
		active4.setData(Uri.withAppendedPath(
				Uri.parse(URI_SCHEME + "://widget/state/"),
				String.valueOf(Constants.WidgetMessageType.SETTING)));
		active4.putExtra("TYPE", Constants.WidgetMessageType.SETTING);
		PendingIntent pendingIntent4 = PendingIntent.getService(context, 0, active4,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.settingsBtn,
				pendingIntent4);

		// The same views, including the click intents, go to every instance id passed in.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	@Override
	public void onDisabled(Context context) {
		// ACTUAL_DISABLE is sent only when the app reports the widget as actually on, so removing
		// the last widget while the app is off starts no service.
		if(ContextUtil.getWidgetActualEnabled(context)){
			Intent stateIntent = new Intent();
			stateIntent.putExtra("TYPE", Constants.WidgetMessageType.ACTUAL_DISABLE);
			stateIntent.setClass(context, StateSwitchService.class);
			context.startService(stateIntent);
		}
		ContextUtil.setWidgetEnabled(context, false);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName(
				"com.norvimex.android.smsspeaker.widget",
				".SwitchWidget"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Picks one of three layouts: only the not-installed text when the app is missing, the two
	 * toggles and settings when the app's feature flag is on, and otherwise only the activate
	 * button. Buttons not shown are set to GONE so they take no space.
	 */
	private RemoteViews updateViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_switch);
		boolean smsspeakerInstalled = ContextUtil
				.smsSpeakerInstalled(context);
		boolean featureWidgetEnabled = ContextUtil
				.getFeatureWidgetEnabled(context);

		if (!smsspeakerInstalled) {
			views.setInt(R.id.onOffRrBtnWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.onOffCrBtnWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.settingsBtn,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.activateWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.dxtNoInstall,
					"setVisibility", android.view.View.VISIBLE);
		} else if (featureWidgetEnabled) {
			// Runs on each redraw: while a widget exists here but the app has not yet recorded it
			// as on, the app is told to enable it, and the request stops once the app sets its
			// flag.
			if(ContextUtil.getWidgetEnabled(context) && !ContextUtil
					.getWidgetActualEnabled(context)){
				Intent stateIntent = new Intent();
				stateIntent.putExtra("TYPE", Constants.WidgetMessageType.ACTUAL_ENABLE);
				stateIntent.setClass(context, StateSwitchService.class);
				context.startService(stateIntent);
			}
			views.setInt(R.id.onOffRrBtnWidget,
					"setVisibility", android.view.View.VISIBLE);
			views.setInt(R.id.onOffCrBtnWidget,
					"setVisibility", android.view.View.VISIBLE);
			views.setInt(R.id.settingsBtn,
					"setVisibility", android.view.View.VISIBLE);
			views.setInt(R.id.activateWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.dxtNoInstall,
					"setVisibility", android.view.View.GONE);
			// The toggle images mirror the app's stored preferences at the time of the redraw, not
			// the tap itself.
			boolean autoRead = ContextUtil.getAutoReadPref(context);
			if(autoRead){
				views.setInt(R.id.onOffRrBtnWidget,
						"setImageResource", R.drawable.rr_on);
			}else{
				views.setInt(R.id.onOffRrBtnWidget,
						"setImageResource", R.drawable.rr_off);
			}
			boolean reportCaller = ContextUtil.getCallerReportPref(context);
			if(reportCaller){
				views.setInt(R.id.onOffCrBtnWidget,
						"setImageResource", R.drawable.cr_on);
			}else{
				views.setInt(R.id.onOffCrBtnWidget,
						"setImageResource", R.drawable.cr_off);
			}
		} else {
			views.setInt(R.id.onOffRrBtnWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.onOffCrBtnWidget,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.settingsBtn,
					"setVisibility", android.view.View.GONE);
			views.setInt(R.id.activateWidget,
					"setVisibility", android.view.View.VISIBLE);
			views.setInt(R.id.dxtNoInstall,
					"setVisibility", android.view.View.GONE);
		}
		return views;
	}
}
