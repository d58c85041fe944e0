/*
 * Caches syllabus rows (chapter, topic, sub-topic) by class code, subject and month in the
 * My_Syllabusdata table of syllabussubject_db. The three filter values are copied from a
 * ShowSyllabus instance when the manager is built, and the filtered delete and select match all
 * three together, so rows stored under other values stay untouched and unseen. The constructor
 * opens one writable handle that every method shares until closeDB.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MySyllabusDataBaseManager {

    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    Context mContext;
    ShowSyllabus sm = new ShowSyllabus();
    /**
     * Captured once during construction, as initializers run before the constructor; a null here
     * reaches SQL as the text null through String.valueOf, matching only rows stored with that
     * literal text.
     */
    String rollno=sm.ClassName;
    String name=sm.monthname;
    String sbj=sm.subject_name;


    public MySyllabusDataBaseManager(Context c) {

        mContext = c;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);

    }

    class MyOpenHelper extends SQLiteOpenHelper{

        public MyOpenHelper(Context context) {
            // The version stays 1, so onCreate builds the table only when the database file is
            // first created.
            super(context, "syllabussubject_db", null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // id is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when insertsyllabus
            // leaves it out.
            db.execSQL("Create table My_Syllabusdata(id integer primary key,chapter text, topic_name text,sub_topic text,subject text,month_na text,code text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }
    /**
     * Values go in by position, not by parameter name: sub_topic is stored in topic_name,
     * codesyllab in sub_topic, monthna in month_na and code in code.
     */
    public  long insertsyllabus(String chapter, String sub_topic, String codesyllab, String subject, String monthna, String code){

        ContentValues contentValues = new ContentValues();
        contentValues.put("chapter", chapter);
        contentValues.put("topic_name", sub_topic);
        contentValues.put("sub_topic", codesyllab);
        contentValues.put("subject", subject);
        contentValues.put("month_na", monthna);
        contentValues.put("code", code);

        System.out.println("chapter="+chapter+"\n topic_name="+sub_topic+"\n sub_topic="+codesyllab+"\n subject="+subject+"\n month_na="+monthna+"\n code="+code);
        // Returns the new row's id, or -1 if the insert fails.
        return sqLiteDatabase.insert("My_Syllabusdata", null, contentValues);
    }

    public  int deleteallsyllabus() {



        int count = sqLiteDatabase.delete("My_Syllabusdata",null,null);
        System.out.println("record deleted >>>>>> "+count);

        return count;
    }


    public  int deletesyllabus() {
        System.out.println("rollno0000="+rollno);
        System.out.println("subjectsubjectsubject="+sbj);
        System.out.println("monthname monthname-------="+name);


        // All three conditions must match, so only the current class, subject and month are
        // cleared; the return value is the number of rows removed.
        int count = sqLiteDatabase.delete("My_Syllabusdata","code=  ? and subject= ? and month_na=?",
                new String[]{String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name)});
        return count;
    }
    public String SelectTIME(){
        String tym=null;

        String selectQuery=("SELECT lastupdate FROM My_Syllabusdata Where code= ?");
        System.out.println("selectQuery="+selectQuery);

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst() ;

        for(int i =0;i< cursor.getCount();i++) {

            tym=cursor.getString(cursor.getColumnIndex("lastupdate"));
            System.out.println("subjectsubjectsubjectsubject="+tym);

            cursor.moveToNext();
        }


        return tym;
    }

    public ArrayList<HashMap<String, String>> selectSyllabus()
    {

        ArrayList<HashMap<String,String>> ListSyllabus = new ArrayList<>() ;

        HashMap<String,String> sub = new HashMap<>() ;




        String selectQuery=("SELECT * FROM My_Syllabusdata Where code= ? and subject=? and month_na=?");

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name)});
        cursor.moveToFirst() ;

        // The loop is bounded by getCount, so no match gives an empty list; each row's map holds
        // chapter under train, topic_name under from and sub_topic under to, and a new map is made
        // after each add.
        for(int i =0;i< cursor.getCount();i++) {

            sub.put("train",cursor.getString(cursor.getColumnIndex("chapter"))) ;
            sub.put("from",cursor.getString(cursor.getColumnIndex("topic_name"))) ;
            sub.put("to",cursor.getString(cursor.getColumnIndex("sub_topic"))) ;

            ListSyllabus.add(sub) ;
            sub = new HashMap<>();
            String chap = cursor.getString(cursor.getColumnIndex("chapter")) ;
            String topic = cursor.getString(cursor.getColumnIndex("topic_name")) ;
            String subtop = cursor.getString(cursor.getColumnIndex("sub_topic")) ;

            System.out.println("chapter : " +   chap + "  topic_name : " + topic + " sub_topic :" +subtop);
            cursor.moveToNext();
        }


        cursor.close();



        return ListSyllabus;
    }


    /**
     * Closes the handle every method shares; later calls on this instance would still use the
     * closed handle, so a new manager is needed to query again.
     */
    public void closeDB() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }



}
