/*
 * Stores communication records in a local SQLite table and reads them back by message id. The
 * constructor takes that id from a new ShowCommunictionURL and opens the database through a helper
 * that only the constructor holds. insertCOMM writes seven columns whose names differ from its
 * parameter names. The delete, time, file path and list queries filter msgid by the captured id,
 * and updateCOMM targets a row by the implicit rowid that insertCOMM returns.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class URLDataBaseManager {
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	ShowCommunictionURL shn = new ShowCommunictionURL();
	String rollno;

	public URLDataBaseManager(Context context) {
		// The id is copied once here, so a later reassignment of StrURL is not seen by this
		// manager's queries; a null id binds as the text null.
		rollno = shn.StrURL;
		mContext = context;
		// The helper is a local, so only the database it opened is kept; getWritableDatabase
		// creates my_CommURL when the database file does not yet exist.
		MyOpenHelper helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertCOMM(String sms, String code, String link,
			String filecomplete, String subject, String time, String msgid) {
		// Parameters go to columns by position, not by name: sms to DATE, code to Sender, link to
		// SUBJECT, filecomplete to fileComplete and subject to BODY.
		ContentValues contentValue = new ContentValues();
		contentValue.put("DATE", sms);
		contentValue.put("Sender", code);
		contentValue.put("SUBJECT", link);
		contentValue.put("fileComplete", filecomplete);
		contentValue.put("BODY", subject);
		contentValue.put("time", time);
		contentValue.put("msgid", msgid);

		System.out.println("DATE=" + sms);
		System.out.println("Sender=" + code);
		System.out.println("SUBJECT-=" + link);
		System.out.println("fileComplete-=" + filecomplete);
		System.out.println("BODY=" + subject);
		System.out.println("time=" + time);
		System.out.println("msgid=" + msgid);

		// The table declares no key, so the returned number is the implicit rowid updateCOMM
		// expects, or -1 when the insert fails.
		long rowNumber = sqLiteDatabase.insert("my_CommURL", null, contentValue);
		return rowNumber;
	}

	public int deleteallCOMM() {
		// A null where clause empties the table for every message id, and the result is the number
		// of rows removed.
		int rowDelete = sqLiteDatabase.delete("my_CommURL", null, null);
		System.out.println("record deleted >>>>>> " + rowDelete);
		return rowDelete;
	}

	public int deleteCOMM() {
		System.out.println("record deleted >>>>>> " + rollno);
		// Expands to msgid= + ?, where SQLite's unary plus leaves the bound id as it is, so only
		// rows for the captured message id are removed.
		int rowDelete = sqLiteDatabase.delete("my_CommURL", "msgid= + " + "?",
				new String[] { String.valueOf(rollno) });
		return rowDelete;
	}

	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appsavURL_db", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table my_CommURL(DATE text,Sender text,SUBJECT text,fileComplete text,"
					+ "BODY text,time text,msgid text)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Rewrites DATE and Sender of the row whose rowid insertCOMM returned. The other five columns
	 * keep their values.
	 */
	public void updateCOMM(long row, String sms, String code) {
		ContentValues values = new ContentValues();
		values.put("DATE", sms);
		values.put("Sender", code);
		sqLiteDatabase.update("my_CommURL", values, "rowid = ? ", new String[] {
				String.valueOf(row) });
	}

	/**
	 * Keeps the time of the last row visited with this msgid and returns null when none match.
	 */
	public String Selecttime() {
		String selectQuery = "SELECT time FROM my_CommURL Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String GetFileShow = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			GetFileShow = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + GetFileShow);
			cursor.moveToNext();
		}
		return GetFileShow;
	}

	/**
	 * Follows the same last-row rule as Selecttime but reads fileComplete instead. For several
	 * rows with one msgid, only the final row's path comes back.
	 */
	public String SelectcompleteFilepath() {
		String selectQuery = "SELECT fileComplete FROM my_CommURL Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String Selectcomplete = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			Selectcomplete = cursor.getString(cursor
					.getColumnIndex("fileComplete"));
			System.out.println("smssmssmssmssmssmssms=" + Selectcomplete);
			cursor.moveToNext();
		}
		return Selectcomplete;
	}

	public String SelectFileshow() {
		String selectQuery = "SELECT file FROM my_CommURL Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String GetFileShow = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			GetFileShow = cursor.getString(cursor.getColumnIndex("file"));
			System.out.println("smssmssmssmssmssmssms=" + GetFileShow);
			cursor.moveToNext();
		}
		return GetFileShow;
	}

	/**
	 * Flattens the matching rows into one list of four entries per row, in the order DATE, Sender,
	 * SUBJECT, BODY. Two matching rows give eight entries, and row k's fields sit at positions 4k
	 * to 4k+3.
	 */
	public ArrayList<String> selectCOMM() {

		ArrayList<String> namelist = new ArrayList<String>();

		System.out.println("record rollno >>>>>> " + rollno);

		// SELECT * brings every column, but only the four read below reach the list; fileComplete,
		// time and msgid are dropped.
		String selectQuery = "SELECT * FROM my_CommURL Where msgid= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			namelist.add(cursor.getString(cursor.getColumnIndex("DATE")));
			namelist.add(cursor.getString(cursor.getColumnIndex("Sender")));
			namelist.add(cursor.getString(cursor.getColumnIndex("SUBJECT")));
			namelist.add(cursor.getString(cursor.getColumnIndex("BODY")));

			String seat = cursor.getString(cursor.getColumnIndex("DATE"))
					.toString();
			String name = cursor.getString(cursor.getColumnIndex("Sender"));
			String from = cursor.getString(cursor.getColumnIndex("SUBJECT"));
			String to = cursor.getString(cursor.getColumnIndex("BODY"));

			cursor.moveToNext();
		}
		cursor.close();
		return namelist;
	}

}
