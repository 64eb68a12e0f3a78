/*
 * Keeps calendar sync records as status and timestamp strings in one SQLite table, behind a shared
 * getInstance helper. insertDetails writes one record, and getAllTs returns every record sorted by
 * timestamp. An upgrade to a new version drops the table and starts it empty.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.CalenderSyncStatusModel;

import java.util.ArrayList;

public class CalendarSyncStatus extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "CalenderSync_Status";
    private static final String TABLE_CALENDAR_SYNC_STATUS = "CalendarSyncStatus";
    private Context myContext ;
    private static final String Timestamp = "TimeStamp";
    private static final String Status = "Status";

    private static final int DATABASE_VERSION = 5;

   private static CalendarSyncStatus instance;

    public CalendarSyncStatus(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the first context passed
     * is the one kept.
     */
    public static synchronized CalendarSyncStatus getInstance(Context context) {

       if (instance == null) {
           instance = new CalendarSyncStatus(context);
        }
       return instance;
    }

    public void insertDetails(CalenderSyncStatusModel statusModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            // TimeStamp is TEXT UNIQUE, so a second record with the same timestamp makes insert
            // return -1 and is not stored.
            values.put(Timestamp, statusModel.getTimeStamp());
            values.put(Status, statusModel.getStatus());

            db.insert(TABLE_CALENDAR_SYNC_STATUS, null, values);

        } finally {
            db.close();
        }
    }
    public ArrayList<CalenderSyncStatusModel> getAllTs() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The sort is textual, not numeric: "900" comes after "1000" because '9' is greater than
        // '1'. Timestamps therefore order correctly only when they have the same number of digits.
        Cursor c = db.rawQuery("select * from " + TABLE_CALENDAR_SYNC_STATUS + " ORDER BY " + Timestamp + " ASC ", null);
        ArrayList<CalenderSyncStatusModel>statusModels=new ArrayList<>();

        try {
            // With no rows, getCount is 0 and an empty list is returned.
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++){
                CalenderSyncStatusModel statusModel=new CalenderSyncStatusModel();

                statusModel.setTimeStamp((c.getString(c.getColumnIndex(Timestamp))));
                statusModel.setStatus((c.getString(c.getColumnIndex(Status))));

                statusModels.add(statusModel);
                c.moveToNext();

            }
        } finally {
            c.close();
        }
        return statusModels;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SYNC_STATUS_TABLE = "CREATE TABLE " + TABLE_CALENDAR_SYNC_STATUS + "(" + Status
                + " Text, "+ Timestamp+ " TEXT UNIQUE" + ")";
        db.execSQL(CREATE_SYNC_STATUS_TABLE);
        Log.e("Table", "CalendarSyncStatus");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored sync record is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CALENDAR_SYNC_STATUS);
        Log.e("Table", "DROP");
        onCreate(db);
    }
}
