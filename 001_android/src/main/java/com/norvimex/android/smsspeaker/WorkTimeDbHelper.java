/*
 * Creates and versions the sms_speaker.db database with a single working_time table. The constants
 * give the column names that the DAO, adapter and listeners use in ContentValues and selections.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class WorkTimeDbHelper extends SQLiteOpenHelper {

	final static String ID = "_id";
	final static String BEGIN_HOUR = "beginhour";
	final static String BEGIN_MINUTE = "beginminutes";
	final static String END_HOUR = "endhour";
	final static String END_MINUTE = "endminutes";
	final static String ONOROFF = "onoroff";
	final static String DAYS_OF_WEEK = "daysofweek";
	final static String ENABLED = "enabled";
	
	final static String TABLE_WORKTIME = "working_time";

	private static final String DB_NAME = "sms_speaker.db";
	/**
	 * Raising this number makes onUpgrade run on databases created under a lower version.
	 */
	private static final int DB_VERSION = 2;
	
	WorkTimeDbHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// This column order fixes the cursor indexes the adapter and DAO read, from 0 for _id to 7
		// for enabled, because a null projection returns the columns in table order.
		String sql = "CREATE TABLE " + TABLE_WORKTIME + " (" + 
				ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
				BEGIN_HOUR + " INTEGER," + 
				BEGIN_MINUTE + " INTEGER," + 
				END_HOUR + " INTEGER," + 
				END_MINUTE + " INTEGER," + 
				DAYS_OF_WEEK + " INTEGER," + 
				ONOROFF + " INTEGER," + 
				ENABLED + " INTEGER" + 
				");";
		db.execSQL(sql);
		
		//init two default data
		sql = "INSERT INTO " + TABLE_WORKTIME + " (" + 
				BEGIN_HOUR + ","+ 
				BEGIN_MINUTE + "," + 
				END_HOUR +","+ 
				END_MINUTE +","+ 
				DAYS_OF_WEEK+","+
				ONOROFF+","+
				ENABLED+") VALUES (" + 
				"7, 0, 9, 0, 127, 1, 0" +
				");";
		// Two disabled ranges are seeded, both with days value 127: 07:00 to 09:00 with onoroff 1,
		// and 09:00 to 11:30 with onoroff 0.
		db.execSQL(sql);

		sql = "INSERT INTO " + TABLE_WORKTIME + " (" + 
				BEGIN_HOUR + ","+ 
				BEGIN_MINUTE + "," + 
				END_HOUR +","+ 
				END_MINUTE +","+ 
				DAYS_OF_WEEK+","+
				ONOROFF+","+
				ENABLED+") VALUES (" + 
				"9, 0, 11, 30, 127, 0, 0" +
				");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Every upgrade drops the table and rebuilds it, so saved ranges are lost and only the two
		// seeded rows remain.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKTIME);
		onCreate(db);
	
	}
	
	
	
}
