/*
 * Stores a teacher's assignment rows in a local SQLite table and reads them back. The constructor
 * copies four filter values from a fresh Assignment_teacher object and opens the database through
 * the inner helper, which creates the ten text columns on first open. That one writable handle
 * serves every insert, delete and select until closeDB is called, and the class keeps no other
 * state. The targeted delete and the selects filter on the copied values, so those values must be
 * set in Assignment_teacher before this object is built.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Myassignmemt_TeacherBindDatabase {

	SQLiteDatabase sqLiteDatabase;

	String sbj, content, paper,rollno;
	Context mContext;

	Assignment_teacher ag = new Assignment_teacher();

	public Myassignmemt_TeacherBindDatabase(Context context) {
		rollno = ag.class_section_name;
		sbj = ag.subject_Name;
		content = ag.CON_Name;
		paper = ag.paper_Id;
		this.mContext = context;
		MyOpenHelper hlp = new MyOpenHelper(context);
		sqLiteDatabase = hlp.getWritableDatabase();
		System.out.println("rollno000000000=" + rollno);
		System.out.println("subject_Namesubject_Name=" + sbj);
		System.out.println("contentcontentcontent=" + content);
		System.out.println("paperpaperpaper=" + paper);
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// onCreate runs only when the database file does not exist yet, so a changed CREATE
			// statement reaches a device that already has the table only if this version number is
			// raised.
			super(context, "appsaveASSIGNMENTTeacher_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("Create table my_ASSIGNMENTTeacher(contentName text, className text, PaperId text,Subject_Name text, Read_Status text, submit_Status text, FilePath_Name text,StudentName text,PaperName text,Duration text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * insert returns the new row id, or -1 when SQLite rejects the row, and that value is returned
	 * unchanged. The table has no key or unique column, so inserting the same values twice stores
	 * two rows.
	 */
	public long insertASSIGNMENT(String contentName, String className,
			String PaperId, String subject_Name, String read_Status,
			String submit_Status, String FilePath_Name, String StudentName,
			String PaperName, String Duration) {

		ContentValues cv = new ContentValues();

		cv.put("contentName", contentName);
		cv.put("className", className);
		cv.put("PaperId", PaperId);
		cv.put("Subject_Name", subject_Name);
		cv.put("Read_Status", read_Status);
		cv.put("submit_Status", submit_Status);
		cv.put("FilePath_Name", FilePath_Name);
		cv.put("StudentName", StudentName);
		cv.put("PaperName", PaperName);
		cv.put("Duration", Duration);
		System.out.println("contentName=" + contentName + "className="
				+ className + "PaperId=" + PaperId + "Subject_Name="
				+ subject_Name + "Read_Status=" + read_Status);
		System.out.println("submit_Status===" + submit_Status
				+ "FilePath_Name===" + FilePath_Name + "StudentName="
				+ StudentName + "PaperName==" + PaperName + "Duration=="
				+ Duration);

		long a = sqLiteDatabase.insert("my_ASSIGNMENTTeacher", null, cv);
		return a;

	}

	public int deleteallASSIGNMENT() {
		// A null where clause removes every row, and the count returned is 0 for an empty table.
		int aa = sqLiteDatabase.delete("my_ASSIGNMENTTeacher", null, null);
		System.out.println("record deleted >>>>>> " + aa);
		return aa;
	}

	public int deleteASSIGNMENT() {
		System.out.println("rollno0000=" + rollno);
		System.out.println("subject_Namesubject_Name" + sbj);
		System.out.println("content  content= " + content);
		System.out.println("Paper Id Paper Id" + paper);
		// The placeholders bind in order: contentName to content, className to rollno, PaperId to
		// paper and Subject_Name to sbj. String.valueOf turns a null field into the text "null",
		// which matches only rows that store that literal text.
		int a = sqLiteDatabase.delete("my_ASSIGNMENTTeacher",
				"contentName=? and className=? and PaperId=? and Subject_Name=?",
				new String[] { String.valueOf(content), String.valueOf(rollno),
						String.valueOf(paper), String.valueOf(sbj) });
		return a;
	}

	/**
	 * Returns FilePath_Name for every row whose className equals rollno, one slot per row. No
	 * match gives an empty array, and the loop then never reads the cursor. With no ORDER BY,
	 * index i here and in the two status selects refers to the same row only while SQLite returns
	 * the rows in the same order.
	 */
	public String[] Selectmsg() {

		String selectQuery = "SELECT FilePath_Name FROM my_ASSIGNMENTTeacher Where className= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cur = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cur.moveToFirst();

		String[] msgs = new String[cur.getCount()];

		for (int i = 0; i < cur.getCount(); i++) {
			String smss = cur.getString(cur.getColumnIndex("FilePath_Name"));

			msgs[i] = smss;
			System.out.println("smssmssmssmssmssmssms=" + msgs);
			cur.moveToNext();
		}
		cur.close();
		return msgs;
	}

	public String[] SelectReadStatus() {

		String selectQuery = "SELECT Read_Status FROM my_ASSIGNMENTTeacher Where className= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cur = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cur.moveToFirst();

		String[] msgs = new String[cur.getCount()];

		for (int i = 0; i < cur.getCount(); i++) {
			String smss = cur.getString(cur.getColumnIndex("Read_Status"));
			msgs[i] = smss;
			System.out.println("smssmssmssmssmssmssms[i]=" + msgs[i]);
			cur.moveToNext();
		}
		cur.close();
		return msgs;
	}

	public String[] SelectSubmitStatus() {
		String selectQuery = "SELECT submit_Status FROM my_ASSIGNMENTTeacher Where className= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cur = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cur.moveToFirst();
		String[] msgs = new String[cur.getCount()];
		for (int i = 0; i < cur.getCount(); i++) {
			String smss = cur.getString(cur.getColumnIndex("submit_Status"));
			msgs[i] = smss;
			System.out.println("smssmssmssmssmssmssms[i]=" + msgs[i]);
			cur.moveToNext();
		}
		cur.close();
		return msgs;
	}

	/**
	 * Builds one map per matching row, with "from", "train" and "the" holding StudentName,
	 * PaperName and Duration. A fresh map replaces hm after each add, so two matches give two
	 * separate maps. No match gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> selectASSIGNMENT() {
		ArrayList<HashMap<String, String>> arl = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hm = new HashMap<String, String>();
		String selectQuery = "SELECT * FROM my_ASSIGNMENTTeacher Where contentName=?"
				+ " and className= ?"
				+ " and PaperId=?"
				+ " and Subject_Name=?";

		System.out.println("selectQueryselectQuer***************************="
				+ selectQuery);
		Cursor cur = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(content), String.valueOf(rollno),
				String.valueOf(paper), String.valueOf(sbj) });
		cur.moveToFirst();

		for (int i = 0; i < cur.getCount(); i++) {
			hm.put("from",
					cur.getString(cur.getColumnIndex("StudentName")));
			hm.put("train",
					cur.getString(cur.getColumnIndex("PaperName")));
			hm.put("the",
					cur.getString(cur.getColumnIndex("Duration")));

			arl.add(hm);
			hm = new HashMap<String, String>();

			String f = cur.getString(cur.getColumnIndex("StudentName"));
			String t = cur.getString(cur.getColumnIndex("PaperName"));
			String th = cur.getString(cur.getColumnIndex("Duration"));

			System.out.println("StudentName : " + f + "  PaperName : " + t
					+ "  Duration : " + th);

			cur.moveToNext();
		}
		cur.close();

		return arl;
	}

	public void closeDB() {

		// The check lets closeDB be called twice without error.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
