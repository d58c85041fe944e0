/*
 * Stores rows of message text, url, time and reading status in a local SQLite table, my_CIRCULAR,
 * grouped by a code column. The query, delete and update methods take the code or id as an
 * argument rather than relying on state captured in the instance. selectCIRCULAR, SelectURL and
 * selectReadingStatusColor run the same code filter and return the sms, url and readingStatus
 * columns respectively. The constructor opens the database through the inner helper and keeps the
 * handle for all calls.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyCircularDataBase {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	ShowNoticeCircular snc = new ShowNoticeCircular();
	String rollno = ShowNoticeCircular.StudentRollno;

	public MyCircularDataBase(Context context) {
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	// NoticeTable

	public long insertCIRCULAR(int id, String sms, String url, String code,String time,String readingStatuss) {
		// id arrives as an int, but the column is declared text, so SQLite stores it as text; for
		// example, 5 is kept as "5".
		ContentValues values = new ContentValues();
		values.put("id",id);
		values.put("sms", sms);
		values.put("url", url);
		values.put("code", code);
		values.put("time", time);
		values.put("readingStatus", readingStatuss);

		System.out.println("id=" + id);
		System.out.println("sms=" + sms);
		System.out.println("url-=" + url);
		System.out.println("code="+code);
		System.out.println("time="+time);
		System.out.println("time="+readingStatuss);

		// Returns the new rowid, or -1 on failure; the id column is separate from that rowid.
		return sqLiteDatabase.insert("my_CIRCULAR", null, values);
	}

	public int deleteallNEWS() {
		int num = sqLiteDatabase.delete("my_CIRCULAR", null, null);
		System.out.println("record deleted >>>>>> " + num);
		return num;
	}

	public int deleteNEWS(String codee) {
		System.out.println("record deleted >>>>>> " + codee);
		// Only rows whose code equals codee are removed, whereas deleteallNEWS clears the whole
		// table.
		return sqLiteDatabase.delete("my_CIRCULAR", "code= ?",
				new String[] { String.valueOf(codee) });
	}

	public void updateNEWS(long id, String sms, String code) {
		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("code", code);

		// String.valueOf(id) binds the id as text, matching how insertCIRCULAR stored it, so
		// updateNEWS(5, ...) finds the row inserted with id 5. Setting code here can move the row
		// into another code's results.
		sqLiteDatabase.update("my_CIRCULAR", values, "id = ? ",
				new String[] { String.valueOf(id) });
	}

	public String SelectTIME(String code) {
		String selectQuery = "SELECT time FROM my_CIRCULAR Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(code) });
		cursor.moveToFirst();
		String sms = null;
		// Returns the time of the last row the cursor yields for the code, or null when none
		// exist.
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}
	


	public String[] SelectURL(String code) {
		String selectQuery = "SELECT url FROM my_CIRCULAR Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(code) });
		cursor.moveToFirst();
		// One slot per matching row, so no matches gives an empty array.
		String[] sms = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {

			sms[i] = cursor.getString(cursor.getColumnIndex("url"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}

	public ArrayList<String> selectCIRCULAR(String code) {
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + code);
		String selectQuery = "SELECT * FROM my_CIRCULAR Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(code) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			// Only the sms column is collected, in the cursor's row order.
			alist.add(cursor.getString(cursor.getColumnIndex("sms")));
			cursor.moveToNext();
		}

		cursor.close();
		return alist;
	}
	
	//readingStatus color
	
	public ArrayList<String> selectReadingStatusColor(String code) {
		// Uses the same filter as selectCIRCULAR, giving one readingStatus per matching row.
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + code);
		String selectQuery = "SELECT * FROM my_CIRCULAR Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(code) });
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
			super(context, "appsaveCIRCULAR_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// code, time and readingStatus are declared String, which gets NUMERIC affinity in
			// SQLite, so numeric-looking text is stored as a number; getString still returns it as
			// text.
			db.execSQL("Create table my_CIRCULAR(id text,sms text,url text,code String,time String,readingStatus String);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
