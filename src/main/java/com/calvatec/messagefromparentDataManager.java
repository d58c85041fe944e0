package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps one SQLite table of the messages parents sent to the school, as msgfromparent last fetched
 * them, with every query scoped to the logged-in user name.
 */
public class messagefromparentDataManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Copied once, when this object is built. msgfromparent sets its static name (usrname) before
	 * building the manager, and writes every row with code=name.
	 */
	String usrname = msgfromparent.name;
	MyOpenHelper helper;

	public messagefromparentDataManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// Opening for writing runs MyOpenHelper.onCreate the first time the database file is
		// created, so the table exists before any method below runs.
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("msgfromparent usrname=" + usrname);
	}

	/**
	 * Stores one message row. sms is the student line, date the message line, code the user name
	 * the rows belong to, lastupdate the day of the fetch and msgID the server's MessageId. Returns
	 * the new row id, or -1 if the row could not be written.
	 */
	public long insertmsgfromparent(String sms, String date, String code,
			String lastupdate, String msgID) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("code", code);
		values.put("lastupdate", lastupdate);
		values.put("msgID", msgID);
		System.out.println("sms=" + sms + "date=" + date + "code=" + code
				+ "lastupdate=" + lastupdate + "msgID=" + msgID);
		return sqLiteDatabase.insert("msgfromparenttable", null, values);
	}

	/**
	 * Removes only the rows of the user name captured at construction. The return value is the
	 * number of rows removed.
	 */
	public int deletemsgfromparent() {
		System.out.println("usrname0000=" + usrname);
		// String.valueOf turns a null name into the text "null", so the bind never gets a null and
		// only rows with code "null" go.
		return sqLiteDatabase.delete("msgfromparenttable", "code= ?",
				new String[] { String.valueOf(usrname) });
	}

	/**
	 * Returns lastupdate of the last row for this code, or null when it has no rows.
	 */
	public String SelectTIME() {
		// Rows come in insert order, so the loop ends on the newest row and its lastupdate is
		// returned.
		String selectQuery = "SELECT lastupdate FROM msgfromparenttable Where code= ? ORDER BY rowid";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(usrname) });
		// On an empty cursor this returns false and the loop runs zero times, leaving time null.
		cursor.moveToFirst();
		String time = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			time = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("lastupdate=" + time);
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}

	/**
	 * Returns one msgID per row for this code, in the same order as selectmsgfromparent, so the
	 * list position of a row is the index of its message id.
	 */
	public String[] Selectmsg() {
		String selectQuery = "SELECT msgID FROM msgfromparenttable Where code= ? ORDER BY rowid";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(usrname) });
		cursor.moveToFirst();
		// No rows gives a zero-length array, never null.
		String[] ids = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			ids[i] = cursor.getString(cursor.getColumnIndex("msgID"));
			System.out.println("msgID=" + ids[i]);
			cursor.moveToNext();
		}
		cursor.close();
		return ids;
	}

	/**
	 * Builds one map per row with keys "train" (sms, shown in column1), "from" (date, shown in
	 * column2) and "the" (bound to the rpl image). "the" is always "", as in the maps msgfromparent
	 * builds from the server: the reply icon is chosen from the saved reply flags, not from it.
	 */
	public ArrayList<HashMap<String, String>> selectmsgfromparent() {
		ArrayList<HashMap<String, String>> asArrayList = new ArrayList<HashMap<String, String>>();
		System.out.println("usrname = " + usrname);
		// Same rowid order as Selectmsg, so list position i matches ids[i].
		String selectQuery = "SELECT * FROM msgfromparenttable Where code= ? ORDER BY rowid";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(usrname) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			// A fresh map for each row, so every list entry keeps its own values.
			HashMap<String, String> map = new HashMap<String, String>();
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			map.put("train", sms);
			map.put("from", date);
			map.put("the", "");
			asArrayList.add(map);

			System.out.println("sms : " + sms + "  date : " + date);

			cursor.moveToNext();
		}

		cursor.close();
		return asArrayList;
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade. Raising the version leaves the old table as it
			// is.
			super(context, "appmsgfromparent_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No key or unique column. Inserting the same msgID again stores a second row, and
			// rowid (SQLite's implicit one) gives the order.
			db.execSQL("Create table msgfromparenttable (sms text, date text, code text, lastupdate text, msgID text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
