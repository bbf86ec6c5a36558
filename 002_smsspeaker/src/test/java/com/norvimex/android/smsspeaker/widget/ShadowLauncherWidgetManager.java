package com.norvimex.android.smsspeaker.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's part of an update by provider: every widget of that provider takes the views.
 * Robolectric's AppWidgetManager updates widgets by id only.
 */
@Implements(AppWidgetManager.class)
public class ShadowLauncherWidgetManager extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
