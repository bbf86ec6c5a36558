/*
 * Reads and writes working_time rows through WorkTimeDbHelper. Reads either pass each decoded row
 * to a WorkTimeRowConsumer or return a raw cursor. Writes take ContentValues keyed by the helper's
 * column constants.
 */
package com.norvimex.android.smsspeaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * open() must run before any other call, since dbHelper is null until then. Each call opens and
 * closes the database, except queryOn and queryOff, whose cursors the caller must close.
 */
public class WorkTimeDao {
	
	private WorkTimeDbHelper dbHelper;
	private final Context context;
	
	public WorkTimeDao(Context context){
		this.context = context;
	}
	
	/**
	 * Calls the consumer once per row in cursor order, or not at all for an empty cursor. It is
	 * synchronized, so only one thread runs it at a time on this instance.
	 */
	private synchronized void readRows(WorkTimeRowConsumer consumer,Cursor cursor){
		if(cursor.moveToFirst()){
			do{
				// columns: _id, beginhour, beginminutes, endhour, endminutes, daysofweek, onoroff, enabled
				final int id = cursor.getInt(0);
				final int hour = cursor.getInt(1);
				final int minutes = cursor.getInt(2);
				final int hour2 = cursor.getInt(3);
				final int minutes2 = cursor.getInt(4);
				final RepeatDays d = new RepeatDays(cursor.getInt(5));
				
				// The argument order differs from the column order: onoroff and enabled come
				// before the times, and enabled is true only for a stored 1.
				consumer.onRow(id,cursor.getInt(6), cursor.getInt(7) == 1,
						 hour, minutes,hour2,minutes2, d);
			} while(cursor.moveToNext());
		}
	}
	
	public int updateById(long id,ContentValues values){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is written into the where clause as text. The result is the number of rows
		// changed, 0 when no row has that id.
		int updatedRows = db.update(WorkTimeDbHelper.TABLE_WORKTIME, values, WorkTimeDbHelper.ID + "=" + id, null);
		db.close();
		return updatedRows;
	}
	
	public long insert(ContentValues values){
		
		// Works on a copy, so the defaults below are not added to the caller's values. A null
		// argument is treated as empty.
		final ContentValues modifiedValues = values != null ? new ContentValues(values) : new ContentValues();
		
		// Missing columns default to 07:00 to 21:00, days 0, onoroff 0 and disabled. For example,
		// passing only ENABLED=1 stores 7, 0, 21, 0, 0, 0, 1.
		if(!modifiedValues.containsKey(WorkTimeDbHelper.BEGIN_HOUR)){
			modifiedValues.put(WorkTimeDbHelper.BEGIN_HOUR,7);
		}
		
		if(!modifiedValues.containsKey(WorkTimeDbHelper.BEGIN_MINUTE)){
			modifiedValues.put(WorkTimeDbHelper.BEGIN_MINUTE,0);
		}
		
		if(!modifiedValues.containsKey(WorkTimeDbHelper.END_HOUR)){
			modifiedValues.put(WorkTimeDbHelper.END_HOUR,21);
		}
		
		if(!modifiedValues.containsKey(WorkTimeDbHelper.END_MINUTE)){
			modifiedValues.put(WorkTimeDbHelper.END_MINUTE,0);
		}
		
		if(!modifiedValues.containsKey(WorkTimeDbHelper.DAYS_OF_WEEK)){
			modifiedValues.put(WorkTimeDbHelper.DAYS_OF_WEEK,0);
		}

		if(!modifiedValues.containsKey(WorkTimeDbHelper.ONOROFF)){
			modifiedValues.put(WorkTimeDbHelper.ONOROFF,0);
		}
		
		if(!modifiedValues.containsKey(WorkTimeDbHelper.ENABLED)){
			modifiedValues.put(WorkTimeDbHelper.ENABLED,0);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row could not be added, otherwise the new row
		// id.
		long rowId = db.insert(WorkTimeDbHelper.TABLE_WORKTIME, null, modifiedValues);
		db.close();
		return rowId;
	}
	
	public WorkTimeDao open(){
		dbHelper = new WorkTimeDbHelper(context);
		return this;
	}
	
	public void queryById(WorkTimeRowConsumer consumer,int id){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// ID is the primary key, so at most one row reaches the consumer.
		Cursor cursor = db.query(WorkTimeDbHelper.TABLE_WORKTIME, null, WorkTimeDbHelper.ID+"="+id, null, null,null,null);
		readRows(consumer,cursor);
		cursor.close();
		db.close();		
	}
	
	public boolean deleteById(long id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deletedRows = db.delete(WorkTimeDbHelper.TABLE_WORKTIME, WorkTimeDbHelper.ID + "=" + id, null);
		db.close();
		// True when at least one row was removed, false for an id that matches nothing.
		return deletedRows > 0;
	}
	
	public void close(){
		dbHelper.close();
	}
	
	public void queryByOnOff(WorkTimeRowConsumer consumer,boolean isOn){
		
		// Only enabled rows match. The final selection is "enabled=1 and onoroff=1" or "enabled=1
		// and onoroff=0".
		String isEnabled = "enabled" + "=" + 1 + " and ";
		
		String selection = isOn ? "onoroff=1" : "onoroff=0";
		
		selection = isEnabled + selection;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(WorkTimeDbHelper.TABLE_WORKTIME, null, selection, null, null,null,null);
		readRows(consumer,cursor);
		cursor.close();
		db.close();
	}
	
	
	public Cursor queryOn(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike queryByOnOff, this returns disabled rows too, and the database is left open for
		// the cursor's use.
		Cursor cursor = db.query(WorkTimeDbHelper.TABLE_WORKTIME, null, "onoroff=1", null, null,null,null);
		return cursor;
	}
	
	public Cursor queryOff(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(WorkTimeDbHelper.TABLE_WORKTIME, null, "onoroff=0", null, null,null,null);
		return cursor;
	}
}
