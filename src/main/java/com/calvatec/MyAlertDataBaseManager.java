/*
 * Keeps alert rows in a local SQLite table, my_ALERT, and reads them back per student code. The
 * constructor opens the database through the inner helper and keeps the handle. deleteALERT,
 * SelectTIME, selectALERT and selectReadingStatusColor all filter on a code copied from
 * ShowAlert.StudentCode when the instance is built. insertALERT takes its code as an argument and
 * updateALERT matches only on rowid, so neither depends on that copy.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAlertDataBaseManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;

	ShowAlert sa = new ShowAlert();
	/**
	 * Captured once at construction, so a new StudentCode value needs a new manager instance.
	 */
	String rollno = ShowAlert.StudentCode;

	public MyAlertDataBaseManager(Context context) {
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollnorollnorollnorollnorollnorollnorollno**************="
				+ rollno);
	}

	public long insertALERT(String sms, String name, String date, String code,String time,String readingStatus) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("name", name);
		values.put("date", date);
		values.put("code", code);
		values.put("time", time);
		values.put("readingStatus", readingStatus);
		
		System.out.println("sms=" + sms + "date=" + date);
		System.out.println("code="+code);
		System.out.println("time="+time);
		System.out.println("name="+name);

		// The result is the new rowid, or -1 when SQLite rejects the insert.
		return sqLiteDatabase.insert("my_ALERT", null, values);
	}

	public int deleteALERT() {
		System.out.println("delete @@@@@@@"+rollno);
		// A null rollno becomes the text "null" through String.valueOf, so only rows stored with
		// that literal code would match.
		return sqLiteDatabase.delete("my_ALERT", "code= ?",
				new String[] { String.valueOf(rollno) });
	}

	public void updateALERT(long id, String sms, String date) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);

		// Matches on rowid alone, unlike the delete and the selects, so a row with that id is
		// changed whatever its code.
		sqLiteDatabase.update("my_ALERT", values, "rowid = ?",
				new String[] { String.valueOf(id) });
	}

	public String SelectTIME() {
		String selectQuery = "SELECT time FROM my_ALERT Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String sms = null;
		// Returns the time of the last row the cursor yields for the code, or null when there is
		// none.
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}


	public ArrayList<HashMap<String, String>> selectALERT() {
		ArrayList<HashMap<String, String>> asArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String selectQuery = "SELECT * FROM my_ALERT Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			// Each map holds the sms, name and date columns under the keys train, to and from.
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("to", cursor.getString(cursor.getColumnIndex("name")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			asArrayList.add(map);
			// A new map is needed per row; otherwise the list would hold the same object several
			// times, and every entry would show the last row.
			map = new HashMap<String, String>();

			String importance = cursor.getString(cursor.getColumnIndex("sms"));
			String sms = cursor.getString(cursor.getColumnIndex("date"));
			String date = cursor.getString(cursor.getColumnIndex("name"));

			System.out.println("sms : " + importance + "  date : " + sms +"name : ="+date);
			cursor.moveToNext();
		}
		cursor.close();
		return asArrayList;
	}
	
	//readingStatus color
	
	public ArrayList<String> selectReadingStatusColor() {
		// Holds one readingStatus value per row, using the same code filter as selectALERT.
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT * FROM my_ALERT Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			alist.add(cursor.getString(cursor
					.getColumnIndex("readingStatus")));

			cursor.moveToNext();
		}

		cursor.close();
		return alist;
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveALERT_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// readingStatus is declared String, a type name that gets NUMERIC affinity in SQLite,
			// so a numeric-looking status is stored as a number; getString still returns it as
			// text.
			db.execSQL("Create table my_ALERT(sms text,name text, date text, code text,time text, readingStatus String);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
