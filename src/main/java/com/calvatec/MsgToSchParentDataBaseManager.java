/*
 * Stores parent-side message rows in a local SQLite table, MTSparenttable, and reads them back for
 * one student code. The constructor opens the database through the inner helper and keeps the
 * handle, so the other methods can use it until closeDB is called. The code is copied from
 * ShowMsgToSchToParent.Stdrollno when the instance is built. deleteMTSparent, updateMTSparent and
 * all three selects match the code column against that copy, while insertMTSparent and
 * deleteallMTSparent do not filter by it.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgToSchParentDataBaseManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	ShowMsgToSchToParent mtsp = new ShowMsgToSchToParent();
	/**
	 * Read once when the field initializers run, so a later change to the static Stdrollno does
	 * not reach an existing instance; build a new manager to pick up a new code.
	 */
	String rollno = ShowMsgToSchToParent.Stdrollno;
	MyOpenHelper helper;

	public MsgToSchParentDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// Opening the writable database here creates the file and runs onCreate on first use, and
		// the handle then stays open until closeDB.
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertMTSparent(String sms, String date, String time,
			String code, String lastupdate, String msID) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);
		values.put("code", code);
		values.put("lastupdate", lastupdate);
		values.put("msID", msID);
		System.out.println("sms=" + sms + "date=" + date + "time=" + time
				+ "code=" + code + "lastupdate=" + lastupdate + "msID=" + msID);
		// Returns the new rowid, or -1 when the insert fails, as SQLiteDatabase.insert reports.
		return sqLiteDatabase.insert("MTSparenttable", null, values);
	}

	public int deleteallMTSparent() {
		int num = sqLiteDatabase.delete("MTSparenttable", null, null);
		System.out.println("record deleted >>>>>> " + num);
		return num;
	}

	public int deleteMTSparent() {

		System.out.println("rollno0000=" + rollno);
		// String.valueOf turns a null rollno into the text "null", so with no code set only rows
		// whose code is literally that text are removed.
		return sqLiteDatabase.delete("MTSparenttable",
				"code= ?", new String[] { String.valueOf(rollno) });

	}

	public void updateMTSparent(long id, String sms, String time,
			String date) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);

		// rowid is SQLite's implicit key because the table declares none. For example, id 3 with
		// rollno "A12" changes row 3 only if that row also carries code "A12"; otherwise nothing
		// is updated.
		sqLiteDatabase.update("MTSparenttable", values, "rowid = ?"
				+ " AND code = ?", new String[] { String.valueOf(id), String.valueOf(rollno) });
	}

	public String SelectTIME() {
		String selectQuery = "SELECT lastupdate FROM MTSparenttable Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String sms = null;
		// Each pass overwrites sms, so the result is the lastupdate of the last row the cursor
		// yields, or null when the code has no rows.
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}
	
	public String[] Selectmsg() {
		String selectQuery = "SELECT msID FROM MTSparenttable Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		// Sized to the row count, so a code with no rows gives an empty array rather than null.
		String[] sms = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {

			sms[i] = cursor.getString(cursor.getColumnIndex("msID"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}


	public ArrayList<HashMap<String, String>> selectMTSparent() {
		new ShowSMS();

		ArrayList<HashMap<String, String>> asArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);
		String selectQuery = "SELECT * FROM MTSparenttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			// The keys train, from and the carry the sms, date and time columns, and callers must
			// read them under these names.
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			map.put("the", cursor.getString(cursor.getColumnIndex("time")));

			asArrayList.add(map);
			// A fresh map per row is required because the list keeps references; reusing one map
			// would make every entry show the last row.
			map = new HashMap<String, String>();

			String importance = cursor.getString(cursor
					.getColumnIndex("sms"));
			String sms = cursor.getString(cursor.getColumnIndex("date"));

			String date = cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("sms : " + importance + "  date : " + sms
					+ "  time : " + date);

			cursor.moveToNext();
		}

		cursor.close();
		return asArrayList;
	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 is passed, so onCreate runs only when the database file does not exist
			// yet.
			super(context, "appmsgToScParent_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table MTSparenttable (sms text, date text, time text, code text, lastupdate text,msID text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
