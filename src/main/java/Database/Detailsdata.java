/*
 * Keeps calendar events in one SQLite table, one row per event, with date, title, time, detail and
 * a timestamp string, all stored as text. insert adds a row. update rewrites the title, time and
 * detail of rows matched by their timestamp string. getResponse reads every row whose date string
 * matches into CalenderModel objects. onCreate builds the table on first open, and onUpgrade drops
 * and rebuilds it, so stored events are lost when the version rises.
 */
package Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.CalenderModel;

import java.util.ArrayList;

public class Detailsdata extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "calenderDetail";
    private static final String TABLE_NAME = "details";

    private static final String Event_ID = "eventid";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DETAIL = "detail";
    private static final String TIME_STAMP = "unix";

    private static final int DATABASE_VERSION = 1;

    SQLiteDatabase db;

    public Detailsdata(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except the auto-increment key is TEXT, so dates and times are matched as
        // exact strings, not as calendar values.
        String CREATE_DETAILS_TABLE = " CREATE TABLE "+ TABLE_NAME + "("+ Event_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_DATE + " TEXT , "+ KEY_TITLE + " TEXT, "
                + KEY_TIME + " TEXT, " + KEY_DETAIL + " TEXT, "+ TIME_STAMP + " TEXT " + " )";
        sqLiteDatabase.execSQL(CREATE_DETAILS_TABLE);

        Log.d("DATABASE","datbase created!!!!");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The table is dropped and recreated with no rows carried over, so raising
        // DATABASE_VERSION above 1 empties it.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);

    }

    public ArrayList<CalenderModel> getResponse(Context context,String keyTimestamp,int limit,String date){
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows whose date column equals the given value
        String query = "select * from "+TABLE_NAME+" where "+KEY_DATE+"==?";
        // Matching is exact string equality, so a date written in a different format, such as with
        // or without leading zeros, finds nothing; the date must be formatted the same way it was
        // at insert.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
        ArrayList<CalenderModel> arrayCalender = new ArrayList<>();
        // With no matching rows the count is 0 and an empty list is returned rather than null;
        // otherwise the cursor is moved onto the first row and advanced once per copied row.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++) {
                CalenderModel event = new CalenderModel();
                event.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                event.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                event.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                event.setDetail(cursor.getString(cursor.getColumnIndex(KEY_DETAIL)));
                event.setTimestamp(cursor.getString(cursor.getColumnIndex(TIME_STAMP)));
                arrayCalender.add(event);
                cursor.moveToNext();
            }
        }
        return arrayCalender;
    }

    public void update(String title, String details,String time, String timeStamp){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(KEY_TITLE,title);
        cv.put(KEY_TIME,time);
        cv.put(KEY_DETAIL,details);
        // All rows whose unix column equals timeStamp are rewritten, so events sharing a timestamp
        // change together; the date column is not changed, and if nothing matches, nothing
        // changes.
        db.update(TABLE_NAME, cv, TIME_STAMP+" = ?", new String[]{timeStamp});
    }

    public void insert(Context context,String date,String time, String title, String detail, String timeStamp){
        SQLiteDatabase db = this.getWritableDatabase();

        try{

            ContentValues row = new ContentValues();

            // Appending "" turns a null argument into the text "null" instead of storing SQL NULL.
            row.put(KEY_DATE , date+ "");
            row.put(KEY_TIME , time+ "");
            row.put(KEY_TITLE , title+ "");
            row.put(KEY_DETAIL , detail+ "");
            row.put(TIME_STAMP , timeStamp+ "");

            db.insert(TABLE_NAME, null, row);
        }
        finally {
            // Runs whether or not the insert succeeds.
            db.close();
        }
    }
}
