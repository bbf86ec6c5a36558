package com.norvimex.android.smsspeaker;

import android.os.IInterface;

public interface IWidgetService2 extends IInterface {

	public void update();

	public void setVisible(boolean visible);

	public void start();

	public void stop();

	public void show();

	public void hide();
}
