/*
 * Stores transport detail messages in a local SQLite table and reads them back for one roll number
 * kept in the code column. The constructor takes that value from a new ShowbusDetails and opens
 * the database, whose nested helper creates the table on first open. insertTranspdetail returns
 * the implicit rowid that updateTranspdetail needs. The select, time and single delete methods
 * filter by the captured value, and deleteallTranspdetail ignores it.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TransportDetailManager {
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	Context mContext;
	ShowbusDetails sd = new ShowbusDetails();
	String rollno;
	public TransportDetailManager(Context context) {
		// Copied once at construction, so later changes to Stdrollno do not reach this manager's
		// queries.
		rollno = sd.Stdrollno;
		mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	public long insertTranspdetail(String sms, String date, String code ,String time) {
		ContentValues contentValue = new ContentValues();
		contentValue.put("sms", sms);
		contentValue.put("date", date);
		contentValue.put("code", code);
		contentValue.put("time", time);
		
		System.out.println("sms=" +sms+"date="+date+"code="+code+"time="+time);
		
		
		// The table declares no key, so the result is SQLite's implicit rowid for the new row, or
		// -1 when the insert fails.
		long rowNumber = sqLiteDatabase.insert("Tpdetail", null, contentValue);
		return rowNumber;
	}
	
	public int deleteallTranspdetail() {
		int rowDelete = sqLiteDatabase.delete("Tpdetail", null, null);
		System.out.println("record deleted >>>>>> " + rowDelete);
		return rowDelete;
	}

	public int deleteTranspdetail() {
		System.out.println("rollno0000="+rollno);
		// Expands to code= + ?, where SQLite's unary plus leaves the bound roll number as it is;
		// rows stored under other codes stay.
		int rowDelete = sqLiteDatabase.delete("Tpdetail", "code= + "
				+ "?", new String[] { String.valueOf(rollno) });
		return rowDelete;
	}
	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appsaveTranpdetails_db", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table Tpdetail (sms text, date text, code text"
					+ ", time text)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Rewrites sms and date of the row with this rowid; code and time are untouched.
	 */
	public void updateTranspdetail(long row, String sms, String date) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		sqLiteDatabase.update("Tpdetail", values, "rowid = ?",
		         new String[] { String.valueOf(row) });
	}
	/**
	 * Walks every row for this code and returns the last time seen. With stored times 09:00 then
	 * 10:00 the result is 10:00, and with no rows it is null.
	 */
	public String SelectTIME() {
		String selectQuery = "SELECT time FROM Tpdetail Where code= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String sms = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			sms = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();
		}
		return sms;
	}

	/**
	 * Returns one map per row for this code, with sms under train and date under from. Each map is
	 * replaced after it is added, so rows never share a map.
	 */
	public ArrayList<HashMap<String, String>> selectTranspdetail() {

		ArrayList<HashMap<String, String>> namelist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);

		String selectQuery = "SELECT * FROM Tpdetail Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
	
			namelist.add(map);
			map = new HashMap<String, String>();
			String seat = cursor.getString(cursor.getColumnIndex("sms"));
			String name = cursor.getString(cursor.getColumnIndex("date"));
			
			System.out.println("sms : " + seat + "  date : " + name
					);
			cursor.moveToNext();
		}
		cursor.close();
		return namelist;
	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
}
