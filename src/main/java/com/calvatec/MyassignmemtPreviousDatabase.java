/*
 * Keeps previously received assignment messages and a list of code and subject pairs in two tables
 * of appsaveASSIGNMENTPrev_db, and reads them back for one student code. That code is copied from
 * StudentC of Assignment_PREVIOUS when the object is built, and every filtered query matches the
 * code column against it. my_ASSIGNMENTPrev holds messages with a status, which readStatus returns
 * one per row. my_ASSIGNMENTSubject holds only code and subject pairs, which SelectSUBJECT reads.
 * All methods share the writable handle that the constructor opens.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyassignmemtPreviousDatabase {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	
	/**
	 * Created so StudentC can be read; rollno keeps that value for the life of this object.
	 */
	Assignment_PREVIOUS assignment=new Assignment_PREVIOUS();
	String rollno=assignment.StudentC;
	
	public MyassignmemtPreviousDatabase(Context context) {
		mContext = context;
		MyOpenHelper helper = new MyOpenHelper(mContext);
		// On the first open of a new file, onCreate builds both tables.
		sqLiteDatabase = helper.getWritableDatabase();
	}

	@SuppressWarnings("unused")
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveASSIGNMENTPrev_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// Neither table declares a primary key, so rows carry only the implicit rowid.
			// onCreate runs once per file, so later edits here leave existing tables unchanged.
			String table = "Create table my_ASSIGNMENTPrev(" + "sms text, "
					+ "date text," + "time text,"+ "code text, "+"lastupdate text," +"msID text," +"status text);";
			sqLiteDatabase.execSQL(table);
			String table1 = "Create table my_ASSIGNMENTSubject(" + "code text,"
					+ "subject text);";
			sqLiteDatabase.execSQL(table1);
		}
	
		
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		}
	}
	
	// Insert value in database method
	public long insertASSIGNMENT(String sms, String date, String time,String code,String lastupdate,String msID,String status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);
		contentValues.put("msID", msID);		
		contentValues.put("status", status);
		System.out.println("sms="+sms+"date="+date+"code="+code+"lastupdate="+lastupdate);
		System.out.println("reading stts >>>>>> " + status);

		// Returns the rowid, or -1 on failure; that rowid is the id updateASSIGNMENT takes.
		return sqLiteDatabase.insert("my_ASSIGNMENTPrev", null, contentValues);
	}
	
	// Insert value in database method
		public long insertSUBJECT(String code, String subject) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("code", code);
			contentValues.put("subject", subject);
		
			// Nothing stops the same code and subject from being stored twice: each call adds a
			// row and returns its rowid, or -1.
			return sqLiteDatabase.insert("my_ASSIGNMENTSubject", null, contentValues);
		}
		// Delete data from database Method
		public int deleteallSUBJECT() {
			// Clears the subject table only; message rows in my_ASSIGNMENTPrev are left as they
			// are.
			int value = sqLiteDatabase.delete("my_ASSIGNMENTSubject", null,null);
			return value;
		}

	// Delete data from database Method
	public int deleteallASSIGNMENT() {
		// Clears messages for every code; the subject table is left as it is.
		int value = sqLiteDatabase.delete("my_ASSIGNMENTPrev", null,null);
		System.out.println("record deleted >>>>>> " + value);
		return value;
	}

	public int deleteASSIGNMENT() {
		System.out.println("rollno0000="+rollno);
		
		int value = sqLiteDatabase.delete("my_ASSIGNMENTPrev", "code= + ?",new String[] { String.valueOf(rollno) });
		return value;
	}

	/**
	 * Rewrites sms, date, time and code of one row; lastupdate, msID and status keep their stored
	 * values.
	 */
	public void updateASSIGNMENT(long id, String sms, String date, String time,String code) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);

		// The row is picked by its rowid, as returned from insertASSIGNMENT.
		sqLiteDatabase.update("my_ASSIGNMENTPrev", contentValues,"rowid = ?",new String[] { String.valueOf(id) });
	}

	/**
	 * Keeps overwriting bh, so it returns the lastupdate of the last matching row, or null when
	 * the code has no rows.
	 */
	public String SelectTIME() {
		String selectQyery = "SELECT lastupdate FROM my_ASSIGNMENTPrev Where code= ?";
		System.out.println("selectQuery="+selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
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
	 * One msID per matching row, in an array sized to the cursor count; the array is empty when
	 * nothing matches.
	 */
	public String[] Selectmsg() {
		String[] resultList1;
		String selectQyery = "SELECT msID FROM my_ASSIGNMENTPrev Where code= ?";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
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
	 * Reads the subject table, not the message table, for the current code.
	 */
	public String[] SelectSUBJECT() {
		String[] resultList1;
		String selectQyery = "SELECT subject FROM my_ASSIGNMENTSubject Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("subject")); 
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	public ArrayList<HashMap<String, String>> selectASSIGNMENT() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// A fresh map is made after each add so list entries stay separate. The keys here are
		// train for sms, from for date and to for time.
		HashMap<String, String> hm2 = new HashMap<String, String>();
		
		String sms, date, time = null;
		
		String selectQyery = "SELECT * FROM my_ASSIGNMENTPrev Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			hm2.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			hm2.put("from", cursor.getString(cursor.getColumnIndex("date")));
			hm2.put("to", cursor.getString(cursor.getColumnIndex("time")));			
			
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

	
	// Get data from database Method
	public ArrayList<String> readStatus() {
		ArrayList<String> resultList = new ArrayList<String>();
		HashMap<String, String> hm2 = new HashMap<String, String>();
		String readStatus = null;

		// Every column is fetched, but only status goes into the list, one per matching row in
		// cursor order; the list is empty when the code has no rows.
		String selectQyery = "SELECT * FROM my_ASSIGNMENTPrev Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			hm2.put("status", cursor.getString(cursor.getColumnIndex("status")));
			
			resultList.add(cursor.getString(cursor.getColumnIndex("status")));
			
			hm2 = new HashMap<String, String>();
			
			readStatus = cursor.getString(cursor.getColumnIndex("status")); 
			
			System.out.println("  status : " + readStatus );
	    
			cursor.moveToNext();
		}
		cursor.close();
		return resultList;
	}

	
}
