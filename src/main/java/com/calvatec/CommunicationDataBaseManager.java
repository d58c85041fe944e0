/*
 * Stores communication messages in a local SQLite table and reads them back for one student code
 * and project type. The constructor opens the database through the nested helper, which creates
 * the table on first use. The code and type are read from a new ShowComuicationMessageBox once, at
 * construction, and most queries and the targeted delete filter on that pair. Inserts and updates
 * take their values as arguments, and each select returns one column as an array or list in cursor
 * order.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CommunicationDataBaseManager {

	/**
	 * Writable handle shared by every method, opened once in the constructor.
	 */
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	ShowComuicationMessageBox messageBox = new ShowComuicationMessageBox();
	/**
	 * Captured when this manager is built, so any later change to the message box's value is not
	 * seen by the queries.
	 */
	String rollno = messageBox.StudentCode;
	String PROTYPE = messageBox.PROJType;

	public CommunicationDataBaseManager(Context context) {
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		// Opening the writable database runs onCreate if the database file does not exist yet.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
		System.out.println("PROTYPEPROTYPEPROTYPEPROTYPEPROTYPEPROTYPE"
				+ PROTYPE);

	}

	/**
	 * Schema version 1 of the database named here; SQLiteOpenHelper calls onCreate only when the
	 * database is first created.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveCommunication_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			String createQuery = "Create table my_Communication(id text,Attmentstatus text,sms text,url text,code String,PROJECTTYPE String,time String,readingStatus String);";
			db.execSQL(createQuery);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Adds one row with all eight columns and returns the new row id from SQLiteDatabase.insert,
	 * or -1 if the insert fails.
	 */
	public long insertCOMM(String pId, String Attmentstatus, String psms,
			String purl, String pcode, String PROJECTTYPE, String ptime,
			String preadingStatus) {
		ContentValues values = new ContentValues();
		values.put("id", pId);
		values.put("Attmentstatus", Attmentstatus);
		values.put("sms", psms);
		values.put("url", purl);
		values.put("code", pcode);
		values.put("time", ptime);
		values.put("PROJECTTYPE", PROJECTTYPE);
		values.put("readingStatus", preadingStatus);

		System.out.println("id=" + pId);
		System.out.println("Attmentstatus=" + Attmentstatus);
		System.out.println("sms=" + psms);
		System.out.println("url-=" + purl);
		System.out.println("code=" + pcode);
		System.out.println("time=" + ptime);
		System.out.println("PROJECTTYPE=" + PROJECTTYPE);
		System.out.println("time=" + preadingStatus);
		return sqLiteDatabase.insert("my_Communication", null, values);

	}

	/**
	 * A null where clause removes every row of the table, whatever its code or project type, and
	 * the count of removed rows is returned.
	 */
	public int deleteallCOMM() {
		int count = sqLiteDatabase.delete("my_Communication", null, null);
		System.out.println("record deleted >>>>>> " + count);
		return count;

	}

	/**
	 * Removes only the rows whose code and project type match the pair captured at construction.
	 */
	public int deleteCOMM() {
		System.out.println("record deleted >>>>>> " + rollno);
		return sqLiteDatabase.delete("my_Communication",
				"code= ?  and PROJECTTYPE= ?",
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });

	}

	/**
	 * Only the sms and code columns change; the other six columns keep their values.
	 */
	public void updateCOMM(long id, String psms, String pcode) {
		ContentValues values = new ContentValues();
		values.put("sms", psms);
		values.put("code", pcode);
		// The filter matches the rows by their id.
		sqLiteDatabase.update("my_Communication", values, "id = ? ",
				new String[] { String.valueOf(id) });

	}

	/**
	 * Each pass overwrites the result, so the time of the last matching row is returned, or null
	 * when no row matches; with three matches, the third row's time comes back.
	 */
	public String Selecttime() {
		String selectQuery = "SELECT time FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		String number = null;
		for (int i = 0; i < c.getCount(); i++) {
			number = c.getString(c.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + number);
			c.moveToNext();
		}
		return number;
	}

	public String[] SelectAttStatus() {
		String selectQuery = "SELECT Attmentstatus FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		// Sized from the cursor's row count, so with no match the method returns a zero-length
		// array rather than null.
		String number[] = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			number[i] = c.getString(c.getColumnIndex("Attmentstatus"));
			System.out.println("smssmssmssmssmssmssms=+++" + number.length);
			c.moveToNext();
		}
		return number;
	}

	/**
	 * Row ids come back in cursor order, matching the order of the other per-column selects that
	 * use the same filter.
	 */
	public String[] SelectID() {
		String selectQuery = "SELECT id FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		String number[] = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			number[i] = c.getString(c.getColumnIndex("id"));

			System.out.println("smssmssmssmssmssmssms=" + number);
			c.moveToNext();
		}
		return number;
	}

	public String[] Selecturl() {
		String selectQuery = "SELECT url FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		String number[] = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			number[i] = c.getString(c.getColumnIndex("url"));

			System.out.println("smssmssmssmssmssmssms=" + number);
			c.moveToNext();
		}
		return number;
	}

	/**
	 * Collects the sms column of every row matching the stored code and project type, and closes
	 * the cursor before returning.
	 */
	public ArrayList<String> selectCOMM() {
		ArrayList<String> sms = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT  * FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			sms.add(c.getString(c.getColumnIndex("sms")));

			c.moveToNext();
		}
		c.close();
		return sms;

	}

	public ArrayList<String> selectReadingStatusColor() {
		ArrayList<String> sms = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		// Filters on code alone, so rows of every project type for that code are included, unlike
		// the other selects.
		String selectQuery = "SELECT * FROM my_Communication Where code= ?";
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			sms.add(c.getString(c.getColumnIndex("readingStatus")));

			c.moveToNext();
		}
		c.close();
		return sms;

	}

}
