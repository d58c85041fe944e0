/*
 * SQLite store of progress alert rows, each with sms, date, code and time, in table progAlerts.
 * The constructor opens a writable database at once. The per-student queries and the delete filter
 * on rollno, which is copied from ShowProgAlertForParent.StdCODE when the instance is built.
 * closeDB releases the connection.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressAlertManager {
	Context mContext;
	
	MyOpenHelper helper;
	
	SQLiteDatabase sqLiteDatabase;
	ShowProgAlertForParent pap;
	String rollno;
	{
	pap= new ShowProgAlertForParent();
	rollno= ShowProgAlertForParent.StdCODE;
	
	}
	public ProgressAlertManager(Context context) {
		this.mContext = context;
		this.helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}
	class MyOpenHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "appsaveProgessAlerts_db";
		private static final int VERSION = 1;

		public MyOpenHelper(Context context) {
			super(context, DB_NAME, null, VERSION);

		}
		
		@Override
		public void onCreate(SQLiteDatabase sqlitedb) {
			sqlitedb
					.execSQL("Create table progAlerts (sms text, date text, code text, time text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}
	}

	/**
	 * SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails.
	 */
	public long insertprogAlert(String sms, String date, String code,String time) {

		ContentValues contentvalues = new ContentValues();
		contentvalues.put("sms", sms);
		contentvalues.put("date", date);
		contentvalues.put("code", code);
		contentvalues.put("time", time);
		
		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
		long row_id = sqLiteDatabase.insert("progAlerts", null, contentvalues);
		return row_id;
	}

	/**
	 * A null where clause removes every row for every code and returns how many were deleted.
	 */
	public int deleteallprogAlert() {

		int delcount = sqLiteDatabase.delete("progAlerts", null, null);
		System.out.println("record deleted >>>>>> " + delcount);
		return delcount;
	}
	public int deleteprogAlert() {
		System.out.println("rollno0000="+rollno);
		
		// A null rollno becomes the text "null" here, so only rows whose code is literally that
		// text would match.
		int delcount = sqLiteDatabase.delete("progAlerts", "code= ?",
				new String[] { String.valueOf(rollno) });
		return delcount;
	}
	public void updateprogAlert(long oldrowid, String newsms,
			String newdate) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("sms", newsms);
		contentvalues.put("date", newdate);
		
		// rowid is SQLite's implicit column, so oldrowid is the value that insertprogAlert
		// returned.
		sqLiteDatabase.update("progAlerts", contentvalues, "rowid = ?",
				new String[] { String.valueOf(oldrowid) });
	}
	
	public String SelectTIME() {

		String selectQuery = "SELECT time FROM progAlerts Where code= ?";

		System.out.println("selectQuery=" + selectQuery);
		Cursor selectedcursor = sqLiteDatabase
				.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		selectedcursor.moveToFirst();
		String Time=null;
		// Every matching row is read and each one overwrites Time, so the last row's time is
		// returned, or null when no row matches.
		for (int i = 0; i < selectedcursor.getCount(); i++) {
			
			 Time = selectedcursor.getString(selectedcursor
					.getColumnIndex("time"));

			System.out.println("smssmssmssmssmssmssms="
					+ Time);
			selectedcursor.moveToNext();
		}
		
		return Time;
	}
	public ArrayList<HashMap<String,String>> selectprogAlert() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = " +rollno);
		String selectQuery = "SELECT * FROM progAlerts Where code= ?";
		Cursor selectedcursor = sqLiteDatabase
				.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		selectedcursor.moveToFirst();
		for (int i = 0; i < selectedcursor.getCount(); i++) {

			map.put("train",
					selectedcursor.getString(selectedcursor
							.getColumnIndex("sms")));
			map.put("from",
					selectedcursor.getString(selectedcursor
							.getColumnIndex("date")));
			
			mylist.add(map);
			// A new map is made after each add, so list entries do not share one map; "train"
			// holds sms and "from" holds date.
			map = new HashMap<String, String>();

			String sms = selectedcursor.getString(selectedcursor
					.getColumnIndex("sms"));
			String date = selectedcursor.getString(selectedcursor
					.getColumnIndex("date"));
			 System.out.println("sms : "+ sms +"  date : "+ date);
			
			selectedcursor.moveToNext();
		}
		selectedcursor.close();
		return mylist;
		
	}

	public void closeDB() {
		// The guard makes repeated calls harmless once the database is already closed.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
	
}
