/*
 * Keeps assignment subjects in a local SQLite table, My_Subject. The constructor opens the
 * database through the inner helper. deletesubject and selectsubject filter by a class value
 * copied from Assignment_teacher.class_section_name at construction. SelectTIME, selectsubjectAll
 * and deleteallsubject work on the whole table. Each subject row is added with its class and a
 * lastupdate stamp, and closeDB releases the handle.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyAssigment_SubjectDataBaseManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	Assignment_teacher sm = new Assignment_teacher();
	MyOpenHelper helper;
	/**
	 * Copied once when the instance is created, so later changes to the static field are not seen.
	 */
	String rollno = Assignment_teacher.class_section_name;

	public MyAssigment_SubjectDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertsubject(String subjectName, String className,
			String lastupdate) {

		ContentValues values = new ContentValues();
		values.put("subject_Name", subjectName);
		values.put("className", className);
		values.put("lastupdate", lastupdate);

		System.out.println("subject_Name=" + subjectName + "\n className="
				+ className + "\n lastupdate=" + lastupdate);
		// Returns the generated id, or -1 if the insert fails.
		return sqLiteDatabase.insert("My_Subject", null, values);
	}

	public int deleteallsubject() {
		int num = sqLiteDatabase.delete("My_Subject", null, null);
		System.out.println("record deleted >>>>>> " + num);
		return num;
	}

	public int deletesubject() {
		System.out.println("rollno0000=" + rollno);
		// Removes only the captured class's subjects; a null class becomes the text "null" through
		// String.valueOf.
		return sqLiteDatabase.delete("My_Subject", "className=  ?",
				new String[] { String.valueOf(rollno) });

	}

	public String SelectTIME() {
		// No where clause, so the stamp can come from any class's rows.
		String selectQuery = "SELECT lastupdate FROM My_Subject";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		String sms = null;
		// The loop keeps overwriting sms, so the result is the lastupdate of the last row
		// returned, or null for an empty table.
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("subjectsubjectsubjectsubject=" + sms);

			cursor.moveToNext();
		}
		return sms;
	}

	public ArrayList<String> selectsubjectAll() {
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT " + "subject_Name" + " FROM "
				+ "My_Subject";
		System.out.println("selectQuery=" + selectQuery);
		// A null selection-arguments array is accepted because the query has no placeholders.
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			alist.add(cursor
					.getString(cursor.getColumnIndex("subject_Name")));

			String subject_name = cursor.getString(cursor
					.getColumnIndex("subject_Name"));

			System.out.println("subject_name : " + subject_name);

			cursor.moveToNext();
		}

		cursor.close();
		return alist;
	}

	public ArrayList<String> selectsubject() {
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT " + "subject_Name" + " FROM "
				+ "My_Subject where " + "className" + "=?";
		System.out.println("selectQuery=" + selectQuery);
		// A one-element array fills the single className placeholder.
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			alist.add(cursor
					.getString(cursor.getColumnIndex("subject_Name")));

			String subject_name = cursor.getString(cursor
					.getColumnIndex("subject_Name"));

			System.out.println("subject_name : " + subject_name);

			cursor.moveToNext();
		}

		cursor.close();
		return alist;
	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "Assignment_subjectdata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table My_Subject("
					+ "id integer primary key,subject_Name text, className text,lastupdate text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
