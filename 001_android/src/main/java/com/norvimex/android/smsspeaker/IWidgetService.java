/*
 * Declares the commands a widget service exposes, as an IInterface so that it can be handed out as
 * a binder.
 */
package com.norvimex.android.smsspeaker;

import android.os.IInterface;

public interface IWidgetService extends IInterface {

	public void toSettings();

	public void setActualEnabled(boolean enabled);

	public void toActivateWidget();

	public void switchAutoReading();

	public void switchCallerRpt();

	public void openWorkSate();
}
