/*
 * Click handler that opens SetTimeRange from the StatusSetting screen and passes the row's _id
 * under the WorkTimeDbHelper.ID extra key.
 */
package com.norvimex.android.smsspeaker;

import android.content.Intent;
import android.view.View;

class OpenTimeRangeListener implements View.OnClickListener {

	final WorkTimeCursorAdapter adapter;
	final int position;

	OpenTimeRangeListener(WorkTimeCursorAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// adapter.setting serves both as the intent's Context and as the activity that starts it.
		Intent intent = new Intent(adapter.setting,SetTimeRange.class);
		intent.putExtra(WorkTimeDbHelper.ID, position);
		adapter.setting.startActivity(intent);
	}
	
}
