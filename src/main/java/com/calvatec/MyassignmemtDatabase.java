/*
 * Caches assignment messages in the my_ASSIGNMENT table of appsaveASSIGNMENT_db and reads them
 * back for one student code and one content head. Both keys come from Assignment when this object
 * is built: rollno from StudentC and id from the text of ConID. deleteASSIGNMENT and every query
 * match code and head against them. The Select methods each return one column for that filter, and
 * selectASSIGNMENT returns sms, date and time as maps. The constructor's writable handle serves
 * every method until closeDB.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyassignmemtDatabase {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	
	/**
	 * Created to read StudentC and ConID; the values copied below stay fixed for the life of this
	 * object.
	 */
	Assignment assignment=new Assignment();
	String rollno=assignment.StudentC;
	/**
	 * ConID must be non-null when this object is created, or toString throws a
	 * NullPointerException before the constructor body runs.
	 */
	String id=assignment.ConID.toString();
	
	public MyassignmemtDatabase(Context context) {
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		// The first open of a new file runs onCreate and builds the table; later opens reuse it.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("ConID_________________________"+id);
	}

	@SuppressWarnings("unused")
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveASSIGNMENT_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// No primary key is declared, so SQLite's hidden rowid is the only per-row identity.
			// onCreate runs only when the file is new, so edits here do not reach existing
			// installs.
			String table = "Create table my_ASSIGNMENT(" + "sms text, "
					+ "date text," + "time text,"+ "code text, "+"lastupdate text," +"msID text,"+"Save_SubmitStatus text,"+"Save_ReadStatus text,"+"Save_ContentId text," +"head text)";
			sqLiteDatabase.execSQL(table);
			
		}
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}
	
	// Insert value in database method
	public long insertASSIGNMENT(String sms, String date, String time,String code,String lastupdate,String msID,String Save_SubmitStatus,String Save_ReadStatus, String Save_ContentId,String head) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);
		contentValues.put("msID", msID);		
		contentValues.put("Save_SubmitStatus", Save_SubmitStatus);
		contentValues.put("Save_ReadStatus", Save_ReadStatus);
		contentValues.put("Save_ContentId", Save_ContentId);
		contentValues.put("head", head);
		
		System.out.println("sms="+sms+"date="+date+"code="+code+"lastupdate="+lastupdate+"head="+head);
		System.out.println("Save_ReadStatus==="+Save_ReadStatus+"Save_ReadStatus==="+Save_ReadStatus+"Save_ContentId="+Save_ContentId);

		// Returns the rowid of the new row, or -1 if the insert fails. Since no column is unique,
		// inserting the same message twice stores two rows.
		return sqLiteDatabase.insert("my_ASSIGNMENT", null, contentValues);
	}

	// Delete data from database Method
	public int deleteallASSIGNMENT() {
		// Empties the table for every code and head.
		int value = sqLiteDatabase.delete("my_ASSIGNMENT", null,null);
		System.out.println("record deleted >>>>>> " + value);
		return value;
	}

	public int deleteASSIGNMENT() {
		System.out.println("rollno0000="+rollno);
		System.out.println("Assignment id="+id);
		// Removes only rows for the current student code and head and returns how many went; rows
		// under other heads for the same code stay.
		int value = sqLiteDatabase.delete("my_ASSIGNMENT", "code=? and head=?", new String[] { String.valueOf(rollno), String.valueOf(id) });
		return value;
	}


	
	/**
	 * Iterates every matching row and keeps the last lastupdate seen, so with several rows the
	 * value from the final row in cursor order wins. No rows gives null.
	 */
	public String SelectTIME() {
		String selectQyery = "SELECT lastupdate FROM my_ASSIGNMENT Where code= ? and head= ?";
		System.out.println("selectQuery="+selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();
		String bh = null;
		 
		for (int i = 0; i < cursor.getCount(); i++) {
			bh = cursor.getString(cursor.getColumnIndex("lastupdate")); 

			System.out.println("smssmssmssmssmssmssms="+ bh);
			cursor.moveToNext();

		}
		
		return bh;

	}
	
	

	/**
	 * Returns msID of each row for this code and head, one array slot per row. The array length
	 * equals the row count, 0 when nothing matches.
	 */
	public String[] Selectmsg() {
		String[] resultList1;
		String selectQyery = "SELECT msID FROM my_ASSIGNMENT Where code= ? and head= ?";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("msID")); 
			System.out.println("smssmssmssmssmssmssms="+ resultList1);
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	/**
	 * Same filter and shape as Selectmsg, returning Save_ReadStatus for each row.
	 */
	public String[] SelectReadStatus() {
		String[] resultList1;
		String selectQyery = "SELECT Save_ReadStatus FROM my_ASSIGNMENT Where code= ? and head= ?";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("Save_ReadStatus")); 
			System.out.println("smssmssmssmssmssmssms[i]="+ resultList1[i]);
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	
	/**
	 * Same filter and shape again, for Save_SubmitStatus.
	 */
	public String[] SelectSubmitStatus() {
		String[] resultList1;
		String selectQyery = "SELECT Save_SubmitStatus FROM my_ASSIGNMENT Where code= ? and head= ?";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("Save_SubmitStatus")); 
			System.out.println("smssmssmssmssmssmssms[i]="+ resultList1[i]);
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	/**
	 * Same pattern for Save_ContentId; a row stored with a null value yields a null slot.
	 */
	public String[] SelectContentId() {
		String[] resultList1;
		String selectQyery = "SELECT Save_ContentId FROM my_ASSIGNMENT Where code= ? and head= ?";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("Save_ContentId")); 
			System.out.println("smssmssmssmssmssmssms[i]="+ resultList1[i]);
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	// Get data from database Method
	public ArrayList<HashMap<String, String>> selectASSIGNMENT() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// hm2 is replaced after each add so that each list entry is its own map; reusing one map
		// would make every entry show the last row.
		HashMap<String, String> hm2 = new HashMap<String, String>();
		
		String sms, date, time = null;
		
		String selectQyery = "SELECT * FROM my_ASSIGNMENT Where code= ? and head= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(id) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			// The keys are from, train and the, holding sms, date and time in that order; code
			// reading this list must use these keys.
			hm2.put("from", cursor.getString(cursor.getColumnIndex("sms")));
			hm2.put("train", cursor.getString(cursor.getColumnIndex("date")));
			hm2.put("the", cursor.getString(cursor.getColumnIndex("time")));			
			
			mylist.add(hm2);
			hm2 = new HashMap<String, String>();
			
			sms = cursor.getString(cursor.getColumnIndex("sms")); 
			date = cursor.getString(cursor.getColumnIndex("date"));
			time = cursor.getString(cursor.getColumnIndex("time"));
		

			System.out.println("sms : " + sms + "  date : " + date + "  time : " + time);

			cursor.moveToNext();

		}
		cursor.close();
		return mylist;
	}

	// close database method
	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
