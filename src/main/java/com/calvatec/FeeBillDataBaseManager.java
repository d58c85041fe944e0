/*
 * Stores fee-bill messages in a local SQLite table and reads, updates or deletes them by the
 * student's roll number. The roll number is copied once, when the manager is built, from
 * Showfeebill's StudentRollno. Every code-filtered query uses that copy. Building the manager
 * opens the database for writing, creating the table on first use, and closeDB closes that
 * connection if it is still open.
 */
package com.calvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeBillDataBaseManager {

    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    Context mContext;

    Showfeebill sfs = new Showfeebill();
    /**
     * Captured by the field initializer before the constructor body runs. A roll number changed
     * later is not seen by this instance, so a new manager is needed to pick it up.
     */
    String rollno = sfs.StudentRollno;

    public FeeBillDataBaseManager(Context context) {
        mContext = context;
        this.helper = new MyOpenHelper(context);
        // Opening the database here makes MyOpenHelper.onCreate build the table the first time the
        // database file is created.
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);

    }

    public long insertfeebill(String sms, String date,String code,String lastupdate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sms", sms);
        contentValues.put("date", date);
        contentValues.put("code", code);
        contentValues.put("lastupdate", lastupdate);
        System.out.println("sms="+sms+"date="+date+"code="+code+"lastupdate="+lastupdate);
        // Returns the new row id, or -1 if the insert fails.
        long result = sqLiteDatabase.insert(
                "FeeBill", null,
                contentValues);

        return result;
    }

    public int deleteallfeest() {

        // No where clause, so rows for every roll number are deleted.
        int result = sqLiteDatabase.delete("FeeBill", null, null);
        System.out.println("record deleted >>>>>> " + result);
        return result;
    }

    public int deletefeebill() {
        System.out.println("rollno0000="+rollno);
        // String.valueOf turns a null roll number into the text null, and that text becomes the
        // code matched.
        return sqLiteDatabase.delete("FeeBill", "code= ?", new String[]{String.valueOf(rollno)});
    }

    public void updatefeest(long IntRowId, String iMessage, String iTime,
                            String iDate, String iLati) {
        ContentValues values = new ContentValues();

        values.put("sms", iMessage);
        values.put("date", iDate);
        values.put("code", iLati);


        // Matches on SQLite's built-in rowid. The lastupdate column keeps its old value.
        sqLiteDatabase.update("FeeBill", values, "rowid = ?",
                new String[]{String.valueOf(IntRowId)});

    }

    public String SelectTIME() {

        String selectQuery = "SELECT lastupdate FROM FeeBill Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        String sms = null;
        cursor.moveToFirst();
        // Each row overwrites sms, so with two matching rows the second one's lastupdate is
        // returned. With no rows the result is null.
        for (int i = 0; i < cursor.getCount(); i++) {

            sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
            System.out.println("smssmssmssmssmssmssms="+sms);
            cursor.moveToNext();
        }

        return sms;

    }

    public ArrayList<HashMap<String, String>> selectfeebill() {
        ShowSMS show = new ShowSMS();

        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> hashMap = new HashMap<String, String>();

        System.out.println("rollnoooooooooooo = " + rollno);

        String selectQuery = "SELECT * FROM FeeBill Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // The key train holds the sms column and the key from holds the date column.
            hashMap.put("train",
                    cursor.getString(cursor.getColumnIndex("sms")));
            hashMap.put("from",
                    cursor.getString(cursor.getColumnIndex("date")));
            arrayList.add(hashMap);
            // A fresh map is needed for each row. Reusing one map would make every list entry
            // point to the same map, holding the last row.
            hashMap = new HashMap<String, String>();

            String smsn = cursor.getString(cursor.getColumnIndex("sms"));
            String datenew = cursor.getString(cursor.getColumnIndex("date"));

            System.out.println("sms : "+smsn + "  date : " + datenew);
            cursor.moveToNext();
        }
        cursor.close();


        return arrayList;

    }

    public void closeDB() {
        SQLiteDatabase checkDB = sqLiteDatabase;
        // Skips closing when the database is already closed or was never opened.
        if (checkDB != null && checkDB.isOpen())
            checkDB.close();
    }

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            // At version 1, onCreate runs only when the database file does not exist yet.
            // onUpgrade is empty, so raising the version would leave the existing table unchanged.
            super(context, "appFeeBill_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("Create table FeeBill (sms text, date text,code text,lastupdate text)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {
        }

    }

}
