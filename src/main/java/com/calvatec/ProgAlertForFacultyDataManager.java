/*
 * Stores progress alert messages in a one-table SQLite database and reads back the rows for one
 * key. The key rollno is copied from the StudentCode field of a newly created
 * ShowProgAlertForFaculty when the manager is built, and the scoped delete and both readers match
 * it against the time column. The constructor opens the writable handle that every method shares,
 * and the helper creates the table the first time the file is opened.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgAlertForFacultyDataManager {

	ShowProgAlertForFaculty sm = new ShowProgAlertForFaculty();
	/**
	 * Read once during field initialisation, so later reassignments of StudentCode are not seen by
	 * this instance.
	 */
	String rollno=sm.StudentCode;
	 
	Context mContext=null;
	SQLiteDatabase sqLiteDatabase=null;  
   	public ProgAlertForFacultyDataManager(Context context) 
   	{ 
		mContext = context;
        
        MyOpenHelper dbHelper = new MyOpenHelper(mContext);
        
        // The first open creates the file and runs onCreate, so my_progFacultysend exists before
        // any insert or query.
        sqLiteDatabase = dbHelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context) 
		{ 
			super(context,"appsaveProgressAlertFaculty_db",null,1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			
			String Query11="Create table my_progFacultysend(sms text,date text,time text,lastupdate text);";
			db.execSQL(Query11); 
		} 

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{ 
			 
		}
		
	}
   	
   	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
	 */
	public long insertPROGESSFACULTYMSG(String sms,String date,String time,String lastupdate) 
	{
		System.out.println("sms="+sms);
		System.out.println("date="+date);
		System.out.println("time="+time);
		System.out.println("lastupdate="+lastupdate);
		ContentValues values=new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);
		values.put("lastupdate", lastupdate);
		
		return sqLiteDatabase.insert("my_progFacultysend", null, values);
	}

	public int deleteallPROGESSFACULTYMSG() 
	{
		// Removes every row and returns how many were deleted, 0 for an empty table.
		int count = sqLiteDatabase.delete("my_progFacultysend", null, null);
		System.out.println("record deleted >>>>>> "+count);
		return count;
	} 
	
	public int deletePROGESSFACULTYMSG() 
	{ 
		System.out.println("record deleted >>>>>> ");
		// Only rows whose time column equals rollno are deleted, the same match the readers use.
		int count=sqLiteDatabase.delete("my_progFacultysend", "time=?", new String[]{String.valueOf(rollno)});
		return count;
	}
	
	/**
	 * The loop overwrites lastupdate on each row, so the result is the value from the last
	 * matching row in cursor order, or null when no row matches.
	 */
	public String SelectTIME()  
	{
		String lastupdate=null;
		  String selectQuery = "SELECT " +"lastupdate"+ " FROM my_progFacultysend Where time=?";
		  System.out.println("selectQuery="+selectQuery);
		  Cursor c1 = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(rollno)});
		  c1.moveToFirst();
		  for(int i=0;i<c1.getCount();i++)
		  {
			  lastupdate = c1.getString(c1.getColumnIndex("lastupdate"));
			 
			  System.out.println("smssmssmssmssmssmssms="+lastupdate);
    		  c1.moveToNext();
		  } 
          return lastupdate;
   
	   
	}
	
	/**
	 * Each matching row becomes a map with its sms text under "train" and its date under "from".
	 */
	public ArrayList<HashMap<String, String>> selectPROGESSFACULTYMSG() 
	{
		ArrayList<HashMap<String, String>> result=new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mapp=new HashMap<String,String>();  
		  String selectQuery = "SELECT * FROM my_progFacultysend Where time=?";
		  Cursor c1 = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(rollno)});
		  c1.moveToFirst(); 
		  for(int i=0;i<c1.getCount();i++) 
		  { 
			  String sms = c1.getString(c1.getColumnIndex("sms"));
			  String date = c1.getString(c1.getColumnIndex("date"));
			  
			  mapp.put("train",c1.getString(c1.getColumnIndex("sms")) );
			  mapp.put("from",c1.getString(c1.getColumnIndex("date")) );

			  result.add(mapp);
			 
			  // A new map per row keeps each list entry separate; reusing one would repeat the
			  // last row.
			  mapp = new HashMap<String,String>(); 
         		  
    		  System.out.println("sms : "+sms+"  date : "+date);
    		  c1.moveToNext();
		  }
		  c1.close();
          return result; 
	} 
}
