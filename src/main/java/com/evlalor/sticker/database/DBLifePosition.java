/*
 * Stores life-wheel slots, each a position number with a name and colour code, in one SQLite table
 * behind a shared getInstance helper. insertDetails acts as an upsert keyed on position,
 * getDetails returns all slots sorted by position, and rows can be cleared one at a time or all at
 * once. A version change drops the table and recreates it empty.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.LifeWModel;

import java.util.ArrayList;

public class DBLifePosition extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "LifeWDBOnly";
    private static final String TABLE_LIFE_WHEEL = "LifeW";
    private static final String POSITION = "Position";
    private static final String COLOR_CODE = "ColorCode";
      private static final String POSITION_NAME = "PosName";
    private static final int DATABASE_VERSION = 8;

    private static DBLifePosition dbLifePosition;

    public DBLifePosition(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBLifePosition getInstance(Context context) {

        if (dbLifePosition == null) {
            dbLifePosition = new DBLifePosition(context);
        }
        return dbLifePosition;
    }

    public void insertDetails(int pos,String posName,int colorCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite row ids start at 1, so a successful insert returns at least 1 and a conflict
        // returns -1.
        long retVal;
        try {
            ContentValues values = new ContentValues();
            values.put(COLOR_CODE, colorCode);
            values.put(POSITION, pos);
            values.put(POSITION_NAME, posName);
           // For example, storing position 3 as ("Health", red) and later as ("Career", blue)
           // leaves one row for 3 that holds the later name and colour.
           retVal= db.insert(TABLE_LIFE_WHEEL, null, values);
            // Position is unique, so a failed insert falls back to updating the existing row
            if(!(retVal>=1))
                db.update(TABLE_LIFE_WHEEL,values,POSITION + "=?", new String[]{""+pos});

        } finally {
            db.close();
        }
    }
    /**
     * Empties the table without dropping it.
     */
    public void deleteDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_LIFE_WHEEL);
    }
    /**
     * pos is bound as text, but the Position column has integer affinity, so SQLite converts "3"
     * to 3 before comparing and the row for 3 is removed. A non-numeric string matches nothing.
     */
    public void deleteSingleRow(String pos) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIFE_WHEEL, POSITION + "=?", new String[]{pos});
        Log.e("LifeW", "" + pos);
        db.close();
    }

   public ArrayList<LifeWModel> getDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows are sorted by position ascending; for example, stored positions 5, 1, 3 come back
        // as 1, 3, 5.
        Cursor c = db.rawQuery("select * from " + TABLE_LIFE_WHEEL + " ORDER BY "+POSITION+" ASC ", null);
        ArrayList<LifeWModel>arrayAddIncidentModels=new ArrayList<>();

        try {
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++){
                LifeWModel incidentModel=new LifeWModel();
                incidentModel.setPos((c.getInt(c.getColumnIndex(POSITION))));
                incidentModel.setPosName((c.getString(c.getColumnIndex(POSITION_NAME))));
                incidentModel.setColorCode(c.getInt(c.getColumnIndex(COLOR_CODE)));
                arrayAddIncidentModels.add(incidentModel);
                c.moveToNext();

            }
        } finally {
            c.close();
        }
        return arrayAddIncidentModels;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_LIFE_POSITION_TABLE = "CREATE TABLE " + TABLE_LIFE_WHEEL + "(" + POSITION
                + " INT UNIQUE, "+ COLOR_CODE+ " INT, "+POSITION_NAME+ " TEXT" + ")";
        db.execSQL(CREATE_LIFE_POSITION_TABLE);
        Log.e("Table", "LifeW");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_LIFE_WHEEL);
        Log.e("Table", "DROP");
        onCreate(db);
    }
}
