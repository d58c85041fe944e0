/*
 * Stores fee-structure messages in a local SQLite table whose rows hold sms, date, time and a
 * code, and reads or deletes them by the code captured when the manager is built. The constructor
 * copies the class name from a new AdminFeeStructure into rollno. It then opens a writable
 * database through the inner helper, which creates the table the first time the database is
 * created. Every method then uses that one shared connection until closeDB closes it. Rows added
 * with insertfeest can later be changed with updatefeest by passing the row id that insertfeest
 * returned.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminFeeStructureDataBaseManager {
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	String rollno;
	Context mContext;
	AdminFeeStructure sfs = new AdminFeeStructure();

	/** Constructor to create a Object of DataBaseManager class **/
	public AdminFeeStructureDataBaseManager(Context context) {
		// Read once here, so the code filter used by deletefeest and selectfeest stays fixed for
		// the whole life of this manager.
		rollno = sfs.classname;
		mContext = context;

		helper = new MyOpenHelper(mContext);

		// Opening here makes the helper run onCreate when the database file is first created, so
		// the table exists before any insert or query.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);

	}

	public long insertfeest(String sms, String date, String time, String code) {
		ContentValues cvalue = new ContentValues();
		cvalue.put("sms", sms);
		cvalue.put("date", date);
		cvalue.put("time", time);
		cvalue.put("code", code);
		System.out.println("sms=" + sms + "date=" + date + "code=" + code
				+ "time=" + time);

		// Returns the new row's SQLite rowid, or -1 if the insert fails; that rowid is the value
		// updatefeest expects as _id.
		return sqLiteDatabase.insert("AdminFeeStrutable", null, cvalue);
	}

	public int deleteallfeest() {

		int d = 0;
		// it will delete all rows from the table
		d = sqLiteDatabase.delete("AdminFeeStrutable", null, null);
		System.out.println("record deleted >>>>>> " + d);
		return d;
	}

	public int deletefeest() {

		// it will delete the rows of the current class
		System.out.println("rollno0000=" + rollno);

		// String.valueOf turns a null rollno into the text "null", so in that case only rows whose
		// code is that literal text are removed.
		return sqLiteDatabase.delete("AdminFeeStrutable", "code= ?",
				new String[] { String.valueOf(rollno) });
	}

	public void updatefeest(long _id, String sms, String date, String time,
			String code) {

		ContentValues cvalue = new ContentValues();
		cvalue.put("sms", sms);
		cvalue.put("date", date);
		cvalue.put("time", time);
		cvalue.put("code", code);

		// The table declares no key, so rows are addressed by SQLite's implicit rowid; all four
		// columns are overwritten, including code.
		sqLiteDatabase.update("AdminFeeStrutable", cvalue, "rowid = ?",
				new String[] { String.valueOf(_id) });

	}

	// it will return the rows of the current class as a list of maps

	public ArrayList<HashMap<String, String>> selectfeest() {
		new ShowSMS();

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);
		String selectQuery = "SELECT * FROM " + "AdminFeeStrutable"
				+ " Where code= ?";

		Cursor cu = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cu.moveToFirst();
		// Walks every matching row in order; with no matches getCount is zero, the loop never runs
		// and an empty list is returned.
		for (int i = 0; i < cu.getCount(); i++) {
			map.put("train", cu.getString(cu.getColumnIndex("sms")));
			map.put("from", cu.getString(cu.getColumnIndex("date")));

			map.put("the", cu.getString(cu.getColumnIndex("time")));
			mylist.add(map);
			// A new map per row keeps the next row from overwriting the entry just added to the
			// list.
			map = new HashMap<String, String>();

			String sms = cu.getString(cu.getColumnIndex("sms"));
			String date = cu.getString(cu.getColumnIndex("date"));
			String time = cu.getString(cu.getColumnIndex("time"));
			System.out.println("sms : " + sms + "  " + "date : " + date + "  "
					+ "time : " + time);
			cu.moveToNext();

		}

		cu.close();
		return mylist;
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appAdminFeeStructure_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table AdminFeeStrutable (sms text, date text, time text, code text)";

			db.execSQL(query);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
}
