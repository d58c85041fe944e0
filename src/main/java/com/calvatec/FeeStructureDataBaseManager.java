/*
 * Stores fee-structure messages in a local SQLite table and reads them back for one code value.
 * The constructor opens a writable database through the nested helper, which creates the table on
 * first use. Every filtered delete and select then matches the code column against rollno, which
 * is read once from a new ShowfeeStructure when the manager is built. Rows have no declared key
 * and are told apart by SQLite's implicit rowid. closeDB ends use of the shared connection.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeStructureDataBaseManager {

	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	Context mContext;
	ShowfeeStructure sfs = new ShowfeeStructure();
	/**
	 * Read once at construction, so later changes to StdCLASS do not reach this manager.
	 */
	String rollno = sfs.StdCLASS;

	public FeeStructureDataBaseManager(Context context) {

		mContext = context;
		helper = new MyOpenHelper(context);
		// Opening the database here makes the helper run onCreate on first use, so the table
		// exists before any method below runs.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertfeest(String sms, String date, String time, String code,
			String lastupdate) {
		ContentValues _cv = new ContentValues();

		_cv.put("sms", sms);
		_cv.put("date", date);
		_cv.put("time", time);
		_cv.put("code", code);
		_cv.put("lastupdate", lastupdate);

		System.out.println("sms=" + sms + "date=" + date + "code=" + code
				+ "time=" + time + "lastupdate=" + lastupdate);
		// Returns the new rowid, or -1 if SQLite rejects the insert; that rowid is the id
		// updatefeest expects.
		return sqLiteDatabase.insert("FeeStrutable", null,
				_cv);
	}
	public int deleteallfeest() {

		// A null where clause removes every row, whatever its code, and the number of removed rows
		// is returned.
		int rowsDeleted = sqLiteDatabase.delete(
				"FeeStrutable", null, null);
		System.out.println("record deleted >>>>>> " + rowsDeleted);
		return rowsDeleted;
	}

	public int deletefeest() {
		System.out.println("rollno0000=" + rollno);
		// String.valueOf turns a null rollno into the text null, so the delete then matches only
		// rows whose code holds that text.
		int rowsDeleted = sqLiteDatabase.delete(
				"FeeStrutable", "code= ?",
				new String[] { String.valueOf(rollno) });

		return rowsDeleted;
	}

	public void updatefeest(long id, String sms, String date, String time,
			String code) {
		// lastupdate is not set here, so an update keeps the row's previous lastupdate value.
		ContentValues _cv = new ContentValues();
		_cv.put("sms", sms);
		_cv.put("date", date);
		_cv.put("time", time);
		_cv.put("code", code);
		// The row is matched by the rowid that insertfeest returns.
		sqLiteDatabase.update("FeeStrutable", _cv,
				"rowid = ?",
				new String[] { String.valueOf(id) });
	}

	public String SelectTIME() {
		String time = null;

		String selectQuery = "SELECT lastupdate FROM FeeStrutable Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		c.moveToFirst();
		// Every matching row overwrites time, so the last row read wins: for rows with lastupdate
		// a then b, b is returned, and with no rows the result stays null.
		for (int j = 0; j < c.getCount(); j++) {
			time = c.getString(c
					.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + time);

			c.moveToNext();
		}
		return time;
	}

	public ArrayList<HashMap<String, String>> selectfeest() {
		new ShowSMS();
		ArrayList<HashMap<String, String>> questLst = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> list = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);
		String selectQuery = "SELECT * FROM FeeStrutable Where code= ?";
		Cursor c = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		c.moveToFirst();
		// Each row becomes a map with sms under train, date under from and time under the; a fresh
		// map is made after each add so no two rows share one object, and no matching rows gives
		// an empty list.
		for (int j = 0; j < c.getCount(); j++) {
			list.put("train",
					c.getString(c
							.getColumnIndex("sms")));
			list.put("from",
					c.getString(c
							.getColumnIndex("date")));
			list.put("the",
					c.getString(c
							.getColumnIndex("time")));

			questLst.add(list);
			list = new HashMap<String, String>();

			String sms = c.getString(c
					.getColumnIndex("sms"));
			String date = c.getString(c
					.getColumnIndex("date"));
			String time = c.getString(c
					.getColumnIndex("time"));
			System.out.println("sms : " + sms + "  date : " + date
					+ "  time : " + time);
			c.moveToNext();
		}
		c.close();

		return questLst;
	}

	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appFeeStructure_db", null,
					1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No primary key is declared, so the implicit rowid is the only row identifier.
			db.execSQL("Create table FeeStrutable (sms text, date text, time text, code text,lastupdate text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}

	public void closeDB() {
		// The isOpen check lets closeDB be called more than once.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
