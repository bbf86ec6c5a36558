/*
 * Builds a range row's context menu. The header shows the start and end times in the device's time
 * format, and a single delete item carries the row's _id as its menu item id.
 */
package com.norvimex.android.smsspeaker;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import java.util.Calendar;

class TimeRangeMenuListener implements View.OnCreateContextMenuListener {
	
	final WorkTimeCursorAdapter adapter;
	final Calendar startCal;
	final Calendar endCal;
	final int position;
	
	TimeRangeMenuListener(WorkTimeCursorAdapter adapter,Calendar startCal,Calendar endCal,int position){
		this.adapter = adapter;
		this.startCal = startCal;
		this.endCal = endCal;
		this.position = position;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		// adapter.setting is the Context used to pick 12- or 24-hour formatting.
		menu.setHeaderTitle(TimeFormat.formatCalendar(adapter.setting, startCal) + " - " +
		          TimeFormat.formatCalendar(adapter.setting, endCal));
		
		// Using the _id as the item id lets the click handler find the row without further lookup.
		// Group and order are Menu.NONE.
		menu.add(Menu.NONE,position,Menu.NONE,R.string.menu_delete_time);
	}

}
