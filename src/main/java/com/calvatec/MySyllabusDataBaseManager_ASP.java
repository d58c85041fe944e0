/*
 * Stores month-wise syllabus entries, each a topic and who composed it, with class code, month,
 * subject and a last-update text, in the My_Syllabus table of syllabusdata_db. Class code, month
 * id and subject are taken from a ShowSyllabus_ASP_MonthWise instance at construction and filter
 * the targeted delete and the select. One writable handle opened in the constructor serves all
 * methods until closeDB. Some statements spell the table MY_Syllabus; SQLite compares table names
 * without regard to case, so both spellings reach the same table.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusDataBaseManager_ASP {
    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    Context mContext;
    ShowSyllabus_ASP_MonthWise sm = new ShowSyllabus_ASP_MonthWise();
    /**
     * Initializers run before the constructor body, so these three filters hold whatever the
     * source fields held at that moment; a null becomes the text null through String.valueOf in
     * the queries.
     */
    String rollno = sm.ClassName;
    String name = sm.monid;
    String sbj = sm.subject_name;

    public MySyllabusDataBaseManager_ASP(Context c) {

        mContext = c;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);
        System.out.println("namenamenamenamenamenamenamenamenamename"+name);
        System.out.println("sbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbj"+sbj);

    }

    class MyOpenHelper extends SQLiteOpenHelper{
        public MyOpenHelper(Context context) {
            super(context, "syllabusdata_db", null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // No key column is declared, so rows are addressed by SQLite's implicit rowid, which
            // insertSMS returns and updateSMS takes as id.
            db.execSQL("Create table My_Syllabus( topic_save text, composed_save text,code_save text,lastupdate text,passmonth_save text,subject_save text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }
    public  long insertSMS(String topic_save, String composed_save, String code_save,String lastupdate,String passmonth_save,String subject_save){

        ContentValues contentValues = new ContentValues();
        contentValues.put("topic_save", topic_save);
        contentValues.put("composed_save", composed_save);
        contentValues.put("code_save", code_save);
        contentValues.put("lastupdate", lastupdate);
        contentValues.put("passmonth_save", passmonth_save);
        contentValues.put("subject_save", subject_save);


        System.out.println("topic_save="+topic_save+"code_save="+code_save+"lastupdate="+lastupdate);
        System.out.println("passmonth_save="+passmonth_save+"code_save="+code_save+"subject_save="+subject_save);

        // Returns the rowid of the new row, or -1 if the insert fails.
        return sqLiteDatabase.insert("MY_Syllabus", null, contentValues);
    }

    public  int deleteallSMS() {

        int count = sqLiteDatabase.delete("MY_Syllabus",null,null);
        System.out.println("record deleted >>>>>> "+count);

        return count;
    }


    public  int deleteSMS() {
        System.out.println("rollno0000="+rollno);


        // Removes only rows matching class, month and subject together and returns how many were
        // removed.
        int count = sqLiteDatabase.delete("My_Syllabus","code_save=  ? and passmonth_save= ? and subject_save= ?",
                new String[]{String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj)});
        return count;
    }
    /**
     * Rewrites every column except passmonth_save for the row with this rowid, so the row keeps
     * its month.
     */
    public void updateSMS(long id, String date, String code, String Subject, String Topic, String Compsedby)
    {
        ContentValues cv = new ContentValues();
        cv.put("lastupdate", date);
        cv.put("code_save", code);
        cv.put("subject_save", Subject);
        cv.put("topic_save", Topic);
        cv.put("composed_save", Compsedby);

        sqLiteDatabase.update("My_Syllabus", cv, "rowid = ?", new String[]{String.valueOf(id)} ) ;
    }

    public  String SelectTIME(){
        String tym=null;

        String selectQuery=("SELECT lastupdate FROM MY_Syllabus Where code_save= ?");
        System.out.println("selectQuery="+selectQuery);

        // Filters by class code only, so the result is the lastupdate of the last row returned for
        // the class across all months and subjects, or null when there is none.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst() ;

        for(int i =0;i< cursor.getCount();i++) {

            tym=cursor.getString(cursor.getColumnIndex("lastupdate"));
            System.out.println("smssmssmssmssmssmssms="+tym);

            cursor.moveToNext();
        }


        return tym;
    }

    public ArrayList<String> selectSMS()
    {
        ArrayList<String> ListSMS = new ArrayList<>() ;
        System.out.println("record rollno >>>>>> "+rollno);

        String selectQuery=("SELECT * FROM My_Syllabus Where code_save= ? and passmonth_save= ? and subject_save= ?");
        System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj)});
        cursor.moveToFirst() ;

        // Appends two entries per row, topic then composer, so two rows give topic1, composer1,
        // topic2, composer2; entry 2k is a topic and entry 2k+1 its composer.
        for(int i =0;i< cursor.getCount();i++) {
            ListSMS.add(cursor.getString(cursor.getColumnIndex("topic_save")));
            ListSMS.add(cursor.getString(cursor.getColumnIndex("composed_save")));
            String topic_save = cursor.getString(cursor.getColumnIndex("topic_save")) ;
            String composed_save = cursor.getString(cursor.getColumnIndex("composed_save")) ;




            System.out.println("topic_save : " +   topic_save);
            System.out.println("composed_save : "+ composed_save);
            cursor.moveToNext();
        }


        cursor.close();



        return ListSMS;
    }




    /**
     * Closes the handle shared by all methods; any later call on this instance reuses the closed
     * handle, so a new manager is needed.
     */
    public void closeDB() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }


}
