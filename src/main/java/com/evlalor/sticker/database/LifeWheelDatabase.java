/*
 * Stores ModelLifeWheel records in one SQLite table through Android's SQLiteOpenHelper and reads
 * them back. Callers normally get the shared helper from getInstance, then add rows with
 * insertDetails, change scheduling fields with updateRowFromDayView, and remove rows with
 * deleteSingleRow or deleteTable. The single-row write methods find their row by the TimeStamp
 * column, which the schema declares UNIQUE. Every read selects the whole table in numeric Hour
 * order and filters in Java: by month, by year, month and day, by timestamp, or not at all. Month
 * arguments are zero-based, while the stored Month values are one-based.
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

/**
 * All tables, columns and queries live in this one class, and every read maps each cursor row onto
 * a new ModelLifeWheel with the same column-to-setter pattern.
 */
public class LifeWheelDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "LifeWheelDB";
    /**
     * If the installed database has a lower version than this, opening it runs onUpgrade, which
     * drops the table and every stored row.
     */
    private static final int DATABASE_VERSION = 11;
    private Context myContext;

    private static final String TABLE_LIFE_WHEEL = "LifeWheel";
    /**
     * These column names must match the literal CREATE TABLE text in onCreate, which spells the
     * names out instead of building them from these constants.
     */
    private static final String Rate = "Rate";
    private static final String TimeStamp = "TimeStamp";
    private static final String Category = "Category";
    private static final String ActionRemark = "ActionRemark";
    private static final String Recurrence = "Recurrence";
    private static final String StartDate = "StartDate";
    private static final String EndDate = "EndDate";
    private static final String StartTime = "StartTime";
    private static final String EndTime = "EndTime";
    private static final String UpdatedDate = "UpdatedDate";
    /**
     * The Java name differs from the column: satisfaction values go into the column named Satisfy.
     */
    private static final String SatisfactionLevel = "Satisfy";
    private static final String Year = "Year";
    private static final String Month = "Month";
    private static final String Day = "Day";
    /**
     * Hour is declared TEXT in the schema, so the queries cast it to REAL to sort it as a number.
     */
    private static final String HOUR = "Hour";
    /**
     * The id column is plain TEXT with no key or uniqueness constraint, so rows are not looked up
     * by it here.
     */
    private static final String Id = "id";
    /**
     * insertDetails fills CurrentTS with the same value as TimeStamp, so a new row has two
     * identical columns.
     */
    private static final String CURRENT_TS = "CurrentTS";
    private static final String COMPLETE_START_TIME = "CompleteStartTime";
    private static final String COMPLETE_END_TIME = "CompleteEndTime";
    private static final String SpinnerValue = "SpinnerValue";
    private static final String Recurrence_Count = "RecurrenceCount";
    private static final String CategoryColor = "CategoryColor";

    /**
     * Shared helper created lazily by getInstance and kept for the life of the process.
     */
    private static LifeWheelDatabase lifeWheelDatabase;

    /**
     * Passing the name and version lets SQLiteOpenHelper call onCreate when the file is first
     * opened and onUpgrade when the stored version is older.
     */
    public LifeWheelDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is synchronized so two threads calling it first at the same moment cannot build
     * two helpers. After the first call, the context argument is ignored.
     */
    public static synchronized LifeWheelDatabase getInstance(Context context) {
        if (lifeWheelDatabase == null) {
            lifeWheelDatabase = new LifeWheelDatabase(context);
        }
        return lifeWheelDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because TimeStamp is UNIQUE, a second row with the same timestamp cannot be stored.
        // Year, Month, Day and Rate are INT, and the other columns are TEXT.
        String CREATE_LIFE_WHEEL_TABLE = "CREATE TABLE LifeWheel(Rate INT, TimeStamp TEXT UNIQUE, Category TEXT, ActionRemark TEXT, Recurrence TEXT,StartDate TEXT,EndDate TEXT,StartTime TEXT,EndTime TEXT,UpdatedDate TEXT, Satisfy TEXT, Year INT, Month INT ,Day INT, Hour TEXT, id TEXT, CurrentTS TEXT, CompleteStartTime TEXT, CompleteEndTime TEXT, SpinnerValue TEXT, RecurrenceCount TEXT, CategoryColor TEXT)";
        db.execSQL(CREATE_LIFE_WHEEL_TABLE);
        Log.e("Table", "LifeWheel");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs for any version change, whatever oldVersion and newVersion are, so upgrading
        // discards all data before onCreate rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "LifeWheel");
        Log.e("Table", "DROP");
        onCreate(db);
    }

    /**
     * Copies every field of the model into its column, then closes the database in finally, even
     * if a put throws. The next getWritableDatabase or getReadableDatabase call reopens it.
     */
    public void insertDetails(Context context, ModelLifeWheel itemdetails) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put(UpdatedDate, itemdetails.getUpdatedDate());
            values.put(SatisfactionLevel, itemdetails.getSatisfy());
            values.put(ActionRemark, itemdetails.getActionRemark());
            values.put(TimeStamp, itemdetails.getTimeStamp());
            values.put(Category, itemdetails.getCategory());
            values.put(CategoryColor, itemdetails.getCategoryColor());
            values.put(Rate, itemdetails.getRate());
            values.put(Recurrence, itemdetails.getRecurrence());
            values.put(StartDate, itemdetails.getStartDate());
            values.put(EndDate, itemdetails.getEndDate());
            values.put(StartTime, itemdetails.getStartTime());
            values.put(EndTime, itemdetails.getEndTime());
            values.put(Month, itemdetails.getMonth());
            values.put(Day, itemdetails.getDay());
            values.put(Year, itemdetails.getYear());
            values.put(HOUR, itemdetails.getHour());
            // CurrentTS is filled from getTimeStamp, not from a separate model value.
            values.put(CURRENT_TS, itemdetails.getTimeStamp());
            values.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
            values.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());
            values.put(Recurrence_Count, itemdetails.getRecurrenceCount());
            values.put(SpinnerValue, itemdetails.getSpinnerValue());
            values.put(Id, itemdetails.getId());
            // If the TimeStamp already exists, the UNIQUE constraint rejects the row.
            // SQLiteDatabase.insert reports that by returning -1 instead of throwing, so the table
            // stays unchanged.
            db.insert(TABLE_LIFE_WHEEL, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Passing null as the where clause removes every row but keeps the table. retVal is the number
     * of rows removed, for example 0 on an empty table.
     */
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        int retVal = db.delete(TABLE_LIFE_WHEEL, null, null);
        Log.e("cal","Table LifeWheel deleted retVal="+retVal);
        db.close();
    }


    /**
     * Removes the row whose TimeStamp equals the argument. Since TimeStamp is UNIQUE, this removes
     * at most one row. Binding the value with ?, rather than concatenating it, means quotes inside
     * the timestamp need no escaping.
     */
    public void deleteSingleRow( String timeStamp) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIFE_WHEEL, TimeStamp + "=?",
                new String[]{timeStamp});
        Log.e(TABLE_LIFE_WHEEL, "" + timeStamp);
        db.close();
    }

    /**
     * Overwrites only the time, date, recurrence and date-part columns of the row with this
     * timestamp. Category, colour, rate, satisfaction, id, spinner value and UpdatedDate keep
     * their stored values.
     */
    public void updateRowFromDayView(String timestamp, ModelLifeWheel item) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ActionRemark, item.getActionRemark());
        cv.put(EndDate, item.getEndDate());
        cv.put(StartTime, item.getStartTime());
        cv.put(EndTime, item.getEndTime());
        cv.put(StartDate, item.getStartDate());
        cv.put(Recurrence, item.getRecurrence());
        cv.put(COMPLETE_END_TIME, item.getCompleteEndTime());
        cv.put(COMPLETE_START_TIME, item.getCompleteStartTime());
        cv.put(Recurrence_Count, item.getRecurrenceCount());
        cv.put(HOUR, item.getHour());
        cv.put(Day, item.getDay());
        cv.put(Month, item.getMonth());
        cv.put(Year, item.getYear());
        // If no row has this timestamp, nothing changes. The "" + concatenation turns a null
        // timestamp into the text "null", which then matches only a row whose TimeStamp is
        // literally that text.
        db.update(TABLE_LIFE_WHEEL, cv, TimeStamp + "= ?", new String[]{"" + timestamp});
    }

    /**
     * Returns rows whose stored Month is month + 1, from every year, since Year is not compared.
     * For example, month 0 returns all January rows, whether stored in 2024 or 2025. Rows come
     * back in numeric Hour order.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context, long month) {
        // Casting to REAL puts "9" before "10". Plain text ordering would put "10" first, because
        // "1" sorts before "9".
        String selectQuery = "select * from " + TABLE_LIFE_WHEEL + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ModelLifeWheel> ArrayAddIncidentModels = new ArrayList<>();
        try {
            // On an empty table getCount is 0, so the loop body never runs and an empty list is
            // returned.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(Recurrence)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(Year)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(Day)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));
                // Hour is stored as text but read with getInt. SQLite converts numeric text such
                // as "14" to 14, and non-numeric text reads as 0.
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setSpinnerValue(cursor.getString(cursor.getColumnIndex(SpinnerValue)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                // month is zero-based, the stored Month is one-based
                if (month + 1 == incidentModel.getMonth()) {
                    ArrayAddIncidentModels.add(incidentModel);
                }
                cursor.moveToNext();
            }
        } finally {
            // Only the cursor is closed here. The database stays open for later calls on the
            // shared helper.
            cursor.close();
        }
        return ArrayAddIncidentModels;
    }
    /**
     * Returns rows for one day of a month of the year, in Hour order. The month argument is
     * zero-based, like the one passed to getDetails(Context, long).
     */
    public ArrayList<ModelLifeWheel> searchByDAyMonthYearLifeWheel(int year, long month, int day) {
        // The whole table is read and sorted. The day filter is applied below in Java, not in SQL.
        String selectQuery = "select * from " + TABLE_LIFE_WHEEL + " ORDER BY CAST ( " + HOUR + " as REAL) ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ModelLifeWheel> ArrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(Recurrence)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(Year)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(Day)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setSpinnerValue(cursor.getString(cursor.getColumnIndex(SpinnerValue)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                // For example, year 2025, month 2 and day 14 select rows stored with Year 2025,
                // Month 3 and Day 14.
                if (year == incidentModel.getYear() && month + 1 == incidentModel.getMonth() && day==incidentModel.getDay()) {
                    ArrayAddIncidentModels.add(incidentModel);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Logs the requested month and day with the number of rows that matched.
        Log.e("calbug","From LifeWheel db, data for month="+month+", day="+day+" count="+ArrayAddIncidentModels.size());
        return ArrayAddIncidentModels;
    }
    /**
     * Scans every row and copies the one whose TimeStamp equals the argument, ignoring case, into
     * a single model. If several rows match only by case, such as "ab" and "AB", later rows in
     * Hour order overwrite earlier ones, so the last one wins.
     */
    public ModelLifeWheel searchByTimeS(String timestamp) {

        String selectQuery = "select * from " + TABLE_LIFE_WHEEL + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ModelLifeWheel incidentModel = new ModelLifeWheel();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // equalsIgnoreCase makes "ABC" match a stored "abc", so this lookup is looser than
                // the exact TimeStamp match used by deleteSingleRow and updateRowFromDayView.
                if (cursor.getString(cursor.getColumnIndex(TimeStamp)).equalsIgnoreCase(timestamp)) {
                    incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                    incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                    incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                    incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                    incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                    incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                    incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                    incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(Recurrence)));
                    incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                    incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                    incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                    incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                    incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(Year)));
                    incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(Day)));
                    incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));
                    incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                    incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                    incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                    incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                    incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                    incidentModel.setSpinnerValue(cursor.getString(cursor.getColumnIndex(SpinnerValue)));
                    incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                }
                cursor.moveToNext();
            }
        } finally {

            cursor.close();
        }
        // The result is never null. When no row matches, it is the freshly built model with its
        // fields unset.
        return incidentModel;
    }

    /**
     * Returns every row, unfiltered, in numeric Hour order, with the same column mapping as the
     * filtered reads.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context) {
        String selectQuery = "select * from " + TABLE_LIFE_WHEEL + " ORDER BY CAST ( " + HOUR + " as REAL) ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ModelLifeWheel> ArrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(Recurrence)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(Year)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(Day)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setSpinnerValue(cursor.getString(cursor.getColumnIndex(SpinnerValue)));
                incidentModel.setId(cursor.getString(cursor.getColumnIndex(Id)));
                ArrayAddIncidentModels.add(incidentModel);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return ArrayAddIncidentModels;
    }
}
