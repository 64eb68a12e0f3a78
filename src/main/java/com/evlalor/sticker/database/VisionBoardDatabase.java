/*
 * Stores one vision board entry per date string in a SQLite table, with video, audio, image, text
 * and four edge fields, all as TEXT, and the date column UNIQUE. insertDetails adds a board and
 * getDetails looks one up by date. getOldVisionBoard lists every stored date, and deleteOldVision
 * removes one. The date string thus acts as the board's key across these calls. Only insertDetails
 * closes the database.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.ModelVisionBoard;

public class VisionBoardDatabase extends SQLiteOpenHelper {

    private static final String TABLE_VISION_BOARD = "VisionBoard";

    private static final String Video = "video";
    private static final String AudioMic = "audioMic";
    private static final String AudioMp3 = "audioMp3";
    private static final String TextContent = "textContent";
    private static final String Image = "image";
    private static final String Date = "date";
    private static final String Top = "top";
    private static final String Bottom = "bottom";
    private static final String Left = "left";
    private static final String Right = "right";
    /**
     * Shared instance built lazily by getInstance with the Context of its first call.
     */
    private static VisionBoardDatabase visionBoardDatabase;
    private static String DATABASE_NAME = "VisionBoard";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing every stored board.
     */
    private static int DATABASE_VERSION = 3;


    /**
     * Public, so code may build a separate helper beside the one getInstance shares.
     */
    public VisionBoardDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized VisionBoardDatabase getInstance(Context context) {
        if (visionBoardDatabase == null) {
            visionBoardDatabase = new VisionBoardDatabase(context);
        }
        return visionBoardDatabase;
    }

    /**
     * Adds a new row; the Context parameter is not read. Because date is UNIQUE, inserting a date
     * that already exists is rejected by SQLite and insert returns -1, so the stored board is not
     * replaced.
     */
    public void insertDetails(Context context, ModelVisionBoard modelVisionBoard) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Video, modelVisionBoard.getVideo());
            values.put(AudioMic, modelVisionBoard.getAudioMic());
            values.put(AudioMp3, modelVisionBoard.getAudioMp3());
            values.put(TextContent, modelVisionBoard.getTextContent());
            values.put(Image, modelVisionBoard.getImage());
            values.put(Date, modelVisionBoard.getDate());
            values.put(Top, modelVisionBoard.getTop());
            values.put(Bottom, modelVisionBoard.getBottom());
            values.put(Left, modelVisionBoard.getLeft());
            values.put(Right, modelVisionBoard.getRight());

            database.insert(TABLE_VISION_BOARD, null, values);
            Log.e(TABLE_VISION_BOARD, "Data Inserted");
        } finally {
            database.close();
        }
    }

    /**
     * A single model is overwritten row by row in ascending date order, and the loop stops at the
     * first date equal to date, ignoring case. If nothing matches, or the table is empty, it is a
     * fresh model with nothing set. Dates are TEXT, so the order is by string comparison.
     */
    public ModelVisionBoard getDetails(Context context, String date) {
        SQLiteDatabase database = getWritableDatabase();
        // Rows come sorted by date as strings. When several stored dates differ from the argument
        // only in letter case, the first in that order is the one returned.
        Cursor cursor = database.rawQuery("select * from " + TABLE_VISION_BOARD + " ORDER BY " + Date + " ASC ", null);
        ModelVisionBoard board = new ModelVisionBoard();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                board.setVideo(cursor.getString(cursor.getColumnIndex(Video)));
                board.setAudioMic(cursor.getString(cursor.getColumnIndex(AudioMic)));
                board.setAudioMp3(cursor.getString(cursor.getColumnIndex(AudioMp3)));
                board.setTextContent(cursor.getString(cursor.getColumnIndex(TextContent)));
                board.setImage(cursor.getString(cursor.getColumnIndex(Image)));
                board.setDate(cursor.getString(cursor.getColumnIndex(Date)));
                board.setTop(cursor.getString(cursor.getColumnIndex(Top)));
                board.setBottom(cursor.getString(cursor.getColumnIndex(Bottom)));
                board.setRight(cursor.getString(cursor.getColumnIndex(Right)));
                board.setLeft(cursor.getString(cursor.getColumnIndex(Left)));

                Log.e("Incident Model", "" + board.getDate());
                // The matching row's values are returned before moveToNext.
                if (date.equalsIgnoreCase(board.getDate()))
                    return board;
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return new ModelVisionBoard();
    }

    /**
     * Joins every stored date in ascending string order, each followed by a comma. Dates d1 and d2
     * give "d1,d2," and an empty table gives an empty string. Splitting the result on commas with
     * String.split gives the dates back without an empty last item, provided no date contains a
     * comma.
     */
    public String getOldVisionBoard() {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_VISION_BOARD + " ORDER BY " + Date + " ASC ", null);
        String oldVision = "";
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                oldVision += cursor.getString(cursor.getColumnIndex(Date)) + ",";
                Log.e("Incident Model", "" + oldVision);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return oldVision;
    }

    /**
     * Removes the row whose date equals the argument exactly, since SQLite compares TEXT
     * case-sensitively by default. It can therefore miss a row that getDetails found by a
     * case-insensitive match. The database is left open.
     */
    public void deleteOldVision(String date) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_VISION_BOARD, Date + " = ?", new String[]{date});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date is the only constrained column; UNIQUE allows at most one board per date string.
        String CREATE_VISION_BOARD_TABLE = "CREATE TABLE " + TABLE_VISION_BOARD + "(" + AudioMic + " TEXT, " + Video + " TEXT, " + AudioMp3 + " TEXT, " + TextContent + " TEXT, " + Image + " TEXT, " + Top + " TEXT, " + Bottom + " TEXT, " + Left + " TEXT, " + Right + " TEXT, " + Date + " TEXT UNIQUE)";
        db.execSQL(CREATE_VISION_BOARD_TABLE);
        Log.e("Table", TABLE_VISION_BOARD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table whatever the versions are, so every stored board is
        // discarded on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VISION_BOARD);
        Log.e("Table", "DROP");
        onCreate(db);
    }
}
