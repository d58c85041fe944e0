/*
 * Keeps news items for one code in a local SQLite table and reads them back as text, URL, time and
 * reading-status lists. The constructor opens a writable database through the nested helper, which
 * creates the table on first use. Every filtered query and delete matches the code column against
 * rollno, read once from a new ShowNews when the object is built. selectNEWS and
 * selectReadingStatusColor run the same query, giving one list of texts and one of colours.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

	public class MYnewsDataBase {

		SQLiteDatabase sqLiteDatabase;
		Context mContext;
		ShowNews shn = new ShowNews();
		/**
		 * Captured once, so later changes to StudentRollno are not seen.
		 */
		String rollno = shn.StudentRollno;

		public MYnewsDataBase(Context context) {

			mContext = context;
			MyOpenHelper helper = new MyOpenHelper(context);
			sqLiteDatabase = helper.getWritableDatabase();
			System.out.println("rollno1111111111111111111111111111111111111"
					+ rollno);
		}

		public long insertNEWS(int id, String sms, String url, String code, String time,String readingStatus) {
			ContentValues _cv = new ContentValues();
			// id is an int here but the column is declared text, so SQLite stores it in text form.
			_cv.put("id", id);
			_cv.put("sms", sms);
			_cv.put("url", url);
			_cv.put("code", code);
			_cv.put("time", time);
			_cv.put("readingStatus", readingStatus);

			System.out.println("id=" + id);
			System.out.println("sms=" + sms);
			System.out.println("url-=" + url);
			System.out.println("code=" + code);
			System.out.println("time=" + time);
			System.out.println("time=" + readingStatus);
			// Returns the new rowid, or -1 if the insert fails.
			return sqLiteDatabase.insert("my_NEWS", null, _cv);
		}

		public int deleteallNEWS() {
			// A null where clause removes all rows for every code.
			int rowsDeleted = sqLiteDatabase.delete("my_NEWS",
					null, null);

			System.out.println("record deleted >>>>>> " + rowsDeleted);

			return rowsDeleted;

		}

		public int deleteNEWS() {
			System.out.println("record deleted >>>>>> " + rollno);
			// Removes only rows of the current code and returns how many went.
			int rowsDeleted = sqLiteDatabase.delete("my_NEWS",
					"code= ?", new String[] { String.valueOf(rollno) });

			return rowsDeleted;
		}

		public void updateNEWS(long id, String sms, String code) {
			// Only sms and code change; url, time and readingStatus keep their values. id is not
			// unique in the schema, so every row carrying that id is updated.
			ContentValues _cv = new ContentValues();
			_cv.put("sms", sms);
			_cv.put("code", code);
			// One placeholder, bound to the given row id.
			sqLiteDatabase.update("my_NEWS", _cv,
					"id = ? ", new String[] { String.valueOf(id) });
		}
		public String SelectTIME() {
			String time = null;

			String selectQuery = "SELECT time FROM my_NEWS Where code= ?";
			System.out.println("selectQuery=" + selectQuery);
			Cursor c = sqLiteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(rollno) });
			c.moveToFirst();
			// The last matching row's time wins; no rows leaves the result null.
			for (int j = 0; j < c.getCount(); j++) {
				time = c.getString(c
						.getColumnIndex("time"));
				System.out.println("smssmssmssmssmssmssms=" + time);
				
				c.moveToNext();
			}
			return time;
		}
		public String[] SelectURL() {
			String[] url = null;

			String selectQuery = "SELECT url FROM my_NEWS Where code= ?";
			System.out.println("selectQuery=" + selectQuery);
			Cursor c = sqLiteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(rollno) });
			c.moveToFirst();
			// Sized to the row count, so no matching rows returns an empty array, not null.
			url = new String[c.getCount()];
			for (int j = 0; j < c.getCount(); j++) {
				url[j] = c.getString(c
						.getColumnIndex("url"));
				System.out.println("smssmssmssmssmssmssms=" + url);
				
				c.moveToNext();
			}
			return url;
		}

		public ArrayList<String> selectNEWS() {
			ArrayList<String> questLst = new ArrayList<String>();
			System.out.println("record rollno >>>>>> " + rollno);
			String selectQuery = "SELECT * FROM my_NEWS Where code= ?";
			Cursor c = sqLiteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(rollno) });

			c.moveToFirst();
			// The query has no ORDER BY, so rows come in whatever order SQLite scans them.
			for (int j = 0; j < c.getCount(); j++) {
				questLst.add(c.getString(c.getColumnIndex("sms")));

				c.moveToNext();
			}
			c.close();

			return questLst;
		}
		public ArrayList<String> selectReadingStatusColor() {
			ArrayList<String> questLst = new ArrayList<String>();
			System.out.println("record rollno >>>>>> " + rollno);
			String selectQuery = "SELECT * FROM my_NEWS Where code= ?";
			Cursor c = sqLiteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(rollno) });

			c.moveToFirst();
			for (int j = 0; j < c.getCount(); j++) {
				// Index i here is the colour for text i from selectNEWS as long as both reads see
				// the same rows in the same order.
				questLst.add(c.getString(c.getColumnIndex("readingStatus")));

				c.moveToNext();
			}
			c.close();

			return questLst;
		}
		class MyOpenHelper extends SQLiteOpenHelper {
			public MyOpenHelper(Context context) {
				super(context, "appsaveNEWS_db", null,
						1);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Columns declared String get SQLite's numeric affinity, so number-like codes are
				// stored as numbers; a bound text parameter compared with such a column is
				// converted the same way, so code lookups still match.
				db.execSQL("Create table my_NEWS (id text,sms text,url text,code String,time String,readingStatus String);");

			}

			@Override
			public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

			}
		}
	}
