/*
 * Stores life-wheel entries in one SQLite table through a shared helper, turning each
 * ModelLifeWheel into a row and each row back into a model. insertDetails writes every column.
 * updateRow and updateRowFromDayView each rewrite a different subset of columns in the row whose
 * TimeStamp matches, while deleteSingleRow and deleteDatabase remove one row or all of them. Each
 * read method runs the same whole-table query sorted by UpdatedDate and then, where it filters at
 * all, filters in Java: by the month held in UpdatedDate, by Day, by Category or by TimeStamp.
 * TimeStamp is the only unique column and is the key for every single-row update, delete and
 * lookup.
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
 * Because this extends SQLiteOpenHelper, the table is not built in the constructor but by
 * onCreate, the first time a database handle is requested for a file that has no schema yet.
 */
public class LifeWheelOnlyDB extends SQLiteOpenHelper {
    /**
     * Holds the one helper handed out by getInstance; once set, this static field keeps it and
     * every later call returns the same object.
     */
    private static LifeWheelOnlyDB lifeWheelOnlyDB;
    private Context myContext;
    /**
     * Name of the database file; a different name makes the helper open a separate, empty database
     * and run onCreate there.
     */
    private static final String DATABASE_NAME = "LifeWheelDBOnly";
    /**
     * Stored schema version. Raising it makes onUpgrade run on the next open, which drops the
     * table and every row in it.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Table name. The raw queries and deleteDatabase spell the name out as the literal
     * LifeWheelOnly instead of using this constant, so the two must change together.
     */
    private static final String TABLE_LIFE_WHEEL = "LifeWheelOnly";
    /**
     * Column names shared by the schema, the writes and the reads. Some Java names differ from the
     * stored names: SatisfactionLevel is stored as Satisfy and HOUR as Hour, and the stored name
     * is what reaches SQL.
     */
    private static final String
            UpdatedDate = "UpdatedDate",
            SatisfactionLevel = "Satisfy",
            ActionRemark = "ActionRemark",
            TimeStamp = "TimeStamp",
            Category = "Category",
            Rate = "Rate",
            RECURRENCE = "Recurrence",
            StartDate = "StartDate",
            EndDate = "EndDate",
            StartTime = "StartTime",
            EndTime = "EndTime",
            Month = "Month",
            Day = "Day",
            Year = "Year",
            HOUR = "Hour",
            CURRENT_TS = "CurrentTS",
            COMPLETE_START_TIME = "CompleteStartTime",
            COMPLETE_END_TIME = "CompleteEndTime",
            Recurrence_Count = "RecurrenceCount",
            SpinnerValue = "SpinnerValue",
            CategoryColor = "CategoryColor";

    /**
     * The constructor is public, so code can also build separate helpers over the same file apart
     * from the shared one returned by getInstance.
     */
    public LifeWheelOnlyDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Synchronized, so two threads racing on the first call cannot build two helpers. Only the
     * Context from the first call is passed to the helper; later calls return the existing
     * instance and do not use their argument.
     */
    public static synchronized LifeWheelOnlyDB getInstance(Context context) {
        if (lifeWheelOnlyDB == null) {
            lifeWheelOnlyDB = new LifeWheelOnlyDB(context);
        }
        return lifeWheelOnlyDB;
    }

    /**
     * Maps each model getter to its column and inserts one row. Only this method sets UpdatedDate,
     * Satisfy, Month, Day, Year, Hour and CategoryColor, because neither update method writes
     * those columns.
     */
    public void insertDetails(Context context, ModelLifeWheel itemdetails) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(UpdatedDate, itemdetails.getUpdatedDate());
            cv.put(SatisfactionLevel, itemdetails.getSatisfy());
            cv.put(ActionRemark, itemdetails.getActionRemark());
            cv.put(TimeStamp, itemdetails.getTimeStamp());
            cv.put(Category, itemdetails.getCategory());
            cv.put(CategoryColor, itemdetails.getCategoryColor());
            cv.put(Rate, itemdetails.getRate());
            cv.put(RECURRENCE, itemdetails.getRecurrence());
            cv.put(StartDate, itemdetails.getStartDate());
            cv.put(EndDate, itemdetails.getEndDate());
            cv.put(StartTime, itemdetails.getStartTime());
            cv.put(EndTime, itemdetails.getEndTime());
            cv.put(Month, itemdetails.getMonth());
            cv.put(Day, itemdetails.getDay());
            cv.put(Year, itemdetails.getYear());
            cv.put(HOUR, itemdetails.getHour());
            // CurrentTS is filled from the same getter as TimeStamp, so a new row holds equal
            // values in both columns, and neither update method rewrites either one.
            cv.put(CURRENT_TS, itemdetails.getTimeStamp());
            cv.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
            cv.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());
            cv.put(Recurrence_Count, itemdetails.getRecurrenceCount());
            cv.put(SpinnerValue, itemdetails.getSpinnerValue());
            // TimeStamp is UNIQUE, so a model whose timestamp is already stored adds no row.
            // SQLiteDatabase.insert reports that conflict by returning -1 instead of throwing, and
            // this method returns nothing in either case.
            sqLiteDatabase.insert(TABLE_LIFE_WHEEL, null, cv);
        } finally {
            // Closing in finally releases the connection even if reading the model throws. The
            // next getWritableDatabase or getReadableDatabase call reopens it.
            sqLiteDatabase.close();

        }
    }

    /**
     * Rewrites four columns (remark, rate, category and spinner value) of the row whose TimeStamp
     * equals the model's own timestamp. Every other column keeps its stored value.
     */
    public void updateRow(Context context, ModelLifeWheel itemdetails) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(ActionRemark, itemdetails.getActionRemark());
        cv.put(Rate, itemdetails.getRate());
        // The Category column is given the spinner value, the same text written to SpinnerValue on
        // the next line, so after this update both columns hold the same value.
        cv.put(Category, itemdetails.getSpinnerValue());
        cv.put(SpinnerValue, itemdetails.getSpinnerValue());
        // Prepending "" turns the timestamp into a String so it can be bound as a where argument.
        // SQL = on TEXT is case-sensitive here, and update returns the number of matched rows: 0
        // when no row has that exact timestamp, and at most 1 because of the UNIQUE column.
        int result = database.update(TABLE_LIFE_WHEEL, cv, TimeStamp + "= ?", new String[]{"" + itemdetails.getTimeStamp()});
        // Logs the changed-row count at error level; the count is not returned to the caller.
        Log.e("life", "result of update=" + result);
    }

    /**
     * Removes every row with a plain delete but keeps the table and its schema, so later inserts
     * need no call to onCreate.
     */
    public void deleteDatabase() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from LifeWheelOnly");
    }

    /**
     * Month, Day, Year, Hour and UpdatedDate are not written here. After a row's dates move,
     * getDetails(Context, long) and searchByDAyMonthYearLifeWheel, which filter on UpdatedDate and
     * Day, still see the row's earlier values.
     */
    public void updateRowFromDayView(String timestamp, ModelLifeWheel itemdetails) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(ActionRemark, itemdetails.getActionRemark());
        cv.put(EndDate, itemdetails.getEndDate());
        cv.put(StartTime, itemdetails.getStartTime());
        cv.put(EndTime, itemdetails.getEndTime());
        cv.put(StartDate, itemdetails.getStartDate());
        cv.put(RECURRENCE, itemdetails.getRecurrence());
        cv.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());
        cv.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
        // The row is located by the timestamp argument, not by the one inside itemdetails, so the
        // model's own timestamp is never written back. Only the date, time, recurrence and remark
        // columns change.
        database.update(TABLE_LIFE_WHEEL, cv, TimeStamp + "= ?", new String[]{"" + timestamp});
    }

    /**
     * Runs on the first open of a file that has no stored version, and again from onUpgrade after
     * the drop.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is declared a primary key, so SQLite's implicit rowid is the physical key and
        // TimeStamp's UNIQUE rule is the only constraint. Hour is declared TEXT even though the
        // read methods fetch it with getInt.
        String CREATE_LIFE_WHEEL_TABLE = "CREATE TABLE " + TABLE_LIFE_WHEEL + "("
                + Rate + " INT" + ", "
                + TimeStamp + " TEXT UNIQUE" + ", "
                + Category + " TEXT" + ", "
                + ActionRemark + " TEXT" + ", "
                + RECURRENCE + " TEXT" + ","
                + StartDate + " TEXT" + ","
                + EndDate + " TEXT" + ","
                + StartTime + " TEXT" + ","
                + EndTime + " TEXT" + ","
                + UpdatedDate + " TEXT" + ","
                + SatisfactionLevel + " TEXT" + ","
                + Year + " INT" + ","
                + Month + " INT" + ","
                + Day + " INT" + ","
                + HOUR + " TEXT" + ","
                + CURRENT_TS + " TEXT" + ","
                + COMPLETE_START_TIME + " TEXT" + ","
                + COMPLETE_END_TIME + " TEXT" + ","
                + SpinnerValue + " TEXT" + ","
                + Recurrence_Count + " TEXT" + ","
                + CategoryColor + " TEXT" + ")";
        db.execSQL(CREATE_LIFE_WHEEL_TABLE);
        Log.e("Table", "LifeWheelOnly");

    }

    /**
     * On any version increase, drops the table with every stored row and then rebuilds it empty
     * through onCreate. No data is carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when the table is already absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIFE_WHEEL);
        Log.e("Table", "DROP");
        onCreate(db);
    }

    /**
     * Counts the rows by running the full sorted query and reading the cursor's count. The ORDER
     * BY does not change the number, and an empty table gives 0.
     */
    public int getRowSize() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns only the rows whose UpdatedDate, parsed as an integer, equals month + 1. Each row is
     * fully copied into a model before the test, so non-matching rows are built and then dropped.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context, long month) {

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            // On an empty table moveToFirst finds no row and getCount is 0, so the loop never runs
            // and an empty list is returned. Otherwise the loop runs exactly getCount times and
            // moves one row per pass, and the read methods below follow the same pattern.
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                // getColumnIndex looks each column up by name. Every name read here is in the
                // CREATE TABLE, so none gives -1 unless the schema and these reads drift apart.
                incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursor.getString(cursor.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursor.getString(cursor.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursor.getString(cursor.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursor.getString(cursor.getColumnIndex(EndTime)));
                incidentModel.setYear(cursor.getInt(cursor.getColumnIndex(Year)));
                incidentModel.setDay(cursor.getInt(cursor.getColumnIndex(Day)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));
                // Hour is stored as TEXT but read with getInt, so this read depends on the stored
                // hour text being numeric.
                incidentModel.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
                incidentModel.setCompleteEndTime(cursor.getString(cursor.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursor.getString(cursor.getColumnIndex(COMPLETE_START_TIME)));
                incidentModel.setRecurrenceCount(cursor.getString(cursor.getColumnIndex(Recurrence_Count)));
                incidentModel.setCurrentTs(cursor.getString(cursor.getColumnIndex(CURRENT_TS)));
                incidentModel.setSpinnerValue(cursor.getString(cursor.getColumnIndex(SpinnerValue)));

                // Example: month 0 keeps rows whose UpdatedDate is "1", and "01" matches as well
                // because parseInt ignores the leading zero. A null or non-numeric UpdatedDate
                // makes parseInt throw NumberFormatException, which ends the loop and reaches the
                // caller after the finally closes the cursor.
                if (month + 1 == (Integer.parseInt(incidentModel.getUpdatedDate())))
                    arrayAddIncidentModels.add(incidentModel);
                cursor.moveToNext();

            }
        } finally {
            // The finally closes the cursor both on the normal path and when a parse or a null
            // column throws partway through the scan.
            cursor.close();
        }
        return arrayAddIncidentModels;
    }

    /**
     * Returns, in UpdatedDate order, each row whose Category equals the argument ignoring case;
     * for example "health" matches a stored "Health". Only matching rows are copied into models.
     */
    public ArrayList<ModelLifeWheel> searchUsingCategory(String category) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                // The argument is compared with the Category column, ignoring
                // case. A row whose Category is null throws here.
                if (cursor.getString(cursor.getColumnIndex(Category)).equalsIgnoreCase(category)) {
                    ModelLifeWheel incidentModel = new ModelLifeWheel();
                    incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                    incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                    incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                    incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                    incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                    incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                    incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                    incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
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
     * Keeps rows whose UpdatedDate parses to month + 1 and whose Day column equals day. For
     * example, month 2 and day 15 keep a row with UpdatedDate "3" and Day 15, but not one with
     * UpdatedDate "3" and Day 16.
     */
    public ArrayList<ModelLifeWheel> searchByDAyMonthYearLifeWheel(int year, long month, int day) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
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
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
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
                // The month test is on the left of &&, so parseInt runs on every row, and a
                // non-numeric UpdatedDate throws even when the day test would have failed.
                if ((month + 1 == (Integer.parseInt(incidentModel.getUpdatedDate()))) && (day == (incidentModel.getDay())))
                    arrayAddIncidentModels.add(incidentModel);

                cursor.moveToNext();

            }
        } finally {
            cursor.close();
        }
        return arrayAddIncidentModels;
    }

    /**
     * Finds a row by comparing TimeStamp with the argument ignoring case. The UNIQUE rule in SQL
     * is case-sensitive, so timestamps that differ only in case can both be stored; if several
     * match, each later row in UpdatedDate order overwrites the fields set from earlier ones.
     */
    public ModelLifeWheel searchByTimeS(String timestamp) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        // The model is created before the scan, so a non-null model is returned even when no row
        // matches; in that case no setter has been called on it.
        ModelLifeWheel incidentModel = new ModelLifeWheel();
        try {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                // The scan does not stop at a match, so every row is still visited. A row whose
                // TimeStamp is null throws here, because UNIQUE does not forbid nulls.
                if (cursor.getString(cursor.getColumnIndex(TimeStamp)).equalsIgnoreCase(timestamp)) {
                    incidentModel.setUpdatedDate(cursor.getString(cursor.getColumnIndex(UpdatedDate)));
                    incidentModel.setSatisfy(cursor.getString(cursor.getColumnIndex(SatisfactionLevel)));
                    incidentModel.setActionRemark(cursor.getString(cursor.getColumnIndex(ActionRemark)));
                    incidentModel.setTimeStamp(cursor.getString(cursor.getColumnIndex(TimeStamp)));
                    incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(Category)));
                    incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                    incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                    incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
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


                }
                cursor.moveToNext();

            }
        } finally {
            cursor.close();
        }
        return incidentModel;
    }

    /**
     * Builds one partial model per row, in UpdatedDate order, with only category, rate and colour
     * set. Every other field is left as the model's constructor set it.
     */
    public ArrayList<ModelLifeWheel> getRateColorAndCatagory() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
        try {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                // The model's category is taken from the SpinnerValue column, not from the
                // Category column that the other read methods use.
                incidentModel.setCategory(cursor.getString(cursor.getColumnIndex(SpinnerValue)));
                incidentModel.setRate(cursor.getInt(cursor.getColumnIndex(Rate)));
                incidentModel.setCategoryColor(cursor.getString(cursor.getColumnIndex(CategoryColor)));
                arrayAddIncidentModels.add(incidentModel);
                cursor.moveToNext();

            }
        } finally {
            cursor.close();
        }
        return arrayAddIncidentModels;
    }

    /**
     * Deletes the row whose TimeStamp equals the argument exactly. Unlike searchByTimeS, SQL = is
     * case-sensitive, so a timestamp that differs only in case deletes nothing.
     */
    public void deleteSingleRow(String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIFE_WHEEL, "TimeStamp=?", new String[]{timestamp});
        Log.e(TABLE_LIFE_WHEEL, "" + timestamp);

        // Closes the connection after the delete; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close();
    }

    /**
     * Returns every row as a fully populated model, with no filtering.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context) {

        SQLiteDatabase database = this.getReadableDatabase();
        // UpdatedDate is a TEXT column, so ORDER BY compares the stored text: for example "10"
        // sorts before "9". This order applies to each read method in this class.
        Cursor cursor = database.rawQuery("select * from LifeWheelOnly ORDER BY " + UpdatedDate + " ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<>();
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
                incidentModel.setRecurrence(cursor.getString(cursor.getColumnIndex(RECURRENCE)));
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

                // Every row is added, so the list has one model per stored row and its size equals
                // getRowSize at the time of the query.
                arrayAddIncidentModels.add(incidentModel);
                cursor.moveToNext();

            }
        } finally {
            cursor.close();
        }
        return arrayAddIncidentModels;
    }
}
