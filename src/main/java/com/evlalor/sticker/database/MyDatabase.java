/*
 * Keeps one row of sticker placement per sticker id in a single SQLite table, with x, y, height,
 * width, rotation and image path all stored as text. Callers share one helper from getInstance.
 * insertDetails adds or overwrites a row, update and updatePath change parts of an existing row,
 * getDetails and getPath read a row back, and deleteSingle and removeAllDataFromDb remove rows.
 * onCreate builds the schema, and raising DB_VERSION makes onUpgrade drop and rebuild the table,
 * which discards every stored sticker.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.StickerPropertyModel;

public class MyDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Mydatabase1";
    private static final String TABLE_NAME = "table_sticker";
    private static final String path = "path";
    private static final String xcoord = "xcoord";
    private static final String ycoord = "ycoord";
    private static final String height = "height";
    private static final String width = "width";
    private static final String Sticker_id = "sticker_id";
    private static final String rotate = "rotate";
    /**
     * Raising this number on an installed database runs onUpgrade, which deletes all existing
     * rows.
     */
    private static final int DB_VERSION = 6;

    /**
     * Shared helper, created lazily inside getInstance under the class lock.
     */
    static MyDatabase mydatabase;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads cannot each build a helper; the context from the first call is
     * the one kept for later calls.
     */
    public static synchronized MyDatabase getInstance(Context context) {
        if (null == mydatabase) {
            mydatabase = new MyDatabase(context);
        }
        return mydatabase;
    }


    public void insertDetails(StickerPropertyModel stickermodel) {


        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(xcoord, stickermodel.getxLocation());
            values.put(ycoord, stickermodel.getyLocation());
            values.put(height, stickermodel.getHeight());
            values.put(width, stickermodel.getWidth());
            values.put(rotate, stickermodel.getDegree());
            values.put(Sticker_id, stickermodel.getStickerId());
            values.put(path, stickermodel.getPath());


            // insert returns the new row id, or -1 when it fails, for example when the sticker id
            // already exists.
            long retVal = db.insert(TABLE_NAME, null, values);

            // Insert fails when the sticker id already exists (UNIQUE), so update the existing row instead
            if (retVal < 1) {
                // The match uses SQL "=" on TEXT, which compares case-sensitively, unlike the
                // equalsIgnoreCase lookups in getPath and getDetails.
                db.update(TABLE_NAME, values, Sticker_id + " = ?", new String[]{stickermodel.getStickerId()});
            } else {
                Log.e("Aim", "Data Inserted " + Sticker_id + "=" + stickermodel.getStickerId() + "," + path + "=" + stickermodel.getPath() + ",scale=" + stickermodel.getWidth());

            }

        } finally {
            // Runs in finally so the connection is released even if building the values or
            // inserting throws.
            db.close();
        }


    }


    /**
     * Scans every row rather than filtering in SQL and compares ids ignoring case, so the last
     * matching row wins; with no match the initial empty string is returned.
     */
    public String getPath(String idsticker) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        String Path = "";
        try {
            // On an empty table getCount is 0, so the loop body never reads from the cursor.
            res.moveToFirst();
            for (int i = 0; i < res.getCount(); i++) {

                if (res.getString(res.getColumnIndex(Sticker_id)).equalsIgnoreCase(idsticker)) {
                    Path = res.getString(res.getColumnIndex(path));

                }
                res.moveToNext();

            }
        } finally {
            res.close();
        }

        return Path;
    }

    public void updatePath(String idsticker, String newPath) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(path, newPath);


        // retVal is the number of rows changed; an unknown id gives 0, and no row is created.
        int retVal = db.update(TABLE_NAME, cv, Sticker_id + " = ?", new String[]{idsticker});
        Log.e("AimTest", "UpdatePath result = " + retVal);


    }


    /**
     * Rewrites only the position, size and rotation columns; the stored path and id are left as
     * they are, and the row is chosen by idsticker, not by the model's own id.
     */
    public void update(String idsticker, StickerPropertyModel stickermodel) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(xcoord, stickermodel.getxLocation());
        values.put(ycoord, stickermodel.getyLocation());
        values.put(height, stickermodel.getHeight());
        values.put(width, stickermodel.getWidth());
        values.put(rotate, stickermodel.getDegree());


        db.update(TABLE_NAME, values, Sticker_id + " = ?", new String[]{idsticker});
        Log.e(TABLE_NAME, "Data Updated " + Sticker_id + "=" + idsticker + "," + path + "=" + stickermodel.getPath() + ",scale=" + stickermodel.getWidth());
    }


    /**
     * Uses the same full, case-insensitive scan as getPath; with no match it returns a fresh model
     * with its fields unset instead of null.
     */
    public StickerPropertyModel getDetails(String idsticker) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        StickerPropertyModel sticker = new StickerPropertyModel();

        try {
            res.moveToFirst();

            for (int i = 0; i < res.getCount(); i++) {

                if (res.getString(res.getColumnIndex(Sticker_id)).equalsIgnoreCase(idsticker)) {
                    sticker.setDegree(res.getString(res.getColumnIndex(rotate)));
                    sticker.setWidth(res.getString(res.getColumnIndex(width)));
                    sticker.setHeight(res.getString(res.getColumnIndex(height)));
                    sticker.setyLocation(res.getString(res.getColumnIndex(ycoord)));
                    sticker.setxLocation(res.getString(res.getColumnIndex(xcoord)));
                    sticker.setPath(res.getString(res.getColumnIndex(path)));

                    Log.e("Aim", "MyDatabase: getDetails, Reading from db for stickerId=" + idsticker + ", x=" + res.getString(res.getColumnIndex(xcoord)) + ", y=" + res.getString(res.getColumnIndex(ycoord)) + ", width=" + res.getString(res.getColumnIndex(width)) + ", height=" + res.getString(res.getColumnIndex(height)) + ", rotate=" + res.getString(res.getColumnIndex(rotate)) + ", path=" + res.getString(res.getColumnIndex(path)));


                }
                res.moveToNext();

            }
        } finally {
            res.close();
        }


        return sticker;
    }


    /**
     * Deletes only rows whose stored id equals idsticker exactly, including case.
     */
    public void deleteSingle(String idsticker) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, Sticker_id + " = ?", new String[]{idsticker});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so numbers come back as strings; the UNIQUE constraint on
        // sticker_id is what makes a second insert for the same id fail.
        String CREATE_STICKER_TABLE = "CREATE TABLE " + TABLE_NAME +
                "(" + xcoord + " TEXT, " + ycoord + " TEXT, " +
                height + " TEXT, " + width + " TEXT, " +
                rotate + " TEXT, " + path + " TEXT, " + Sticker_id + " TEXT UNIQUE " +
                ")";
        db.execSQL(CREATE_STICKER_TABLE);
        Log.e("Table", TABLE_NAME);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever the old and new versions are, then recreates it empty through
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e("Table", "DROP");

        onCreate(db);
    }

    /**
     * A null where clause deletes every row, and the return value is the number of rows removed.
     */
    public int removeAllDataFromDb() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, null, null);
    }
}
