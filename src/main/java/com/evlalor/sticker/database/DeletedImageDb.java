/*
 * Keeps a one-column SQLite table of titles behind a shared instance; ViewDocAdapter adds a title
 * when the user deletes a document, and the whole list is read back to filter the documents shown.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Titles of the documents the user deleted on this device; the "View docs" lists leave them out.
 */
public class DeletedImageDb extends SQLiteOpenHelper {

    /**
     * Created by the first getInstance call and shared from then on.
     */
    static DeletedImageDb deletedImageDb;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DeletedImageDB";
    private static final String TABLE_DELETED = "DeletedImage";
    private static final String Title = "title";

    public DeletedImageDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DeletedImageDb getInstance(Context context) {
        if (deletedImageDb == null) {
            deletedImageDb = new DeletedImageDb(context);
        }
        return deletedImageDb;
    }

    /**
     * A title already there is kept once.
     */
    public void addDeletedImage(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Title, title);
            // The UNIQUE column and CONFLICT_IGNORE together make a second add of the same title a
            // no-op.
            db.insertWithOnConflict(TABLE_DELETED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } finally {
            // Each call closes the database it opened, so the next call opens it again.
            db.close();
        }
    }

    /**
     * Never null; empty when nothing was deleted.
     */
    public ArrayList<String> getDeletedImageList() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_DELETED, null);
        ArrayList<String> titles = new ArrayList<>();
        try {
            cursor.moveToFirst();
            // Walks the cursor by its count from the first row; with no rows the loop never runs
            // and the empty list is returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                titles.add(cursor.getString(cursor.getColumnIndex(Title)));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return titles;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DELETED + "(" + Title + " TEXT UNIQUE)");
        Log.e("Table", TABLE_DELETED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored title, so deleted documents would be listed again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELETED);
        Log.e("Table", "DROP");
        onCreate(db);
    }
}
