/*
 * Dialog handler that deletes one range row and then reloads the list for the current status.
 */
package com.norvimex.android.smsspeaker;

import android.content.DialogInterface;
import android.view.MenuItem;

class StatusSettingDialogListener implements
		DialogInterface.OnClickListener {
	
	final StatusSetting setting;
	final MenuItem item;
	
	
	StatusSettingDialogListener(StatusSetting setting, MenuItem item){
		this.setting = setting;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The menu item's id is the row _id that TimeRangeMenuListener gave it. which is not
		// checked, so any dialog button deletes.
		setting.rangeDb.deleteById(this.item.getItemId());

		if (setting.status == 1) {
			setting.loadOnRanges();
		}

		if (setting.status == 2) {
			setting.loadOffRanges();
		}

	}

}
