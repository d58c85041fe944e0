/*
 * Stores saved subject selections, each tagged with a class and a month, and reads them back for
 * one class and month at a time. Both keys are copied from ShowSyllabus_ASP_MonthWise when the
 * manager is built: rollno from ClassName and name from monid. deleteSMS and selectsub filter on
 * both keys, while Selectmsg filters on the class alone and returns the month saved most recently
 * for it. Every method uses the writable handle that the constructor opens, until closeDB.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Has the table name of MySyllabusSubjectDataBaseManager with other columns, so it keeps them in
 * a file of its own, "syllabussubjectdata_asp_db".
 */
public class MySyllabusSubjectDataBaseManager_ASP {
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	Context mContext;

	/**
	 * Created to read ClassName and monid. The two fields below take their values once, when this
	 * manager is created, and do not follow later changes.
	 */
	ShowSyllabus_ASP_MonthWise showSyllabus=new ShowSyllabus_ASP_MonthWise();
	String rollno=showSyllabus.ClassName;
	String name=showSyllabus.monid;
	

	public MySyllabusSubjectDataBaseManager_ASP(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// On first use of the file this runs MyOpenHelper.onCreate, which builds the table.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
		System.out.println("namenamenamenamenamenamenamenamenamename"+name);
	}

	@SuppressWarnings("unused")
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "syllabussubjectdata_asp_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {

			// id is an integer primary key, so SQLite fills it on insert, normally with one above
			// the current largest. Selectmsg relies on that order to find the latest row. onCreate
			// runs only for a new file, so edits here leave existing tables as they are.
			String table = "Create table " + "My_SyllabusSubject"
					+ "(id integer primary key," + "selectSub_save text, "
					+ "select_class text,"+ "select_month text)";
			sqLiteDatabase.execSQL(table);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}

	

	// Insert value in database method
	public long insertsub(String selectSub_save,String select_class,String select_month) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("selectSub_save", selectSub_save);
		contentValues.put("select_class", select_class);
		contentValues.put("select_month", select_month);


		System.out.println("selectSub_save="+selectSub_save+"\n select_class="+select_class+"\n select_month="+select_month);
		// Returns the new id, or -1 if the insert fails; that id is the value updateSMS matches
		// on.
		return sqLiteDatabase.insert("My_SyllabusSubject", null, contentValues);
	}

	// Delete data from database Method
	public int deleteallSMS() {
		// Clears every row for all classes and months.
		int value = sqLiteDatabase.delete("My_SyllabusSubject", null,null);
		System.out.println("record deleted >>>>>> " + value);
		return value;
	}
	
	// Delete data from database Method
	public int deleteSMS() {
		System.out.println("rollno0000="+rollno);
		// Removes only rows matching both the captured class and the captured month and returns
		// how many went; a null key is bound as the text "null".
		int value = sqLiteDatabase.delete("My_SyllabusSubject", "select_class=  ? and select_month= ?",new String[] { String.valueOf(rollno), String.valueOf(name) });
		return value;
	}

	public void updateSMS(long id,String date, String time,String Subject, String Topic,String Compsedby) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("selectSub_save", Subject);

		// Only columns of the table made above are set; the row is chosen by its id.
		sqLiteDatabase.update("My_SyllabusSubject", contentValues,"id = ?",new String[] { String.valueOf(id) });
	}

	
	public String[] Selectmsg() {
		String[] resultList1;
		// Ordering by id descending with limit 1 picks the newest row for the class. With rows of
		// ids 3 and 7, only row 7's select_month comes back, as a one-element array; with no rows
		// the array is empty.
		String selectQyery = "SELECT select_month FROM My_SyllabusSubject where select_class=? order by id desc limit 1";
		System.out.println("selectQuery=" + selectQyery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		resultList1 = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			resultList1[i] = cursor.getString(cursor.getColumnIndex("select_month")); 
			System.out.println("subjectsubjectsubjectsubject="+ resultList1);
			cursor.moveToNext();

		}
		
		return resultList1;
		
			

	}
	
	// Get data from database Method
	
	public ArrayList<String> selectsub() {
		ArrayList<String> resultList = new ArrayList<String>();
		String data = null;
		
		System.out.println("record rollno >>>>>> " + rollno  );

		// Every column is fetched, but only selectSub_save is read from each matching row, in
		// cursor order.
		String selectQyery = "SELECT * FROM My_SyllabusSubject Where select_class= ? and select_month= ?";
		System.out.println("selectQuery=" + selectQyery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQyery, new String[] { String.valueOf(rollno), String.valueOf(name) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			resultList.add(cursor.getString(cursor.getColumnIndex("selectSub_save")));

			data = cursor.getString(cursor.getColumnIndex("selectSub_save")); 

			System.out.println("date : " + data );
	    
			cursor.moveToNext();
		}
		cursor.close();
		return resultList;
	}

	// close database method
	public void closeDB() {
		// The isOpen check makes a second call do nothing.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
