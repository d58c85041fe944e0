/*
 * Keeps transport details per route in a local SQLite table: message text, date, pick-up and drop
 * times, bus number, a last-update value and the route code. The constructor takes the route id
 * from a new AdminBusDetail as rollno and opens one writable connection through the inner helper,
 * which creates the table when the database is first created. Inserts and the full wipe ignore the
 * route, while deleteTranspdetail, updateTranspdetail and the three select methods act only on
 * rows whose code equals rollno. closeDB ends the shared connection, so it belongs after the last
 * call on this manager.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminTransportDetailManager {
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	String rollno;
	Context mContext;
	AdminBusDetail sd = new AdminBusDetail();

	public AdminTransportDetailManager(Context context) {
		// Captured once here; every route-filtered query and delete uses this value, and later
		// changes on the AdminBusDetail side are not seen by this manager.
		rollno = sd.RouteID;
		mContext = context;

		helper = new MyOpenHelper(mContext);

		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111="
				+ rollno);
	}

	public long insertTranspdetail(String sms, String date, String pickime,
			String droptime, String code, String busno, String lastupdate) {
		ContentValues cvalue = new ContentValues();
		cvalue.put("sms", sms);
		cvalue.put("date", date);
		// The column is named picktime while the parameter is spelled pickime; selectTranspdetail
		// reads the column name.
		cvalue.put("picktime", pickime);
		cvalue.put("droptime", droptime);
		cvalue.put("code", code);
		cvalue.put("busno", busno);
		cvalue.put("lastupdate", lastupdate);
		System.out.println("sms=" + sms + "date=" + date + "code=" + code
				+ "droptime=" + droptime + "picktime=" + pickime
				+ "lastupdate=" + lastupdate + "busno=" + busno);

		// Returns the new row's rowid, or -1 if the insert fails; that rowid is what
		// updateTranspdetail expects as _id.
		return sqLiteDatabase.insert("AdminTpdetail", null, cvalue);
	}

	public int deleteallTranspdetail() {

		int d = 0;
		// it will delete all rows from the table
		d = sqLiteDatabase.delete("AdminTpdetail", null, null);
		System.out.println("record deleted >>>>>> " + d);
		return d;
	}

	public int deleteTranspdetail() {

		// it will delete the rows of the current route
		System.out.println("rollno0000=" + rollno);

		// A null rollno becomes the text "null" through String.valueOf, so only rows with that
		// literal code would be removed.
		return sqLiteDatabase.delete("AdminTpdetail", "code= ?",
				new String[] { String.valueOf(rollno) });
	}

	public void updateTranspdetail(long _id, String sms, String date) {

		ContentValues cvalue = new ContentValues();
		cvalue.put("sms", sms);
		cvalue.put("date", date);

		// Only sms and date change; requiring both the rowid and the current route code means a
		// rowid that belongs to another route updates nothing.
		sqLiteDatabase.update("AdminTpdetail", cvalue, "rowid = ?"
				+ " AND code = ?",
				new String[] { String.valueOf(_id), String.valueOf(rollno) });

	}

	public String SelectTIME() {

		String selectQuery = "SELECT lastupdate" + " FROM " + "AdminTpdetail"
				+ " Where code= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cu = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cu.moveToFirst();

		String s = null;
		// Overwrites s on each row, so the last matching row wins: rows with lastupdate "a" then
		// "b" return "b", and no matching rows return null.
		for (int i = 0; i < cu.getCount(); i++) {
			s = cu.getString(cu.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + s);

			cu.moveToNext();
		}
		return s;
	}

	public String SelectBusNo() {

		String selectQuery = "SELECT busno" + " FROM " + "AdminTpdetail"
				+ " Where code= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cu = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cu.moveToFirst();

		String s = null;
		// Same last-row-wins rule as SelectTIME, applied to the busno column, with null when the
		// route has no rows.
		for (int i = 0; i < cu.getCount(); i++) {
			s = cu.getString(cu.getColumnIndex("busno"));
			System.out.println("smssmssmssmssmssmssms=" + s);

			cu.moveToNext();
		}
		return s;
	}

	// it will return the rows of the current route as a list of maps

	public ArrayList<HashMap<String, String>> selectTranspdetail() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = " + rollno);
		String selectQuery = "SELECT * FROM " + "AdminTpdetail"
				+ " Where code= ?";

		Cursor cu = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cu.moveToFirst();
		for (int i = 0; i < cu.getCount(); i++) {
			map.put("train", cu.getString(cu.getColumnIndex("sms")));
			map.put("from", cu.getString(cu.getColumnIndex("date")));
			// Map keys differ from the column names: sms goes under train, date under from,
			// picktime under to and droptime under the.
			map.put("to", cu.getString(cu.getColumnIndex("picktime")));
			map.put("the", cu.getString(cu.getColumnIndex("droptime")));
			mylist.add(map);
			// A fresh map per row keeps each list entry distinct instead of every entry pointing
			// at the same map.
			map = new HashMap<String, String>();

			String sms = cu.getString(cu.getColumnIndex("sms"));
			String date = cu.getString(cu.getColumnIndex("date"));
			String picktime = cu.getString(cu.getColumnIndex("picktime"));
			String droptime = cu.getString(cu.getColumnIndex("droptime"));
			System.out.println("sms : " + sms + "  " + "date : " + date + ""
					+ "picktime :" + picktime + "droptime =" + droptime);
			cu.moveToNext();
		}

		cu.close();
		return mylist;
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveAdminTranpdetails_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table AdminTpdetail (sms text, date text, picktime text, droptime text, code text, busno text,lastupdate text)";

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
