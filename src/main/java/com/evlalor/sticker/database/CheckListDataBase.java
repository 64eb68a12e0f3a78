/*
 * Records checklist strings per client email in a single SQLite table reached through getInstance.
 * insertChecks appends a row, searchCheckListInfo scans all rows for one email, and
 * getAllCheckList returns every checklist regardless of client. A version change drops and
 * recreates the table.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class CheckListDataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "CheckListDB";
    private static final String TABLE_CHECKLIST = "CheckList";
    private static final String CheckList = "checkList";
    private static final String ClientEmail = "clientEmail";

    private static final int DATABASE_VERSION = 1;
    static CheckListDataBase checkListDataBase;

    public CheckListDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized CheckListDataBase getInstance(Context context) {

        if (checkListDataBase == null) {
            checkListDataBase = new CheckListDataBase(context);
        }
        return checkListDataBase;
    }

    /**
     * No column is unique, so calling this again for the same email adds another row instead of
     * replacing the earlier one.
     */
    public void insertChecks(String clientEmail,String chk) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(CheckList, chk);
            values.put(ClientEmail, clientEmail);
            db.insert(TABLE_CHECKLIST, null, values);

            Log.e("CheckList", ""+chk+" , "+clientEmail);
        } finally {
            db.close();
        }
    }
    /**
     * Every row is scanned, and emails are compared ignoring case. The value from the last
     * matching row the cursor visits is returned. For example, if the visited rows are (client,
     * L1) then (CLIENT, L2), the result is L2. With no match, or an empty table, the result is the
     * empty string.
     */
    public String searchCheckListInfo(String clientEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_CHECKLIST , null);
        String chkList = "";
        try {
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++){
                if ((c.getString(c.getColumnIndex(ClientEmail))).equalsIgnoreCase(clientEmail)) {
                    chkList = (c.getString(c.getColumnIndex(CheckList)));
                }
                c.moveToNext();
            }
        } finally {
            c.close();
        }
        return chkList;
    }
    /**
     * Rows come back in whatever order SQLite returns them, since the query has no ORDER BY, and
     * the list includes every client's checklists.
     */
    public ArrayList<String> getAllCheckList() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_CHECKLIST , null);
        ArrayList<String>chkList=new ArrayList<>();
                 try {
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++){
                chkList.add(c.getString(c.getColumnIndex(CheckList)));
                c.moveToNext();

            }
        } finally {
            c.close();
        }
        return chkList;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CHECKLIST_TABLE = "CREATE TABLE " + TABLE_CHECKLIST + "(" + ClientEmail
                + " TEXT, "+ CheckList+ " TEXT" + ")";
        db.execSQL(CREATE_CHECKLIST_TABLE);
        Log.e("CheckList", "Created");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored checklists.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHECKLIST);
        Log.e("CheckList", "DROP");
        onCreate(db);
    }
}
