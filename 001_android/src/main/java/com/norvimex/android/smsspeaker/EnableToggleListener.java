/*
 * Click handler for a range row's checkbox that writes its new checked state, as 1 or 0, into the
 * enabled column of one row.
 */
package com.norvimex.android.smsspeaker;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;

class EnableToggleListener implements View.OnClickListener {
	
	final WorkTimeCursorAdapter adapter;
	final int position;
	
	EnableToggleListener(WorkTimeCursorAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final boolean enabled = ((CheckBox)v).isChecked();
		ContentValues values = new ContentValues(1);
		values.put(WorkTimeDbHelper.ENABLED,enabled ? 1 : 0);
		
		// position holds the row's _id, which WorkTimeCursorAdapter takes from cursor column 0, so
		// updateById matches it against _id and not a list index.
		adapter.setting.rangeDb.updateById(position, values);
	}

}
