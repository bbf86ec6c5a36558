/*
 * Callback that receives one decoded working_time row, in the argument order WorkTimeDao.readRows
 * uses.
 */
package com.norvimex.android.smsspeaker;

public interface WorkTimeRowConsumer {
	void onRow(int id,int onoroff,boolean enabled,int hour,int minutes,int hour2,int minutes2,RepeatDays repeatDays);
}
