/*
 * Keeps a log of uploaded files in one SQLite table whose columns are all TEXT and carry no
 * constraints, so identical rows may repeat. insertDetails adds a row. getDetails reads back the
 * rows for one email, getAllTimestamps lists the timestamps of every row, and deleteSingleRow
 * removes rows by timestamp. Only insertDetails closes the database; the read and delete methods
 * close nothing but their cursors.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.ModelUploadFile;

import java.util.ArrayList;
import java.util.Calendar;

public class UploadFileDatabase extends SQLiteOpenHelper {

    private static final String TABLE_UPLOAD_FILES = "UploadFile";

    private static final String Path = "path";
    private static final String UserId = "userid";
    private static final String EmailId = "emailid";
    private static final String Timestamp = "timestamp";
    private static final String Name = "Name";
    static UploadFileDatabase uploadFileDatabase;
    private static final String DATABASE_NAME = "Upload";
    private static final int DATABASE_VERSION = 6;

    /**
     * Public, so code may build a separate helper beside the one getInstance shares.
     */
    public UploadFileDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns one shared helper, created on the first call with that call's Context.
     */
    public static synchronized UploadFileDatabase getInstance(Context context) {
        if(uploadFileDatabase == null) {
            uploadFileDatabase = new UploadFileDatabase(context);
        }
        return uploadFileDatabase;
    }

    /**
     * The Context parameter is not read. insert returns -1 instead of throwing when SQLite cannot
     * write the row.
     */
    public void insertDetails(Context context, ModelUploadFile modelUploadFile) {
        SQLiteDatabase database = getWritableDatabase();
        try{

            ContentValues values = new ContentValues();
            values.put(Path, modelUploadFile.getPath());
            values.put(EmailId, modelUploadFile.getEmailId());
            values.put(UserId, modelUploadFile.getUserId());
            values.put(Timestamp, modelUploadFile.getTimeStamp());
            values.put(Name, modelUploadFile.getName());
            database.insert(TABLE_UPLOAD_FILES,null,values);
            Log.e(TABLE_UPLOAD_FILES,"Data Inserted");
        }finally {
            database.close();
        }
    }

    /**
     * Fetches all rows sorted by email and keeps those whose email equals the argument, ignoring
     * case, so the cost grows with the whole table. A stored null email simply fails the
     * comparison, because equalsIgnoreCase returns false for null.
     */
    public ArrayList<ModelUploadFile> getDetails(Context context, String email) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from "+ TABLE_UPLOAD_FILES + " ORDER BY "+ EmailId +" ASC ",null);
        ArrayList<ModelUploadFile> modelUploadFileAl = new ArrayList<>();
        ModelUploadFile modelUploadFile;

        try{

            cursor.moveToFirst();
            for (int i =0;i<cursor.getCount();i++){
                modelUploadFile = new ModelUploadFile();
                modelUploadFile.setPath(cursor.getString(cursor.getColumnIndex(Path)));
                modelUploadFile.setEmailId(cursor.getString(cursor.getColumnIndex(EmailId)));
                modelUploadFile.setUserId(cursor.getString(cursor.getColumnIndex(UserId)));
                modelUploadFile.setTimeStamp(cursor.getString(cursor.getColumnIndex(Timestamp)));
                modelUploadFile.setName(cursor.getString(cursor.getColumnIndex(Name)));
                if(email.equalsIgnoreCase(modelUploadFile.getEmailId()))
                    modelUploadFileAl.add(modelUploadFile);
                cursor.moveToNext();
            }
        }finally {
            cursor.close();
        }
        return modelUploadFileAl;
    }
    /**
     * Returns the timestamp of every row for all emails, in email order; a timestamp stored twice
     * appears twice.
     */
    public ArrayList<String> getAllTimestamps() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from "+ TABLE_UPLOAD_FILES + " ORDER BY "+ EmailId +" ASC ",null);
        ArrayList<String> timestamps = new ArrayList<>();
        try{

            cursor.moveToFirst();
            for (int i =0;i<cursor.getCount();i++){
                timestamps.add(cursor.getString(cursor.getColumnIndex(Timestamp)));
                cursor.moveToNext();
            }
        }finally {
            cursor.close();
        }
        return timestamps;
    }


    /**
     * Deletes every row whose timestamp equals ts exactly, so all copies of a duplicated timestamp
     * go at once. Returns true when at least one row was removed.
     */
    public boolean deleteSingleRow(Context ctx,String ts){
        SQLiteDatabase db = getReadableDatabase();
        return db.delete(TABLE_UPLOAD_FILES, Timestamp+" = ?", new String[]{ts}) > 0;
    }


    /**
     * Reads the month field, counting from 0 for January, of the instant ts milliseconds after the
     * epoch in the default time zone.
     */
    private int getMonth(int ts){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ts);
        return cal.get(Calendar.MONTH);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is UNIQUE or a key; rows are told apart only by their values, chiefly the
        // timestamp used for deletion.
        String CREATE_UPLOAD_FILES_TABLE = "CREATE TABLE "+TABLE_UPLOAD_FILES+"(" + Timestamp + " TEXT," + EmailId + " TEXT," + Name + " TEXT, " + UserId + " TEXT," + Path + " TEXT)";
        db.execSQL(CREATE_UPLOAD_FILES_TABLE);
        Log.e("Table",TABLE_UPLOAD_FILES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table whatever the versions are, so the upload log starts empty
        // after any version bump.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_UPLOAD_FILES);
        Log.e("Table","DROP");
        onCreate(db);
    }
}
