/*
 * Stores assignment paper rows in a local SQLite table, My_Paper, and looks them up by class,
 * content and subject. All three keys are copied from Assignment_teacher's static fields when the
 * instance is built. deletePaper, selectPaper and selectPaperId all filter on that same triple, so
 * the name list and the id list are drawn from the same set of rows. The constructor opens the
 * database, and closeDB releases it.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyAssigment_PaperDataBaseManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	Assignment_teacher sm = new Assignment_teacher();
	/**
	 * rollno, sbj and content are read once at construction, so a changed selection on the teacher
	 * side needs a new manager.
	 */
	String rollno = Assignment_teacher.class_section_name;
	String sbj = Assignment_teacher.subject_Name;
	String content = Assignment_teacher.CON_Name;
	MyOpenHelper helper;

	public MyAssigment_PaperDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();

		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertpaper(String Paper_name, String contentName,
			String Subject_Name, String className, String Paper_Id) {

		ContentValues values = new ContentValues();
		values.put("Paper_Name", Paper_name);
		values.put("contentName", contentName);
		values.put("Subject_Name", Subject_Name);
		values.put("className", className);
		values.put("Paper_Id", Paper_Id);

		System.out.println("Paper_Name=" + Paper_name + "\n contentName="
				+ contentName + "\n Subject_Name=" + Subject_Name
				+ "\n className=" + className + "\n Paper_Id=" + Paper_Id);
		// insertpaper stores whatever keys it is given; rows are later found only when
		// contentName, Subject_Name and className equal the captured triple.
		return sqLiteDatabase.insert("My_Paper", null, values);
	}

	public int deleteallPaper() {
		// A null where clause removes every row regardless of class, subject or content, and num
		// is the count removed.
		int num = sqLiteDatabase.delete("My_Paper", null, null);
		System.out.println("record deleted >>>>>> " + num);
		return num;
	}

	public int deletePaper() {

		System.out.println("rollno0000=" + rollno);
		System.out.println("subject_Name=" + sbj);
		System.out.println("contentcontent=" + content);
		// The argument array must follow the placeholder order (content, subject, class); swapping
		// two entries would compare values against the wrong columns.
		return sqLiteDatabase.delete("My_Paper", "contentName=?"
				+ " and Subject_Name=?" + " and className=?",
				new String[] { String.valueOf(content), String.valueOf(sbj),
						String.valueOf(rollno) });

	}

	public ArrayList<String> selectPaper() {
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT " + "Paper_Name" + " FROM "
				+ "My_Paper where " + "className" + "=?"
				+ " and " + "contentName" + "=?"
				+ " and " + "Subject_Name" + "=?";
		System.out.println("selectQuery=" + selectQuery);
		// Here the placeholders run className, contentName, Subject_Name, so the array order
		// differs from deletePaper's to stay aligned.
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(content),
				String.valueOf(sbj) });
		cursor.moveToFirst();
		// Loops exactly getCount times after moveToFirst, so an empty result leaves the list
		// empty.
		for (int i = 0; i < cursor.getCount(); i++) {

			alist.add(cursor.getString(cursor.getColumnIndex("Paper_Name")));

			String PaperName = cursor.getString(cursor
					.getColumnIndex("Paper_Name"));

			System.out.println("PaperName : " + PaperName);
			cursor.moveToNext();
		}

		cursor.close();
		return alist;
	}

	public ArrayList<String> selectPaperId() {
		ArrayList<String> alist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT " + "Paper_Id" + " FROM "
				+ "My_Paper where " + "className" + "=?"
				+ " and " + "contentName" + "=?"
				+ " and " + "Subject_Name" + "=?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(content),
				String.valueOf(sbj) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			alist.add(cursor.getString(cursor.getColumnIndex("Paper_Id")));

			String Pid = cursor.getString(cursor.getColumnIndex("Paper_Id"));

			System.out.println("PaperId : " + Pid);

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
			super(context, "Assignment_Paperdata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table My_Paper("
					+ "id integer primary key,Paper_Name text, contentName text,Subject_Name text,className text,Paper_Id text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// myopenhelpeer class

}
