/*
 * Binds working_time rows to worktime_row views on the StatusSetting screen. Each row gets an
 * enabled checkbox and a clock showing its start and end times and repeat days. Click and
 * context-menu handlers are keyed by the row's _id, and row edits go through setting.rangeDb.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

class WorkTimeCursorAdapter extends CursorAdapter {
	
	final StatusSetting setting;
	
	/**
	 * The cursor must use the table's column order, since bindView reads columns by index.
	 */
	public WorkTimeCursorAdapter(StatusSetting setting, Context context,Cursor cursor){
		super(context, cursor);
		this.setting = setting;
	}

	@Override
	public void bindView(View v,Context context,Cursor cursor){
		
		// columns: _id, beginhour, beginminutes, endhour, endminutes, daysofweek, onoroff, enabled
		int rowId = cursor.getInt(0);
		
		int hour = cursor.getInt(1);
		int minutes = cursor.getInt(2);
		int hour2 = cursor.getInt(3);
		int minutes2 = cursor.getInt(4);
		// Column 6, onoroff, is not read here.
		RepeatDays d = new RepeatDays(cursor.getInt(5));
		
		// Only a stored value of exactly 1 counts as enabled.
		boolean enabled = cursor.getInt(7) == 1;
		
		
		CheckBox cb = (CheckBox)v.findViewById(R.id.enabled_cb);
		cb.setChecked(enabled);
		// Views are recycled across rows, so new listeners are attached on every bind and each one
		// holds the current row's _id.
		cb.setOnClickListener(new EnableToggleListener(this,rowId));
		
		DigitalClock clock = (DigitalClock)v.findViewById(R.id.clock);
		clock.setOnClickListener(new OpenTimeRangeListener(this,rowId));
		
		// Both calendars start from the current time, so only their hour and minute come from the
		// row. Date and seconds stay as they are now.
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.HOUR_OF_DAY, hour);
		startCal.set(Calendar.MINUTE, minutes);
		
		clock.setFirstCalendar(startCal);
		
		Calendar endCal = Calendar.getInstance();
		endCal.set(Calendar.HOUR_OF_DAY, hour2);
		endCal.set(Calendar.MINUTE, minutes2);
		
		clock.setSecondCalendar(endCal);
		
		final TextView daysOfWeekView = (TextView)clock.findViewById(R.id.daysOfWeek);
		
		final String daysOfWeekStr = d.describe(setting, false);
		
		// A null or empty description hides the days line instead of leaving it blank.
		if(daysOfWeekStr == null || daysOfWeekStr.length() == 0) {
			daysOfWeekView.setVisibility(View.GONE);
		} else {
			daysOfWeekView.setText(daysOfWeekStr);
			daysOfWeekView.setVisibility(View.VISIBLE);
		}
		
		clock.setOnCreateContextMenuListener(new TimeRangeMenuListener(this,startCal,endCal,rowId));
		
	}
	
	
	@Override
	public View newView(Context context,Cursor cursor,ViewGroup parent){
		
		// With attachToRoot false, the list attaches the view itself. The AM and PM labels are set
		// once here because they are the same for every row.
		final View v = setting.inflater.inflate(R.layout.worktime_row, parent, false);
		
		((TextView)v.findViewById(R.id.am_pm)).setText(setting.amString);
		((TextView)v.findViewById(R.id.pm_pm)).setText(setting.pmString);
		((TextView)v.findViewById(R.id.am_pm2)).setText(setting.amString);
		((TextView)v.findViewById(R.id.pm_pm2)).setText(setting.pmString);
		
		return v;
	}
	
}
