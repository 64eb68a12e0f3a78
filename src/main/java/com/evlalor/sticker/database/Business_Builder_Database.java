/*
 * Stores quadrant entries in one SQLite table and maps rows to and from QuadrantModel, with
 * getInstance handing out one shared helper. Inserts copy the model's text, fragment name,
 * drawable id and timestamp, and add the current time as updatedTS. Reads return either every row
 * ordered by fragment name, or the rows of one fragment ordered by text. Updates and deletes find
 * rows by their exact text. Any version change drops the table and recreates it empty.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.QuadrantModel;

import java.util.ArrayList;

public class Business_Builder_Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BusinessBuilderDB";
    private static final String TABLE_BUSINESS_BUILDER = "BusinessBuilder";
    private static final String BUSINESS_LIST_VALUES = "listValue";
    private static final String FRAGEMENT_NAME = "FragmentName";
    private static final String RESOURCE_ID = "ResourceId";
    private static final String TIMESTAMP = "TimeStamp";
    private static final String CURRENT_TIMESTAMP = "updatedTS";

    /**
     * Raising this number runs onUpgrade on the next open, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 4;

    static Business_Builder_Database businessBuilderDatabase;

    public Business_Builder_Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build a helper. Later
     * calls return the instance built with the first caller's context, whatever context they pass.
     */
    public static synchronized Business_Builder_Database getInstance(Context context) {

        if (businessBuilderDatabase == null) {
            businessBuilderDatabase = new Business_Builder_Database(context);
        }
        return businessBuilderDatabase;
    }

    /**
     * TimeStamp is declared INT UNIQUE, so inserting a model whose timestamp is already stored
     * makes insert return -1 and the row is not added. No exception reaches the caller.
     */
    public void insertBusinessValues(QuadrantModel quadrantModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(TIMESTAMP, quadrantModel.getTimestamp());
            // updatedTS receives epoch milliseconds into a TEXT column, and the getters read it
            // back as a string.
            values.put(CURRENT_TIMESTAMP, System.currentTimeMillis());
            values.put(FRAGEMENT_NAME, quadrantModel.getFromFragment());
            values.put(RESOURCE_ID, quadrantModel.getDrawableResource());
            values.put(BUSINESS_LIST_VALUES, quadrantModel.getText());

            db.insert(TABLE_BUSINESS_BUILDER, null, values);
            Log.e("BusinessBuilder", "" + quadrantModel.getText());
        } finally {
            db.close();
        }
    }

    /**
     * Rows are matched on listValue equal to oldText, so every row with that exact text gets the new
     * content and a new updatedTS.
     */
    public void updateRow(String oldText, String newText) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(BUSINESS_LIST_VALUES, newText);
        cv.put(CURRENT_TIMESTAMP, System.currentTimeMillis());
        db.update(TABLE_BUSINESS_BUILDER, cv, BUSINESS_LIST_VALUES + "= ?", new String[]{"" + oldText});
    }

    public ArrayList<QuadrantModel> getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Ordering uses SQLite's default binary collation, so upper-case fragment names sort
        // before lower-case ones; for example, "Zeta" comes before "alpha".
        Cursor c = db.rawQuery("select * from " + TABLE_BUSINESS_BUILDER + " ORDER BY " + FRAGEMENT_NAME + " ASC ", null);
        ArrayList<QuadrantModel> quadrant_model = new ArrayList<>();
        try {
            // On an empty table moveToFirst fails but getCount is 0, so the loop never runs and an
            // empty list comes back.
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                QuadrantModel quadrant_model1 = new QuadrantModel();
                quadrant_model1.setText(c.getString(c.getColumnIndex(BUSINESS_LIST_VALUES)));
                quadrant_model1.setFromFragment(c.getString(c.getColumnIndex(FRAGEMENT_NAME)));
                quadrant_model1.setDrawableResource(c.getInt(c.getColumnIndex(RESOURCE_ID)));
                quadrant_model1.setTimestamp(c.getInt(c.getColumnIndex(TIMESTAMP)));
                quadrant_model1.setCurrentTs(c.getString(c.getColumnIndex(CURRENT_TIMESTAMP)));
                quadrant_model.add(quadrant_model1);
                c.moveToNext();
            }
        } finally {
            c.close();
        }
        return quadrant_model;
    }

    public ArrayList<QuadrantModel> getDetails(String fragName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row is read and then filtered in Java. FragmentName is compared ignoring case, so
        // "Sales" matches a stored "sales", and matching rows keep the text ordering.
        Cursor c = db.rawQuery("select * from " + TABLE_BUSINESS_BUILDER + " ORDER BY " + BUSINESS_LIST_VALUES + " ASC ", null);
        ArrayList<QuadrantModel> quadrant_model = new ArrayList<>();
        try {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                if (c.getString(c.getColumnIndex(FRAGEMENT_NAME)).equalsIgnoreCase(fragName)) {
                    QuadrantModel quadrant_model1 = new QuadrantModel();
                    quadrant_model1.setText(c.getString(c.getColumnIndex(BUSINESS_LIST_VALUES)));
                    quadrant_model1.setFromFragment(c.getString(c.getColumnIndex(FRAGEMENT_NAME)));
                    quadrant_model1.setDrawableResource(c.getInt(c.getColumnIndex(RESOURCE_ID)));
                    quadrant_model1.setTimestamp(c.getInt(c.getColumnIndex(TIMESTAMP)));
                    quadrant_model1.setCurrentTs(c.getString(c.getColumnIndex(CURRENT_TIMESTAMP)));
                    quadrant_model.add(quadrant_model1);
                    Log.e("BusinessBuilder", "" + quadrant_model1.getFromFragment());
                }
                c.moveToNext();
            }
        } finally {
            c.close();
        }
        return quadrant_model;
    }

    /**
     * Removes all rows but keeps the table and its schema.
     */
    public void deleteDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_BUSINESS_BUILDER);
        Log.e("Database", "Deleted");
    }

    /**
     * Deletes every row whose text matches exactly, including rows that share that text under
     * another fragment.
     */
    public void deleteSingleRow(String text) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_BUSINESS_BUILDER, BUSINESS_LIST_VALUES + "=?", new String[]{text});
        Log.e("BusinessBuilder", "" + text);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only TimeStamp carries a constraint; text, fragment name and resource id may repeat
        // freely.
        String CREATE_BUSINESS_BUILDER_TABLE = "CREATE TABLE " + TABLE_BUSINESS_BUILDER + "(" + BUSINESS_LIST_VALUES +
                " TEXT, " + TIMESTAMP + " INT UNIQUE, " + FRAGEMENT_NAME + " TEXT, " + CURRENT_TIMESTAMP + " TEXT, " + RESOURCE_ID + " INT" + ")";
        db.execSQL(CREATE_BUSINESS_BUILDER_TABLE);
        Log.e("BusinessBuilder", "Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSINESS_BUILDER);
        Log.e("BusinessBuilder", "DROP");
        onCreate(db);
    }
}
