/*
 * Keeps a local SQLite copy of subject rows in the My_SyllabusSubject table of
 * syllabussubjectdata_db and answers lookups for one class code. That code is copied from
 * ShowSyllabus's ClassName when the manager is built, and deletesubject, SelectTIME and
 * selectsubject match it against the code column. insertsubject and deleteallsubject do not use
 * the code. The constructor opens one writable handle that every method shares until closeDB.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusSubjectDataBaseManager {
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	Context mContext;

	/**
	 * Created so rollno can be read from it; each manager builds its own ShowSyllabus.
	 */
	ShowSyllabus showSyllabus=new ShowSyllabus();
	/**
	 * Copied once during field initialization, before the constructor body runs, so later changes
	 * to ClassName are not seen here. A null value reaches the queries as the text "null" through
	 * String.valueOf.
	 */
	String rollno=showSyllabus.ClassName;
	

	public MySyllabusSubjectDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// Opening here runs MyOpenHelper.onCreate when the database file does not exist yet, so
		// the table is in place before any other method runs.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	@SuppressWarnings("unused")
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "syllabussubjectdata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {

			// onCreate runs only when the file is first created, and the version stays 1 with an
			// empty onUpgrade, so editing these columns does not change a table already on a
			// device.
			String table = "Create table " + "My_SyllabusSubject"
					+ "(id integer primary key," + "class_id text, "
					+ "classsection_id text,"+ "subjectid text,"
					+ "subject_name text," +  "code text,"+ "lastupdate text)";
			sqLiteDatabase.execSQL(table);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}

	

	// Insert value in database method
	public long insertsubject(String class_id,String classsection_id,String subjectid,String subject_name,String code,String lastupdate) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("class_id", class_id);
		contentValues.put("classsection_id", classsection_id);
		contentValues.put("subjectid", subjectid);
		contentValues.put("subject_name", subject_name);
		contentValues.put("code", code );
		contentValues.put("lastupdate", lastupdate);


		System.out.println("class_id="+class_id+"\n classsection_id="+classsection_id+"\n subjectid="+subjectid+"\n subject_name="+subject_name+"\n code="+code+"\n lastupdate="+lastupdate );
		// Returns the new row's id, which the integer primary key takes from the rowid, or -1 if
		// SQLite rejects the insert.
		return sqLiteDatabase.insert("My_SyllabusSubject", null, contentValues);
	}

	// Delete data from database Method
	public int deleteallsubject() {
		// A null where clause removes every row, whatever its code; the value returned is the
		// number of rows removed.
		int value = sqLiteDatabase.delete("My_SyllabusSubject", null,null);
		System.out.println("record deleted >>>>>> " + value);
		return value;
	}
	
	// Delete data from database Method
	public int deletesubject() {
		System.out.println("rollno0000="+rollno);
		int value = sqLiteDatabase.delete("My_SyllabusSubject", "code=  ?",new String[] { String.valueOf(rollno) });
		return value;
	}

	/**
	 * Walks every row for this code and keeps overwriting bh, so the result is the lastupdate of
	 * the last row the cursor yields. With no rows the loop never runs and null is returned.
	 */
	public String SelectTIME() {
		String selectQyery = "SELECT lastupdate FROM My_SyllabusSubject Where code= ?";
		System.out.println("selectQuery="+selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		String bh = null;
		 
		for (int i = 0; i < cursor.getCount(); i++) {
			bh = cursor.getString(cursor.getColumnIndex("lastupdate")); 

			System.out.println("subjectsubjectsubjectsubject="+ bh);
			cursor.moveToNext();

		}
		
		return bh;

	}


	
	// Get data from database Method
	public ArrayList<String> selectsubject() {
		// Collects subject_name from each row whose code equals rollno, in cursor order; an empty
		// list means nothing is stored for that code.
		ArrayList<String> resultList = new ArrayList<String>();
		String data = null;
		
		System.out.println("record rollno >>>>>> " + rollno  );

		String selectQyery = "SELECT subject_name FROM My_SyllabusSubject where code=?";
		System.out.println("selectQuery=" + selectQyery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			resultList.add(cursor.getString(cursor.getColumnIndex("subject_name")));

			data = cursor.getString(cursor.getColumnIndex("subject_name")); 

			System.out.println("subject_name : " + data );
	    
			cursor.moveToNext();
		}
		cursor.close();
		return resultList;
	}

	// close database method
	public void closeDB() {
		// The isOpen check makes a second call do nothing; the other methods need the handle still
		// open.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
