/*
 * Stores ModelLifeWheel entries in one SQLite table and reads them back as lists or as single
 * models. Writes go through insertDetails and the two update methods, which map model getters to
 * the column-name constants. Every read runs the same full-table query sorted by UpdatedDate and
 * filters the rows in Java, not in SQL. The column constants tie onCreate, the writers and the
 * readers together, so renaming one changes the schema and every lookup at once. getInstance hands
 * out one shared helper, and onCreate or onUpgrade runs when a connection is first opened.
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
import java.util.Calendar;

/**
 * The table has no primary key, so rows are found only by comparing the TimeStamp, ActionRemark or
 * date columns.
 */
public class FourQuadrantDatabase extends SQLiteOpenHelper {
    /**
     * Shared instance, filled lazily by getInstance; the public constructor can still build more
     * helpers over the same file.
     */
    static FourQuadrantDatabase fourQuadrantDatabase;
    /**
     * Raising this value makes the next open call onUpgrade, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private String DATABASE_NAME = "fourQuadrantDatabaseDB";
    private Context myContext;
    /**
     * Also passed to the superclass as the database file name, so the table and the file share
     * this name.
     */
    private static final String TABLE_QUADRANT = "fourQuadrantDatabase";

    /**
     * Each constant below is a column name, used in the CREATE TABLE statement, as a ContentValues
     * key and in every getColumnIndex lookup.
     */
    private static final String TimeStamp = "TimeStamp";
    private static final String Category = "Category";
    private static final String ActionRemark = "ActionRemark";
    private static final String RECURRENCE = "Recurrence";
    private static final String StartDate= "StartDate";
    private static final String EndDate = "EndDate";
    private static final String StartTime = "StartTime";
    private static final String EndTime = "EndTime";
    private static final String UpdatedDate = "UpdatedDate";
    private static final String YEAR ="Year";
    private static final String MONTH ="Month";
    private static final String DAY ="Day";
    private static final String HOUR ="Hour";
    private static final String CategoryColor = "CategoryColor";
    private static final String CURRENT_TS = "CurrentTS";
    private static final String COMPLETE_START_TIME = "CompleteStartTime";
    private static final String COMPLETE_END_TIME = "CompleteEndTime";

    public FourQuadrantDatabase(Context context) {
        // No cursor factory is supplied, so rawQuery returns SQLite's default cursors.
        super(context, TABLE_QUADRANT, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads calling at once can't each build a helper. Only the first
     * caller's context is kept; later contexts are ignored.
     */
    public static synchronized FourQuadrantDatabase getInstance(Context context) {
        if (fourQuadrantDatabase == null)
            fourQuadrantDatabase = new FourQuadrantDatabase(context);
        return fourQuadrantDatabase;
    }


    /**
     * Writes one row built from every model field; the context argument is not read.
     */
    public void insertDetails(Context context, ModelLifeWheel itemdetails)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // inserting_data into table
            ContentValues values = new ContentValues();
            // ContentValues keys must match the column constants in onCreate; a key with no
            // matching column makes the insert fail.
            values.put(UpdatedDate, itemdetails.getUpdatedDate());
            values.put(ActionRemark, itemdetails. getActionRemark());
            values.put(TimeStamp, itemdetails.getTimeStamp());
            values.put(Category, itemdetails. getCategory());
            values.put(CategoryColor, itemdetails. getCategoryColor());
            values.put(YEAR, itemdetails. getYear());
            values.put(MONTH, itemdetails. getMonth());
            values.put(DAY, itemdetails. getDay());
            values.put(HOUR, itemdetails. getHour());
            values.put(RECURRENCE, itemdetails. getRecurrence());
            values.put(StartDate, itemdetails. getStartDate());
            values.put(EndDate, itemdetails. getEndDate());
            values.put(StartTime, itemdetails. getStartTime());
            values.put(EndTime, itemdetails. getEndTime());
            // CurrentTS is filled from the same getter as TimeStamp, so both columns start equal.
            // Neither update method changes either of them later.
            values.put(CURRENT_TS, itemdetails. getTimeStamp());
            values.put(COMPLETE_START_TIME, itemdetails.getCompleteStartTime());
            values.put(COMPLETE_END_TIME, itemdetails.getCompleteEndTime());

            // insert returns the new row id, or -1 on failure. That result is dropped here, so a
            // failed insert still logs and returns normally.
            db.insert(TABLE_QUADRANT, null, values);
            Log.e(TABLE_QUADRANT, ""+itemdetails.getActionRemark());
        } finally {
            // Closing in finally releases the connection even when a getter or the insert throws;
            // the next get...Database call reopens it.
            db.close();
        }
    }
    /**
     * Changes every row whose ActionRemark equals oldActionRemark, so rows that share a remark are
     * all changed together.
     */
    public void updateRow(String oldActionRemark, String content, String recurence, String hour , String endTime, String startTime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        // Only these five columns change; each row keeps its TimeStamp, dates, category and color.
        cv.put(ActionRemark, content);
        cv.put(RECURRENCE, recurence);
        cv.put(HOUR, hour);
        cv.put(COMPLETE_END_TIME, endTime);
        cv.put(COMPLETE_START_TIME, startTime);


        // Concatenating "" turns a null oldActionRemark into the string "null", which matches only
        // rows whose remark is literally that text.
        db.update(TABLE_QUADRANT, cv, ActionRemark + "= ?", new String[]{oldActionRemark + ""});
    }
    /**
     * Rewrites twelve columns on the rows whose TimeStamp equals timeStamp. Category,
     * CategoryColor, Hour, TimeStamp and CurrentTS are left as they were.
     */
    public void updateRowFromDayView(String timeStamp , ModelLifeWheel itemdetails) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(YEAR, itemdetails.getYear());
        cv.put(MONTH, itemdetails.getMonth());
        cv.put(DAY, itemdetails.getDay());
        cv.put(UpdatedDate, itemdetails.getUpdatedDate());
        cv.put(ActionRemark, itemdetails. getActionRemark());
        cv.put(EndDate, itemdetails. getEndDate());
        cv.put(StartTime, itemdetails. getStartTime());
        cv.put(EndTime, itemdetails. getEndTime());
        cv.put(StartDate, itemdetails. getStartDate());
        cv.put(RECURRENCE, itemdetails. getRecurrence());
        cv.put(COMPLETE_END_TIME, itemdetails. getCompleteEndTime());
        cv.put(COMPLETE_START_TIME, itemdetails. getCompleteStartTime());

        // The bound argument is compared as exact text, unlike searchByTs, which ignores case.
        db.update(TABLE_QUADRANT, cv, TimeStamp + "= ?", new String[]{timeStamp + ""});
    }

    /**
     * Returns the rows whose UpdatedDate, parsed as an integer, equals month + 1 and whose Day
     * equals day. The context argument is not read, and unlike the other list readers this one
     * never sets CurrentTS on the models.
     */
    public ArrayList<ModelLifeWheel> searchByDaynMonth(Context context, long month, int day) {
        SQLiteDatabase db = this.getReadableDatabase();

        // UpdatedDate is TEXT, so the sort compares strings: "10" comes before "9".
        Cursor cursorTabData = db.rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY "+ UpdatedDate+" ASC ", null);

        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<ModelLifeWheel>();
        try {
            // On an empty table getCount is 0 and the loop never runs, so an empty list is
            // returned.
            cursorTabData.moveToFirst();
            // The loop runs getCount times and advances with moveToNext at the end of each pass,
            // so each row is visited once, in sort order.
            for (int i = 0; i < cursorTabData.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                // Each column is read by name, so the column order in onCreate does not matter to
                // the readers.
                incidentModel.setUpdatedDate(cursorTabData.getString(cursorTabData.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursorTabData.getString(cursorTabData.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursorTabData.getString(cursorTabData.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursorTabData.getString(cursorTabData.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursorTabData.getInt(cursorTabData.getColumnIndex(YEAR)));
                incidentModel.setDay(cursorTabData.getInt(cursorTabData.getColumnIndex(DAY)));
                incidentModel.setMonth(cursorTabData.getInt(cursorTabData.getColumnIndex(MONTH)));
                incidentModel.setHour(cursorTabData.getInt(cursorTabData.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursorTabData.getString(cursorTabData.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursorTabData.getString(cursorTabData.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursorTabData.getString(cursorTabData.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(EndTime)));
                incidentModel.setCompleteEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_START_TIME)));

                // Example: month 2 and day 15 keep a row whose UpdatedDate is "3" and whose Day is
                // 15. If UpdatedDate is null or not a plain integer, parseInt throws
                // NumberFormatException; the finally block still closes the cursor.
                if (month + 1 == Integer.parseInt(incidentModel.getUpdatedDate()) && day == incidentModel.getDay())
                {arrayAddIncidentModels.add(incidentModel);}
                cursorTabData.moveToNext();
            }
        } finally {
            cursorTabData.close();
        }

        return arrayAddIncidentModels;
    }
    /**
     * Keeps rows of the given year whose UpdatedDate month equals month + 1 and whose Day equals
     * day. Each model also gets CurrentTS.
     */
    public ArrayList<ModelLifeWheel> searchByDaynMonthYear(int year , long month, int day) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorTabData = db.rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY "+ UpdatedDate+" ASC ", null);

        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<ModelLifeWheel>();
        try {
            cursorTabData.moveToFirst();
            for (int i = 0; i < cursorTabData.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursorTabData.getString(cursorTabData.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursorTabData.getString(cursorTabData.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursorTabData.getString(cursorTabData.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursorTabData.getString(cursorTabData.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursorTabData.getInt(cursorTabData.getColumnIndex(YEAR)));
                incidentModel.setDay(cursorTabData.getInt(cursorTabData.getColumnIndex(DAY)));
                incidentModel.setMonth(cursorTabData.getInt(cursorTabData.getColumnIndex(MONTH)));
                incidentModel.setHour(cursorTabData.getInt(cursorTabData.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursorTabData.getString(cursorTabData.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursorTabData.getString(cursorTabData.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursorTabData.getString(cursorTabData.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursorTabData.getString(cursorTabData.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_START_TIME)));

                // The year test comes first and && short-circuits, so rows from another year are
                // skipped before UpdatedDate is parsed. A row of the right year with a non-numeric
                // UpdatedDate still throws.
                if (year == incidentModel.getYear() && month + 1 == Integer.parseInt(incidentModel.getUpdatedDate()) && day == incidentModel.getDay())
                {arrayAddIncidentModels.add(incidentModel);}
                cursorTabData.moveToNext();
            }
        } finally {
            cursorTabData.close();
        }

        return arrayAddIncidentModels;
    }

    /**
     * Returns a model built from the row whose TimeStamp matches timeStamp, ignoring case. With no
     * match it returns a new ModelLifeWheel with nothing set. With several matches the scan
     * continues, so the last matching row in UpdatedDate order overwrites the fields of the
     * earlier ones.
     */
    public ModelLifeWheel searchByTs(String timeStamp) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorTabData = db.rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY "+ UpdatedDate+" ASC ", null);

        ModelLifeWheel incidentModel = new ModelLifeWheel();
        try {
            cursorTabData.moveToFirst();
            for (int i = 0; i < cursorTabData.getCount(); i++) {
                // The model is filled only inside this branch, so rows that don't match leave it
                // untouched.
                if(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)).equalsIgnoreCase(timeStamp)) {

                    incidentModel.setUpdatedDate(cursorTabData.getString(cursorTabData.getColumnIndex(UpdatedDate)));
                    incidentModel.setActionRemark(cursorTabData.getString(cursorTabData.getColumnIndex(ActionRemark)));
                    incidentModel.setTimeStamp(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)));
                    incidentModel.setCategory(cursorTabData.getString(cursorTabData.getColumnIndex(Category)));
                    incidentModel.setCategoryColor(cursorTabData.getString(cursorTabData.getColumnIndex(CategoryColor)));
                    incidentModel.setYear(cursorTabData.getInt(cursorTabData.getColumnIndex(YEAR)));
                    incidentModel.setDay(cursorTabData.getInt(cursorTabData.getColumnIndex(DAY)));
                    incidentModel.setMonth(cursorTabData.getInt(cursorTabData.getColumnIndex(MONTH)));
                    incidentModel.setHour(cursorTabData.getInt(cursorTabData.getColumnIndex(HOUR)));
                    incidentModel.setRecurrence(cursorTabData.getString(cursorTabData.getColumnIndex(RECURRENCE)));
                    incidentModel.setStartDate(cursorTabData.getString(cursorTabData.getColumnIndex(StartDate)));
                    incidentModel.setEndDate(cursorTabData.getString(cursorTabData.getColumnIndex(EndDate)));
                    incidentModel.setStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(StartTime)));
                    incidentModel.setEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(EndTime)));
                    incidentModel.setCurrentTs(cursorTabData.getString(cursorTabData.getColumnIndex(CURRENT_TS)));
                    incidentModel.setCompleteEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_END_TIME)));
                    incidentModel.setCompleteStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_START_TIME)));

                }
                cursorTabData.moveToNext();
            }
        } finally {
            cursorTabData.close();
        }

        return incidentModel;
    }

    /**
     * Keeps every row whose UpdatedDate parses to month + 1, whatever its day or year. For
     * example, month 11 keeps the rows whose UpdatedDate is "12". The context argument is not
     * read.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context, long month) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursorTabData = db.rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY "+ UpdatedDate+" ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<ModelLifeWheel>();
        try {
            cursorTabData.moveToFirst();
            for (int i = 0; i < cursorTabData.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursorTabData.getString(cursorTabData.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursorTabData.getString(cursorTabData.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursorTabData.getString(cursorTabData.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursorTabData.getString(cursorTabData.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursorTabData.getInt(cursorTabData.getColumnIndex(YEAR)));
                incidentModel.setDay(cursorTabData.getInt(cursorTabData.getColumnIndex(DAY)));
                incidentModel.setMonth(cursorTabData.getInt(cursorTabData.getColumnIndex(MONTH)));
                incidentModel.setHour(cursorTabData.getInt(cursorTabData.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursorTabData.getString(cursorTabData.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursorTabData.getString(cursorTabData.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursorTabData.getString(cursorTabData.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursorTabData.getString(cursorTabData.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_START_TIME)));

                // Only UpdatedDate takes part in this test; the Year, Month and Day columns are
                // copied but not compared.
                if(month+1 == Integer.parseInt(incidentModel.getUpdatedDate()))
                    arrayAddIncidentModels.add(incidentModel);
                cursorTabData.moveToNext();
            }
        } finally {
            cursorTabData.close();
        }

        return arrayAddIncidentModels;
    }

    /**
     * Filters like searchByDaynMonth but also copies CurrentTS onto each model; the context
     * argument is not read.
     */
    public ArrayList<ModelLifeWheel> getDetails(Context context, long month, int day) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursorTabData = db.rawQuery("select * from " + TABLE_QUADRANT + " ORDER BY "+ UpdatedDate+" ASC ", null);
        ArrayList<ModelLifeWheel> arrayAddIncidentModels = new ArrayList<ModelLifeWheel>();
        try {
            cursorTabData.moveToFirst();
            for (int i = 0; i < cursorTabData.getCount(); i++) {
                ModelLifeWheel incidentModel = new ModelLifeWheel();
                incidentModel.setUpdatedDate(cursorTabData.getString(cursorTabData.getColumnIndex(UpdatedDate)));
                incidentModel.setActionRemark(cursorTabData.getString(cursorTabData.getColumnIndex(ActionRemark)));
                incidentModel.setTimeStamp(cursorTabData.getString(cursorTabData.getColumnIndex(TimeStamp)));
                incidentModel.setCategory(cursorTabData.getString(cursorTabData.getColumnIndex(Category)));
                incidentModel.setCategoryColor(cursorTabData.getString(cursorTabData.getColumnIndex(CategoryColor)));
                incidentModel.setYear(cursorTabData.getInt(cursorTabData.getColumnIndex(YEAR)));
                incidentModel.setDay(cursorTabData.getInt(cursorTabData.getColumnIndex(DAY)));
                incidentModel.setMonth(cursorTabData.getInt(cursorTabData.getColumnIndex(MONTH)));
                incidentModel.setHour(cursorTabData.getInt(cursorTabData.getColumnIndex(HOUR)));
                incidentModel.setRecurrence(cursorTabData.getString(cursorTabData.getColumnIndex(RECURRENCE)));
                incidentModel.setStartDate(cursorTabData.getString(cursorTabData.getColumnIndex(StartDate)));
                incidentModel.setEndDate(cursorTabData.getString(cursorTabData.getColumnIndex(EndDate)));
                incidentModel.setStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(StartTime)));
                incidentModel.setEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(EndTime)));
                incidentModel.setCurrentTs(cursorTabData.getString(cursorTabData.getColumnIndex(CURRENT_TS)));
                incidentModel.setCompleteEndTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_END_TIME)));
                incidentModel.setCompleteStartTime(cursorTabData.getString(cursorTabData.getColumnIndex(COMPLETE_START_TIME)));

                // Example: month 0 and day 1 keep a row whose UpdatedDate is "1" and whose Day is
                // 1.
                if(month+1 == Integer.parseInt(incidentModel.getUpdatedDate()) && day == incidentModel.getDay())
                    arrayAddIncidentModels.add(incidentModel);
                cursorTabData.moveToNext();
            }
        } finally {
            cursorTabData.close();
        }

        return arrayAddIncidentModels;
    }

    /**
     * Reads ts as epoch milliseconds in the default time zone and returns Calendar.MONTH, which is
     * zero-based: January gives 0 and December gives 11.
     */
    private int getMonth(int ts) {
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(ts);

        Log.e("Month", cal.get(Calendar.MONTH)+", Month, "+cal.get(Calendar.YEAR));


        return cal.get(Calendar.MONTH);

    }

    /**
     * Removes every row but keeps the table and its schema, so onCreate does not need to run
     * again. The database file stays in place.
     */
    public void deleteDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_QUADRANT);
        Log.e("Database", "Deleted");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Year, Month, Day and Hour are INT and the readers fetch them with getInt; every other
        // column is TEXT and is read with getString. Because there is no primary key or unique
        // constraint, inserting the same TimeStamp twice gives two rows.
        String CREATE_FOUR_QUADRANT_TABLE = "CREATE TABLE " + TABLE_QUADRANT + "("
                + TimeStamp + " TEXT," + Category + " TEXT,"
                + ActionRemark + " TEXT,"+
                RECURRENCE+" TEXT,"+
                StartDate+" TEXT,"+
                EndDate+" TEXT,"+
                StartTime+" TEXT,"+
                EndTime+" TEXT,"+
                COMPLETE_START_TIME +" TEXT,"+
                COMPLETE_END_TIME+" TEXT,"+
                UpdatedDate+" TEXT,"+
                YEAR+" INT, "+
                MONTH+" INT ,"+
                DAY+" INT, "+
                HOUR+" INT, "+
                CategoryColor +" TEXT, "+
                CURRENT_TS +" TEXT )";
        // Runs only when the database file does not exist yet. A change to this column list
        // reaches an existing file only through a DATABASE_VERSION bump.
        db.execSQL(CREATE_FOUR_QUADRANT_TABLE);
        Log.e("Table", TABLE_QUADRANT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops every stored row before the table is rebuilt, so each upgrade starts from an empty
        // table. IF EXISTS keeps the drop from failing when the table is missing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUADRANT);
        Log.e("Table", "DROP");
        // Rebuilds the table from the current schema on the same connection, so the column
        // constants stay in step with the stored table.
        onCreate(db);

    }
}
