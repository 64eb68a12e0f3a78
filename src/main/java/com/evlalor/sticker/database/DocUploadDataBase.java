/*
 * Stores one row per document (title, description, the server's datetime id and path) in an SQLite
 * table reached through a shared instance. addImage writes a row keyed on datetime, replacing any
 * older row with that id, and getImages reads every row back into MyImage objects sorted by that
 * id. DocUpload shows their titles.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.MyImage;

import java.util.ArrayList;

/**
 * The user's document library as last read from the server (get_upload_file). Dashboard.updateList
 * adds every item on each run, so the server id (datetime) is UNIQUE and a second add replaces the
 * row.
 */
public class DocUploadDataBase extends SQLiteOpenHelper {

    /**
     * Created by the first getInstance call and reused after.
     */
    static DocUploadDataBase docUploadDataBase;

    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "DocUploadDB";

    // Document table name
    private static final String TABLE_DOCS = "DocUpload";

    // Document table column names
    private static final String Title = "title";
    private static final String Description = "description";
    /**
     * Holds the server id: the table's UNIQUE key and the sort column of getImages.
     */
    private static final String Datetime = "datetime";
    private static final String Path = "path";

    public DocUploadDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DocUploadDataBase getInstance(Context context) {
        if (docUploadDataBase == null) {
            docUploadDataBase = new DocUploadDataBase(context);
        }
        return docUploadDataBase;
    }

    public void addImage(MyImage image) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Title, image.getTitle());
            values.put(Description, image.getDescription());
            values.put(Datetime, image.getDatetime());
            values.put(Path, image.getPath());
            // CONFLICT_REPLACE deletes the old row with the same datetime and inserts this one, so
            // adding the same list again leaves one row per document with the latest values.
            db.insertWithOnConflict(TABLE_DOCS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    /**
     * Every document, in the order of their server ids.
     */
    public ArrayList<MyImage> getImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The column is INTEGER, so the sort is numeric: id 9 comes before 10.
        Cursor cursor = db.rawQuery("select * from " + TABLE_DOCS + " ORDER BY " + Datetime + " ASC ", null);
        ArrayList<MyImage> images = new ArrayList<>();
        try {
            cursor.moveToFirst();
            // Loops by count; an empty table gives an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                MyImage image = new MyImage();
                image.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
                image.setDescription(cursor.getString(cursor.getColumnIndex(Description)));
                image.setDatetime(cursor.getInt(cursor.getColumnIndex(Datetime)));
                image.setPath(cursor.getString(cursor.getColumnIndex(Path)));
                images.add(image);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_DOCS_TABLE = "CREATE TABLE " + TABLE_DOCS + "(" + Title + " TEXT, " + Description + " TEXT, "
                + Datetime + " INTEGER UNIQUE, " + Path + " TEXT)";
        db.execSQL(CREATE_DOCS_TABLE);
        Log.e("Table", TABLE_DOCS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so the library is empty until the next server list is
        // stored.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCS);
        Log.e("Table", "DROP");
        onCreate(db);
    }
}
