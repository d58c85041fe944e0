/*
 * Keeps received SMS texts for one student code in a local SQLite table, SMStable, inside
 * appsavedata_db. The constructor opens the database through the inner helper, which creates the
 * table the first time the file is made. Every method then works on that one handle until closeDB
 * closes it. Reads and the targeted delete filter on rollno, which is copied once from a ShowSMS
 * instance when the manager is built, so a manager built before that value is set keeps the
 * earlier value.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDataBaseManager {

    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    Context mContext;
    ShowSMS sm = new ShowSMS();
    /**
     * Field initializers run before the constructor body, so this copies the StCODE reference at
     * construction and later reassignment of StCODE is not seen here. If it is null,
     * String.valueOf in the queries turns it into the text null, which then matches only rows
     * stored with that literal code.
     */
    String rollno=sm.StCODE;

    public MyDataBaseManager(Context c) {

        mContext = c;
        helper = new MyOpenHelper(mContext);
        // getWritableDatabase creates or opens the file and runs onCreate only on first creation;
        // this handle stays open for the manager's whole life.
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);

    }

    class MyOpenHelper extends SQLiteOpenHelper{

        public MyOpenHelper(Context context) {
            // The database version is fixed at 1 and onUpgrade is empty, so onCreate runs only
            // when the file does not exist yet.
            super(context, "appsavedata_db", null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("Create table SMStable (sms text, date text, code text, time text, readingStatus String)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }


    public  long insertSMS(String sms, String date, String code, String mtime, String readingStatus){

        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("code", code);
        contentValues.put("time", mtime);
        contentValues.put("readingStatus", readingStatus);

        System.out.println("sms="+sms+"date="+date+"code="+code+"time="+mtime);
        // Returns the new row's rowid, or -1 if the insert fails; that rowid is the id updateSMS
        // expects.
        return sqLiteDatabase.insert("SMStable", null, contentValues);
    }


    public  int deleteallSMS() {



        // A null where-clause removes rows for every student code, not just rollno, and returns
        // how many were removed.
        int count = sqLiteDatabase.delete("SMStable",null,null);
        System.out.println("record deleted >>>>>> "+count);

        return count;
    }


    public  int deleteSMS() {
        System.out.println("rollno0000="+rollno);


        int count = sqLiteDatabase.delete("SMStable","code= ?",new String[]{String.valueOf(rollno)});
        return count;
    }
    public void updateSMS(long id, String sms, String date)
    {
        ContentValues cv = new ContentValues();
        cv.put("sms", sms);
        cv.put("date", date);
        // rowid is SQLite's implicit row key, so id has to be a value returned by insertSMS.
        sqLiteDatabase.update("SMStable", cv, "rowid = ?", new String[]{String.valueOf(id)} ) ;
    }



    public ArrayList<String> selectReadingStatusColor()
    {
        ArrayList<String> ListSMS = new ArrayList<>() ;
        System.out.println("record rollno >>>>>> "+rollno);

        String selectQuery=("SELECT * FROM SMStable Where code= ?");

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst() ;

        // The loop is bounded by getCount, so an empty result skips it even though moveToFirst
        // returned false; the list holds one readingStatus per row in the order SQLite returns
        // them.
        for(int i =0;i< cursor.getCount();i++) {

            ListSMS.add(cursor.getString(cursor.getColumnIndex("readingStatus")));
            cursor.moveToNext();
        }

        cursor.close();

        return ListSMS;
    }

    public  String SelectTIME(){
        String tym=null;

        String selectQuery=("SELECT time FROM SMStable Where code= ?");
        System.out.println("selectQuery="+selectQuery);

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst() ;

        for(int i =0;i< cursor.getCount();i++) {

            // Each row overwrites tym, so the method returns the time of the last row returned for
            // this code, or null when no row matches.
            tym=cursor.getString(cursor.getColumnIndex("time"));
            System.out.println("smssmssmssmssmssmssms="+tym);

            cursor.moveToNext();
        }


        return tym;
    }

    public ArrayList<HashMap<String, String>> selectSMS()
    {
        new ShowSMS();

        ArrayList<HashMap<String,String>> ListSMS = new ArrayList<>() ;

        HashMap<String,String> hm_sms = new HashMap<>() ;

        System.out.println("rollnoooooooooooo = "+rollno);

        String selectQuery=("SELECT * FROM SMStable Where code= ?");

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst() ;
        for(int i =0;i< cursor.getCount();i++) {

            // The row's text goes under key train and its date under key from; a fresh map is made
            // after each add so list entries never share one map.
            hm_sms.put("train",cursor.getString(cursor.getColumnIndex("sms"))) ;
            hm_sms.put("from",cursor.getString(cursor.getColumnIndex("date"))) ;


            ListSMS.add(hm_sms) ;
            hm_sms = new HashMap<>();
            String sms = cursor.getString(cursor.getColumnIndex("sms")) ;
            String sm = cursor.getString(cursor.getColumnIndex("date")) ;


            System.out.println("sms : " +   sms + "  date : " + sm);
            cursor.moveToNext();
        }


        cursor.close();



        return ListSMS;
    }
    public void closeDB() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

}
