/*
 * Stores calendar message rows (sms, date, time, code, lastupdate) in the local SQLite table
 * CALtable inside calenderdata_db. The constructor opens one writable connection through the inner
 * helper, which creates the table on first use, and every method shares that connection until
 * closeDB is called. rollno is taken from ShowCalender.currentmonth when the manager is built, and
 * deleteSMS uses it to pick rows by code. The readers walk their cursors from the first row:
 * SelectTIME returns one lastupdate value, Selectmsg returns all codes, and selectSMS returns rows
 * as maps.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CalanderDataBaseManager
{

	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	ShowCalender sm = new ShowCalender();
	/**
	 * Copied once when the manager is built, so later changes to currentmonth do not affect this
	 * instance.
	 */
	String rollno = ShowCalender.currentmonth;

	public CalanderDataBaseManager(Context context)
	{
		this.mContext =context;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111" + rollno);

	}

	/**
	 * Returns the new row's rowid, or -1 if the insert fails.
	 */
	public long insertSMS(String sms, String date, String time,String code,String lastupdate)
	{

		ContentValues contentValues = new ContentValues();

		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);
		
		
		System.out.println("sms="+sms+"date="+date+"time="+time+"lastupdate="+lastupdate+"code="+code);
		return sqLiteDatabase.insert("CALtable", null, contentValues);

	}

	public int deleteallSMS()
	{

		int i = sqLiteDatabase.delete("CALtable",null, null);
		System.out.println("record deleted >>>>>>"+" "+i);

		return i;
	}

	public int deleteSMS()
	{

		// Deletes rows whose code equals the rollno captured at construction and returns how many
		// rows were removed.
		return sqLiteDatabase.delete( "CALtable","code= + '" +rollno +"'", null);
		
	}
	public void    updateSMS(long id, String sms, String date)
	{

		ContentValues contentValues = new ContentValues();

		contentValues.put("sms", sms);
		contentValues.put("date", date);

		// rowid is SQLite's implicit row id, the same value that insertSMS returns.
		String whereClause = "rowid = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };


		sqLiteDatabase.update("CALtable", contentValues, whereClause, whereArgs);

	}
	
	public String  SelectTIME()
	{
		String lastupdate = null;
		// Because of limit 1 the loop runs at most once; with an empty table the method returns
		// null.
		String selectQuery = "SELECT lastupdate FROM CALtable limit 1";
		System.out.println("selectQuery=" + selectQuery);   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		// looping through all rows
    	
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
			
			System.out.println("smssmssmssmssmssmssms="+lastupdate);
			cursor.moveToNext();
			
		
			}	
		return lastupdate;
		
	}
	
	
	public String[]  Selectmsg()
	{
		
		String selectQuery = "SELECT code FROM CALtable";
		System.out.println("selectQuery=" + selectQuery);     
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		// looping through all rows and adding to the array
		cursor.moveToFirst();
		// The array is sized to the row count, so an empty table gives an empty array.
		String[] subject =new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++)
		{
			
			subject[i] = cursor.getString(cursor.getColumnIndex("code"));

			
			System.out.println("subjectsubjectsubjectsubject="+subject);
			cursor.moveToNext();
					}
		return subject;
		
	}

	
	

	public ArrayList<HashMap<String, String>> selectSMS()
	{
		ShowSMS s = new ShowSMS();

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		// Keys train, from and to hold sms, date and time. A fresh map is made after each add, so
		// each row keeps its own values.
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = "+rollno); 
		String selectQuery = "SELECT * FROM CALtable";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
				
			cursor.moveToFirst();

		// looping through all rows and adding to list
		for (int i = 0; i < cursor.getCount(); i++)
		{

		
			
		map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
		map.put("from", cursor.getString(cursor.getColumnIndex("date")));
		map.put("to", cursor.getString(cursor.getColumnIndex("time")));
	    list.add(map);
		map = new HashMap<String, String>();

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			
			System.out.println("sms : " + sms + "  date : " + date+"time :="+time);
			cursor.moveToNext();
						}

		cursor.close();
		return list;
	}

	/**
	 * After this call the shared connection is closed, so this instance's other methods can no
	 * longer query through it.
	 */
	public void closeDB()
	{
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
		sqLiteDatabase.close();
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context)
		{
			super(context, "calenderdata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			db.execSQL("Create table CALtable (sms text,"
					+ " date text, "
					+ "time text,code text,lastupdate text)");

		}

		/**
		 * The version passed to the constructor is fixed at 1, so this only runs if that number is
		 * raised.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}
	}

}
