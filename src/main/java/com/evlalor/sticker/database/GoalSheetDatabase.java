/*
 * Stores goal-sheet rows (annual and monthly sales, commission and projected income) in one SQLite
 * table and reads them back. One shared helper comes from getInstance, and each method opens the
 * database itself. The insert and update methods close it when done, while the readers scan every
 * row in Java and filter by month or year. The table has no key, so several rows can share a month
 * and year, and the readers decide which one wins.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.ModelGoalSheet;

import java.util.ArrayList;


/**
 * Wraps the single GoalSheet table; its schema and upgrade path are defined in onCreate and
 * onUpgrade below.
 */
public class GoalSheetDatabase extends SQLiteOpenHelper {

    static GoalSheetDatabase goalSheetDatabase;
    private Context myContext;

    public GoalSheetDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Raising this above the version already stored on a device runs onUpgrade, which drops the
     * table and every saved row.
     */
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "GoalSheetDB";

    // Goal sheet table name
    private static final String TABLE_GOALSHEET = "GoalSheet";

    // Goal sheet table column names
    private static final String TotalSales = "TotalSales";
    private static final String AverageCommission = "AverageCommission";
    private static final String ProjectedIncome = "ProjectedIncome";
    private static final String Year = "Year";
    private static final String MonthSales = "MonthSales";
    private static final String MonthAverageCommission = "MonthAverageCommission";
    private static final String MonthProjectedIncome = "MonthProjectedIncome";
    private static final String Month = "Month";


    /**
     * Synchronized lazy singleton, so only the context of the first call is kept; calling the
     * constructor directly still gives a separate helper.
     */
    public static synchronized GoalSheetDatabase getInstance(Context context) {

        if (goalSheetDatabase == null) {

            goalSheetDatabase = new GoalSheetDatabase(context);
        }
        return goalSheetDatabase;
    }

    public String searchByMonth(int month) {
        String monthResult = "";
        // The ascending MonthSales order matters below, because the last matching row overwrites
        // earlier ones.
        String MonthQuery = "select * from " + TABLE_GOALSHEET + " ORDER " + "BY " + MonthSales + " ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(MonthQuery, null);
        try {
            // On an empty table getCount is 0, so the loop never reads the cursor and the result
            // stays empty.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                if (month == cursor.getInt(cursor.getColumnIndex(Month))) {
                    // Because rows come in ascending MonthSales order, the result is the largest
                    // MonthSales among rows of that month, across all years; for values 5 and 9 it
                    // returns "9".
                    monthResult = "" + cursor.getInt(cursor.getColumnIndex(MonthSales));
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return monthResult;
    }

    /*All Insert Queries*/
    public void insertDetails(Context context, ModelGoalSheet itemdetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put(TotalSales, itemdetails.getTotalSales());
            initialValues.put(AverageCommission, itemdetails.getAverageCommission());
            initialValues.put(ProjectedIncome, itemdetails.getProjectedIncome());
            initialValues.put(Year, itemdetails.getYear());
            initialValues.put(MonthSales, itemdetails.getMonthTotalSales());
            initialValues.put(Month, itemdetails.getMonth());
            // Each call adds a new row even when one already exists for the same month and year,
            // since the table has no unique constraint.
            db.insert(TABLE_GOALSHEET, null, initialValues);
        } finally {
            db.close(); // Closing database connection
        }
    }

    /**
     * month is matched against the Month column, so every row of that month is changed regardless of
     * its year. If nothing matches, nothing is written.
     */
    public void updateRowYear(ModelGoalSheet itemdetails, int month) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(TotalSales, itemdetails.getTotalSales());
            initialValues.put(AverageCommission, itemdetails.getAverageCommission());
            initialValues.put(ProjectedIncome, itemdetails.getProjectedIncome());
            // Only the annual figures are written, and MonthSales of the matched rows is left
            // unchanged.
            db.update(TABLE_GOALSHEET, initialValues, "Month= ?", new String[]{"" + month});
        } finally {
            db.close(); // Close database
        }
    }

    /**
     * Rows are selected by Month and the model's Year, so other years keep their own values. No
     * row is inserted when none match.
     */
    public void updateRowMonth(ModelGoalSheet itemdetails, int month) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(MonthSales, itemdetails.getMonthTotalSales());
            // Year is set to the same value the where clause matches on, so it stays the same in
            // the updated rows.
            initialValues.put(Year, itemdetails.getYear());
            db.update(TABLE_GOALSHEET, initialValues, "Month= ? AND Year= ?", new String[]{"" + month, "" + itemdetails.getYear()});
            Log.e(TABLE_GOALSHEET, "" + itemdetails.getTotalSales());
        } finally {
            db.close(); // Close database
        }

    }

    public void deleteDatabase() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Empties the table but keeps it and its schema; unlike the insert and update methods, it
        // leaves the database open.
        sqLiteDatabase.execSQL("delete from " + TABLE_GOALSHEET);
        Log.e("Database", "Deleted");
    }

    public int getDbSize() {
        // The ordering has no effect on the count; the result is the number of rows across all
        // months and years.
        String selectQuery = "select * from " + TABLE_GOALSHEET + " ORDER " + "BY " + TotalSales + " ASC ";


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();


        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    public int getSalesLeft(int year) {
        String annualQuery = "select * from " + TABLE_GOALSHEET + " ORDER " + "BY " + TotalSales + " ASC ";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(annualQuery, null);
        int totMonthSales = 0, totYearSales = 0;
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                if (year == cursor.getInt(cursor.getColumnIndex(Year))) {
                    // This is overwritten on each match, so with TotalSales ascending it ends as
                    // the largest TotalSales of that year's rows.
                    totYearSales = cursor.getInt(cursor.getColumnIndex(
                            TotalSales));
                    totMonthSales = totMonthSales + cursor.getInt(cursor.getColumnIndex(
                            MonthSales));
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Annual target minus the sum of that year's monthly sales: rows of one year with
        // TotalSales 100 and 100 and MonthSales 10 and 20 give 100 - 30 = 70, and a year with no
        // rows gives 0.
        return totYearSales - totMonthSales;
    }

    /**
     * Rows are kept only when their Year equals year. The result is an empty list when nothing
     * matches.
     */
    public ArrayList<ModelGoalSheet> getDetails(Context context, int month, int year) {
        String selectQuery = "select * from " + TABLE_GOALSHEET + " ORDER " + "BY " + TotalSales + " ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ModelGoalSheet> arrayAddIncidentModels;
        ModelGoalSheet incidentModel;
        try {
            cursor.moveToFirst();
            arrayAddIncidentModels = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {

                // A model is filled for every row, but only rows passing the check below are added
                // to the list.
                incidentModel = new ModelGoalSheet();

                incidentModel.setTotalSales(cursor.getInt(cursor.getColumnIndex(TotalSales)));
                incidentModel.setAverageCommission(cursor.getInt(cursor.getColumnIndex(AverageCommission)));
                incidentModel.setProjectedIncome(cursor.getInt(cursor.getColumnIndex(ProjectedIncome)));
                incidentModel.setMonthTotalSales(cursor.getInt(cursor.getColumnIndex(MonthSales)));
                incidentModel.setMonth(cursor.getInt(cursor.getColumnIndex(Month)));

                // Only rows of the requested month in the requested year
                if (month == cursor.getInt(cursor.getColumnIndex(Month)) &&
                        year == cursor.getInt(cursor.getColumnIndex(Year))) {
                    // The list keeps the ascending TotalSales order of the query.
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
     * Runs once, when the database file has no table yet; every column is INT and there is no key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table Create Statements
        String CREATE_GOALSHEET_TABLE = "CREATE TABLE " + TABLE_GOALSHEET + "("
                + TotalSales + " INT,"
                + AverageCommission + " INT,"
                + MonthSales + " INT,"
                + Month + " INT,"
                + Year + " INT,"
                + ProjectedIncome + " INT)";

        // creating tables
        db.execSQL(CREATE_GOALSHEET_TABLE);

        Log.e("Table", TABLE_GOALSHEET);


    }

    /**
     * Any version rise discards all stored goals instead of migrating them, then rebuilds the
     * empty table through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOALSHEET);

        Log.e("Table", "DROP");
        // Create tables again
        onCreate(db);
    }
}
