/*
 * Stores planner entries in one SQLite table and maps each row to and from a ModelLifeWheel. The
 * writers (insertDetails, updateRowFromDayView, deleteSingleRow, deleteTable) address rows by
 * their TimeStamp text, which the schema makes unique. Every reader runs the same full-table query
 * ordered by Hour, then builds or filters models in Java, so each lookup scans all rows. Callers
 * can share one helper through getInstance. The month arguments of the filtering readers are
 * zero-based, while the stored Month and UpdatedDate values are compared against month plus one.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;

public class QuadrantDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * the table and every stored row before recreating it.
     */
    private static final int DATABASE_VERSION = 13;
    /**
     * Used as the table name and also, through the constructor, as the database name passed to
     * SQLiteOpenHelper.
     */
    private static final String TABLE_QUADRANT = "Quadrant";

    /**
     * Column names must match the CREATE TABLE text in onCreate and the names read back through
     * getColumnIndex, which returns -1 for a name the cursor does not have.
     */
    private static final String Id = "id";
    private static final String UpdatedDate = "UpdatedDate";
    private static final String ActionRemark = "ActionRemark";
    private static final String TimeStamp = "TimeStamp";
    private static final String Category = "Category";
    private static final String CategoryColor = "CategoryColor";
    private static final String YEAR = "Year";
    private static final String MONTH = "Month";
    private static final String HOUR = "Hour";
    private static final String DAY = "Day";
    private static final String RECURRENCE = "Recurrence";
    private static final String StartDate = "StartDate";
    private static final String EndDate = "EndDate";
    private static final String StartTime = "StartTime";
    private static final String EndTime = "EndTime";
    private static final String COMPLETE_START_TIME = "CompleteStartTime";
    private static final String COMPLETE_END_TIME = "CompleteEndTime";
    private static final String Recurrence_Count = "RecurrenceCount";
    /**
     * insertDetails writes the same value here as in TimeStamp; only searchByTs and the three
     * filtering readers copy it back onto the model.
     */
    private static final String CURRENT_TS = "CurrentTS";
    /**
     * Shared instance handed out by getInstance; it keeps whichever Context was passed on the
     * first call.
     */
    static QuadrantDatabase quadrantDatabase;
    private Context myContext;


    /**
     * The constructor is public, so calling it directly creates a separate helper on the same
     * database rather than reusing the shared instance.
     */
    public QuadrantDatabase(Context context) {
        super(context, TABLE_QUADRANT, null, DATABASE_VERSION);
    }

    /**
     * Creates the single instance on first use; synchronized so that two threads calling at once
     * cannot both see null and build two helpers.
     */
    public static synchronized QuadrantDatabase getInstance(Context context) {

        if (quadrantDatabase == null) {
            quadrantDatabase = new QuadrantDatabase(context);
        }
        return quadrantDatabase;

    }

    public void insertDetails(Context context, ModelLifeWheel itemdetails) {
        // The finally block below closes this database even if reading the model or inserting
        // throws.
        SQLiteDatabase database = this.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            // Every column is written, so a new row is complete; any column left out would be
            // stored as NULL, which getInt later reads as 0 and getString as null.
            values.put(UpdatedDate, itemdetails.getUpdatedDate());
            values.put(ActionRemark, itemdetails.getActionRemark());
            values.put(TimeStamp, itemdetails.getTimeStamp());
            values.put(Category, itemdetails.getCategory());
            values.put(CategoryColor, itemdetails.getCategoryColor());
            values.put(YEAR, itemdetails.getYear());
            values.put(MONTH, itemdetails.getMonth());
            values.put(DAY, itemdetails.getDay());
            values.put(HOUR, itemdetails.getHour());
            values.put(RECURRENCE, itemdetails.getRecurrence());
            values.put(StartDate, itemdetails.getStartDate());
            values.put(EndDate, itemdetails.getEndDate());
            values.put(StartTime, itemdetails.getStartTime());
            values.put(EndTime, itemdetails.getEndTime());
            // CurrentTS is seeded from the same timestamp as TimeStamp; updateRowFromDayView
            // changes neither, so both keep their insert-time value.
            values.put(CURRENT_TS, itemdetails.getTimeStamp());
            values.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
            values.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());
            values.put(Recurrence_Count, itemdetails.getRecurrenceCount());
            values.put(Id, itemdetails.getId());
            // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of
            // throwing, so an entry whose TimeStamp already exists leaves the stored row as it
            // was, while the log line below still reports it as inserted.
            database.insert(TABLE_QUADRANT, null, values);
            Log.e("calbug", "Inserted:"+itemdetails.getActionRemark());
        } finally {
            database.close();
        }

    }

    public void deleteTable() {
        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row and retVal is the number removed; the table and
        // its schema stay in place, unlike onUpgrade, which drops the table.
        int retVal = database.delete(TABLE_QUADRANT, null, null);
        Log.e("cal", "Table Quadrant deleted, retVal=" + retVal);
        database.close();
    }

    public void deleteSingleRow(String timeStamp) {

        SQLiteDatabase database = this.getWritableDatabase();
        // TimeStamp is unique, so this removes at most one row; an unknown timestamp removes
        // nothing and raises no error, while a null timeStamp is rejected by the bind step with
        // IllegalArgumentException.
        database.delete(TABLE_QUADRANT, TimeStamp + "=?", new String[]{timeStamp});
        Log.e("Quadrant", "" + timeStamp);
        database.close();

    }

    public void updateRowFromDayView(String timeStamp, ModelLifeWheel itemdetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Only the columns put below change; TimeStamp, CurrentTS, Category, CategoryColor and Id
        // keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put(YEAR, itemdetails.getYear());
        cv.put(MONTH, itemdetails.getMonth());
        cv.put(DAY, itemdetails.getDay());
        // UpdatedDate receives the model's month value, and searchByDaynMonthYear later parses
        // this column as an integer and compares it with its month argument plus one.
        cv.put(UpdatedDate, itemdetails.getMonth());
        cv.put(ActionRemark, itemdetails.getActionRemark());
        cv.put(EndDate, itemdetails.getEndDate());
        cv.put(HOUR, itemdetails.getHour());
        cv.put(StartTime, itemdetails.getStartTime());
        cv.put(EndTime, itemdetails.getEndTime());
        cv.put(StartDate, itemdetails.getStartDate());
        cv.put(RECURRENCE, itemdetails.getRecurrence());
        cv.put(Recurrence_Count, itemdetails.getRecurrenceCount());
        cv.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());
        cv.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
        // Matching on the exact TimeStamp changes at most one row, and update returns 0 when none
        // matches. A null timeStamp becomes the text "null" through the string concatenation, so
        // it only matches a row stored with that literal text.
        database.update(TABLE_QUADRANT, cv, TimeStamp + "= ?", new String[]{"" + timeStamp});
    }


    public ArrayList<ModelLifeWheel> getAllRows() {

        Cursor cursor = null;
        ModelLifeWheel incidentModel;
        // Sorting on CAST(Hour AS REAL) orders rows numerically, for example 9 before 10; rows
        // with equal Hour come back in no guaranteed order.
        cursor = this.getReadableDatabase().rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            // On an empty table moveToFirst returns false and getCount is 0, so the loop never
            // runs and an empty list is returned.
            cursor.moveToFirst();
            // Each pass ends with moveToNext and the loop runs getCount times, so every row is
            // visited exactly once in the query's order.
            for (int i = 0; i < cursor.getCount(); i++) {
                incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                // getInt returns 0 for a NULL column, so a row stored without Year, Day, Month or
                // Hour comes back with 0 in those fields.
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                // CurrentTS is not read in this method, so models from getAllRows carry no
                // CurrentTS value from the row.
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                arrayAddIncidentModels.add(incidentModel);
                cursor.moveToNext();
            }
        } finally {
            // Closing in finally releases the cursor even when a getter or setter throws partway
            // through the rows.
            cursor.close();
        }

        return arrayAddIncidentModels;
    }


    /**
     * The month argument is zero-based. For example, month 4 and day 12 keep rows of the year
     * whose UpdatedDate parses to 5 and whose Day is 12.
     */
    public ArrayList<ModelLifeWheel> searchByDaynMonthYear(int year, long month, int day) {

        Cursor cursor = null;
        ModelLifeWheel incidentModel;
        // Every row is loaded in Hour order and filtered below, so the matches keep that ordering.
        cursor = this.getReadableDatabase().rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                // A row is kept only when Year equals year, the integer parsed from UpdatedDate
                // equals month + 1, and Day equals day. A row whose UpdatedDate is null or not a
                // plain integer makes Integer.parseInt throw NumberFormatException, which ends the
                // whole search; the finally block still closes the cursor.
                if ((year == incidentModel.getYear()) && ((month + 1) == Integer.parseInt(incidentModel.getUpdatedDate())) && (day == incidentModel.getDay())) {
                    arrayAddIncidentModels.add(incidentModel);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return arrayAddIncidentModels;
    }


    public ModelLifeWheel searchByTs(String timeStamp) {

        Cursor cursor = null;
        // There is no WHERE clause, so finding one timestamp scans the whole table.
        cursor = this.getReadableDatabase().rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ", null);
        // The model is created before the scan and returned as it is when nothing matches, so
        // callers always get an object, never null, whose fields were never set.
        ModelLifeWheel incidentModel = new ModelLifeWheel();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // The comparison ignores case, so stored timestamps that differ only in letter
                // case all match; each match overwrites this same object, leaving the values of
                // the last match in Hour order.
                if (cursor.getString(cursor.getColumnIndex(TimeStamp)).equalsIgnoreCase(timeStamp)) {
                    incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                    incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                    incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                    incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                    incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                    incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
                    incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
                    incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
                    incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                    incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                    incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                    incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                    incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                    incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                    incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                    incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                    incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                    incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                    incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return incidentModel;
    }

    /**
     * Returns the rows whose stored Month column equals month + 1, from any year and any day; for
     * example, month 0 keeps only rows whose Month is 1.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context, long month) {
        Cursor cursor = null;
        ModelLifeWheel incidentModel;
        // This is the same full scan as getAllRows; each row is built into a model before the
        // month test decides whether to keep it.
        cursor = this.getReadableDatabase().rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                // The test uses the Month column, not UpdatedDate as searchByDaynMonthYear does,
                // so the two kinds of lookup agree only when both columns hold the same month.
                if ((month + 1) == incidentModel.getMonth()) {
                    arrayAddIncidentModels.add(incidentModel);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return arrayAddIncidentModels;
    }

    /**
     * Returns the rows whose Month equals month + 1 and whose Day equals day, in Hour order and
     * with no year test: month 11 and day 25 keep rows stored with Month 12 and Day 25 from every
     * year.
     */
    public ArrayList<ModelLifeWheel> getDetails(long month, int day) {
        Cursor cursor;
        ModelLifeWheel incidentModel;
        cursor = getReadableDatabase().rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(YEAR)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(DAY)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(MONTH)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                // A row must pass both tests to be kept; a row from the wrong month fails even if
                // its Day matches.
                if ((month + 1) == incidentModel.getMonth() && (day == incidentModel.getDay())) {
                    arrayAddIncidentModels.add(incidentModel);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        Log.e("calbug", "From Quadrant db, data for month="+month+", day="+day+" count="+arrayAddIncidentModels.size());
        return arrayAddIncidentModels;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TimeStamp is the only constrained column: UNIQUE rejects a second row with the same
        // non-null text. No primary key is declared, so SQLite keys rows by its implicit rowid,
        // and Id is plain TEXT that may repeat.
        String CREATE_QUADRANT_TABLE = "CREATE TABLE " + TABLE_QUADRANT + "("
                + TimeStamp + " TEXT UNIQUE,"
                + Category + " TEXT,"
                + ActionRemark + " TEXT,"
                + RECURRENCE + " TEXT,"
                + StartDate + " TEXT,"
                + EndDate + " TEXT,"
                + Id + " TEXT, "
                + StartTime + " TEXT,"
                + EndTime + " TEXT,"
                + COMPLETE_START_TIME + " TEXT,"
                + COMPLETE_END_TIME + " TEXT,"
                + UpdatedDate + " TEXT,"
                + YEAR + " INT, "
                + MONTH + " INT ,"
                + DAY + " INT, "
                + HOUR + " INT, "
                + CategoryColor + " TEXT, "
                + Recurrence_Count + " TEXT, "
                + CURRENT_TS + " TEXT )";
        // SQLiteOpenHelper runs onCreate only when the database has no schema yet, so changing
        // this text alone does not alter existing installs unless DATABASE_VERSION is also raised.
        db.execSQL(CREATE_QUADRANT_TABLE);
        Log.e("Table", "Quadrant");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUADRANT);
        Log.e("Table", "DROP");
        // Every stored entry is lost here, because the dropped table is rebuilt empty by onCreate
        // with the current schema.
        onCreate(db);
    }

}
