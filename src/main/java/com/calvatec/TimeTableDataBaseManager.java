/*
 * Keeps timetable entries in a local SQLite table and answers queries for one head and code pair.
 * The constructor reads those two filter values from a new ShowTimeTable and opens the database
 * through the nested helper, which creates the table on first open. Inserts store seven columns.
 * The delete, select and time lookups filter by both captured values, while selecttimetable1 and
 * Selectmsg filter by code alone. Every method uses the one open connection, so closeDB must come
 * last.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeTableDataBaseManager {
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	Context mContext;
	/**
	 * Field initialisers run before the constructor body, so this instance's value and StdCode
	 * fields are readable there.
	 */
	ShowTimeTable tt = new ShowTimeTable();
	String rollno;
	String NAME;
	public TimeTableDataBaseManager(Context context) {
		// Both filters are copied once as String references, so a later reassignment of the
		// ShowTimeTable fields does not reach this manager's queries.
		rollno = tt.value;
		NAME = tt.StdCode;
		mContext = context;
		helper = new MyOpenHelper(context);
		// getWritableDatabase runs MyOpenHelper.onCreate when the database file does not yet
		// exist, so the table is there before any method below runs.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
		System.out.println("NAMEEEEEEEEEEEEEEEEEEEEEEEEEEEE "+NAME);
	}

	public long inserttimetable(String sms, String date, String time, String faculty, String head,
			String code ,String lastupdate) {
		ContentValues contentValue = new ContentValues();
		contentValue.put("sms", sms);
		contentValue.put("date", date);
		contentValue.put("time", time);
		contentValue.put("faculty", faculty);
		contentValue.put("head", head);
		contentValue.put("code", code);
		contentValue.put("lastupdate", lastupdate);
		
		System.out.println("sms=" +sms+"date="+date+"faculty="+faculty+"time="+time+"head="+head
				+"code="+code+"lastupdate="+lastupdate);
		
		
		// The returned number is the new row's id, because an integer primary key is SQLite's
		// rowid; it is -1 when the insert fails.
		long rowNumber = sqLiteDatabase.insert("TimeTable", null, contentValue);
		return rowNumber;
	}
	
	public int deleteAlltimetable() {
		// A null where clause removes every row whatever its head or code, and the result is how
		// many rows were removed.
		int rowDelete = sqLiteDatabase.delete("TimeTable", null, null);
		System.out.println("record deleted >>>>>> " + rowDelete);
		return rowDelete;
	}

	public int deletetimetable() {
		System.out.println("rollno0000="+rollno);
		System.out.println("NAMEeeeeeeeeeeeeeee="+NAME);
		// The text becomes head= + ? and code= ?, and SQLite reads the plus as a unary sign on the
		// bound value. String.valueOf turns a null field into the text null, which then matches
		// only rows holding that word.
		int rowDelete = sqLiteDatabase.delete("TimeTable", "head= + "
				+ "? and code= ?",
				new String[] { String.valueOf(rollno), String.valueOf(NAME) });
		return rowDelete;
	}
	
	/**
	 * With version 1 and an empty onUpgrade, the schema is created once and never changed by this
	 * helper.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appTimeTabledata_db", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table TimeTable (id integer primary key,sms text, date text, time text,"
					+ "faculty text, head text, code text,lastupdate text)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public void updatetimetable(String sms, String date, String time, String faculty, String head,
			String code) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);
		values.put("faculty", faculty);
		values.put("head", head);
		values.put("code", code);
		sqLiteDatabase.update("TimeTable", values, "sms = ? AND date = ?" +
				"AND time = ?" +
				"AND faculty = ?" +
				"AND head = ?" +
				"AND code = ?",
		         new String[] { "jordan", "1234567890" });
	}
	/**
	 * Walks every row matching both filters and keeps the lastupdate of the last row visited. With
	 * rows holding a then b it returns b, and with no match it returns null.
	 */
	public String SelectTIME() {
		String selectQuery = "SELECT lastupdate FROM TimeTable Where head= ? and code= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(NAME) });
		cursor.moveToFirst();
		String sms = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();
		}
		return sms;
	}

	public String[] Selectmsg() {
		// Ordering by id descending with limit 1 picks the most recently inserted row for this
		// code, so the array has length one, or zero when nothing matches. SQLite matches table
		// names without regard to case, so timetable names the TimeTable table.
		String selectQuery = "SELECT head FROM timetable where code=?"+" order by id desc limit 1";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(NAME) });
		cursor.moveToFirst();
		String sms[] = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			sms[i] = cursor.getString(cursor.getColumnIndex("head"));
			System.out.println("subjectsubjectsubjectsubject=" + sms);
			cursor.moveToNext();
		}
		return sms;
	}

	
	/**
	 * Builds one map for each row whose code equals NAME, whatever its head, with sms, date, time
	 * and faculty under the keys train, the, from and to. The head, code and lastupdate columns
	 * are not copied.
	 */
	public ArrayList<HashMap<String, String>> selecttimetable1() {

		ArrayList<HashMap<String, String>> namelist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);

		String selectQuery = "SELECT * FROM TimeTable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(NAME) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("the", cursor.getString(cursor.getColumnIndex("date")));
			map.put("from", cursor.getString(cursor.getColumnIndex("time")));
			map.put("to", cursor.getString(cursor.getColumnIndex("faculty")));

			namelist.add(map);
			// A new map after each add gives every row its own map instead of one shared map that
			// each row would overwrite.
			map = new HashMap<String, String>();
			String seat = cursor.getString(cursor.getColumnIndex("sms"));
			String name = cursor.getString(cursor.getColumnIndex("date"));
			String from = cursor.getString(cursor.getColumnIndex("time"));
			String to = cursor.getString(cursor.getColumnIndex("faculty"));
			System.out.println("sms : " + seat + "  date : " + name
					+ "  time : " + from + "  faculty : " +to);
			cursor.moveToNext();
		}
		cursor.close();
		return namelist;
	}
	
	/**
	 * Converts rows to maps the same way as selecttimetable1, but also requires head to equal
	 * rollno.
	 */
	public ArrayList<HashMap<String, String>> selecttimetable() {

		ArrayList<HashMap<String, String>> namelist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);

		String selectQuery = "SELECT * FROM TimeTable Where head= ? and code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(NAME) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("the", cursor.getString(cursor.getColumnIndex("date")));
			map.put("from", cursor.getString(cursor.getColumnIndex("time")));
			map.put("to", cursor.getString(cursor.getColumnIndex("faculty")));

			namelist.add(map);
			map = new HashMap<String, String>();
			String seat = cursor.getString(cursor.getColumnIndex("sms"));
			String name = cursor.getString(cursor.getColumnIndex("date"));
			String from = cursor.getString(cursor.getColumnIndex("time"));
			String to = cursor.getString(cursor.getColumnIndex("faculty"));
			System.out.println("sms : " + seat + "  date : " + name
					+ "  time : " + from + "  faculty : " +to);
			cursor.moveToNext();
		}
		cursor.close();
		return namelist;
	}
	public void closeDB() {
		// The open check lets closeDB be called more than once without error.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
}
