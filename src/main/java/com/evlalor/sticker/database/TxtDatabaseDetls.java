/*
 * Stores the placement and styling of text bubbles in one SQLite table, one row per bubble, with
 * every column TEXT and bubble_id UNIQUE. Callers reach it through the shared instance from
 * getInstance. insertNewEntry first reads all bubbles of the model's vision board through
 * getDetails and skips a bubble id already present there; otherwise it inserts. The update methods
 * write only the fields whose flags are set on the model, matched by bubble id alone, and insert
 * the whole model when no row matched. insertNewEntry, update and getDetails close the helper's
 * database after use, and the next getWritableDatabase call reopens it.
 */
package com.evlalor.sticker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlalor.sticker.model.BubblePropertyModel;

import java.util.ArrayList;

public class TxtDatabaseDetls extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "table_bubbleTxt";

    /**
     * Column names of the bubble table; onCreate makes every one TEXT, so numeric values come back
     * from getDetails as strings.
     */
    private static final String xcoord = "xcoord";
    private static final String ycoord = "ycoord";
    private static final String height = "height";
    private static final String width = "width";
    private static final String rotate = "rotate";
    private static final String Bubble_Txt = "bubble_Txt";
    private static final String Bubble_id = "bubble_id";
    private static final String Bubble_txtcolor = "bubble_txtcolor";
    private static final String Bubble_txtBackgroundColor = "bubble_txtBackgroundColor";
    private static final String Bubble_Typeface = "bubble_Typeface";
    private static final String Bubble_Txtsize = "bubble_Textsize";
    private static final String VisionBoardId = "visionboardid";
    private static final String FontStyle = "fontstyle";


/**
 * Shared instance built lazily by getInstance with the Context of its first call.
 */
static TxtDatabaseDetls txtDatabaseDetls;
    private static final String DATABASE_NAME = "Mydatabase4";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so every stored bubble is
     * lost.
     */
    private static final int DB_VERSION = 5;
    private TxtDatabaseDetls(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);

    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers; once the instance
     * exists, later calls ignore their context argument.
     */
    public static synchronized TxtDatabaseDetls getInstance(Context context) {
        if (txtDatabaseDetls == null)
            txtDatabaseDetls = new TxtDatabaseDetls(context);


        return txtDatabaseDetls;

    }

    public int removeAllDataFromDb()
    {
        // A null where clause deletes every row; the result is the count removed, 0 for an empty
        // table.
        return getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Loads every bubble of the given vision board through getDetails and reports whether any has
     * this bubble id, compared ignoring case. A bubble with the same id under another vision board
     * is not found. The loop keeps going after a match, so its cost grows with the board's bubble
     * count.
     */
    public boolean entryExists(String visionId, String bubbleId)
    {
        boolean retVal = false;
        ArrayList<BubblePropertyModel> existingEntries = getDetails(visionId);
        if (existingEntries.size() > 0)
        {
            for (BubblePropertyModel bubbleModel : existingEntries)
            {
                if (bubbleModel.getBubbleId().equalsIgnoreCase(bubbleId))
                {
                    retVal = true;
                }
            }
        }
        Log.e("Vision", "TxtDatabaseDetls: entryExists, visionId=" + visionId + ", bubbleId=" + bubbleId + ", retVal="+retVal);
        return retVal;
    }

    public void insertNewEntry(BubblePropertyModel bubblePropertyModel) {
        Log.e("Vision", "TxtDatabaseDetls INSERTING into textdb VisionId=" + bubblePropertyModel.getVisionboardid() + "bubble id="+ bubblePropertyModel.getBubbleId() + ", x="+bubblePropertyModel.getxLocation()+ ", y="+bubblePropertyModel.getyLocation()+
                ", width="+bubblePropertyModel.getWidth()+ ", height="+bubblePropertyModel.getHeight() +
                ", textData="+ bubblePropertyModel.getText()+
        ", rotate="+bubblePropertyModel.getDegree()+
                ", textColor="+bubblePropertyModel.getBubble_txtcolor()+
                ", textBkColor="+bubblePropertyModel.getBubble_txtBackgroundColor()+
                ", style="+bubblePropertyModel.getFontStyle()+
        ", textSize=" + bubblePropertyModel.getBubble_txtsize());
        // getDetails closes the helper's database, so the database for the insert is fetched only
        // after this check.
        if (entryExists(bubblePropertyModel.getVisionboardid(), bubblePropertyModel.getBubbleId()))
        {
            Log.e("Vision", "TxtDatabaseDetls: Insertion FAILED, Already existing.");
        }
        else {
            Log.e("Vision", "TxtDatabaseDetls: Insertion is possible, no existing entry in db...proceeding...");
            SQLiteDatabase database = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                // String concatenation turns every value into text before it is stored; a null
                // getter result becomes the four letters null, and a number such as 12.5 becomes
                // the string 12.5.
                values.put(xcoord, "" + bubblePropertyModel.getxLocation());
                values.put(ycoord, "" + bubblePropertyModel.getyLocation());
                values.put(height, "" + bubblePropertyModel.getHeight());
                values.put(width, "" + bubblePropertyModel.getWidth());
                values.put(rotate, "" + bubblePropertyModel.getDegree());
                values.put(Bubble_id, "" + bubblePropertyModel.getBubbleId());
                values.put(Bubble_Txt, "" + bubblePropertyModel.getText());
                values.put(Bubble_txtcolor, "" + bubblePropertyModel.getBubble_txtcolor());
                values.put(Bubble_txtBackgroundColor, "" + bubblePropertyModel.getBubble_txtBackgroundColor());
                values.put(Bubble_Txtsize, "" + bubblePropertyModel.getBubble_txtsize());
                values.put(Bubble_Typeface, "" + bubblePropertyModel.getBubble_txtface());
                values.put(VisionBoardId, "" + bubblePropertyModel.getVisionboardid());
                values.put(FontStyle, "" + bubblePropertyModel.getFontStyle());


                // insert returns the new row id, or -1 when SQLite rejects the row. The UNIQUE
                // bubble_id column rejects an id already stored under another vision board, which
                // the per-board check above cannot see.
                Long retVal = database.insert(TABLE_NAME, null, values);
                Log.e(TABLE_NAME, "Data Inserted" + retVal);
                Log.e("Vision", "TxtDatabaseDetls: Data Inserted");
            } finally {
                // Runs even if building the values throws, so the handle opened above is always
                // released.
                database.close();
            }
        }
    }

    /**
     * Alias for insertNewEntry; update's fallback goes through here, so it gets the same duplicate
     * check.
     */
    public void insertDetails(BubblePropertyModel bubblePropertyModel) {
        insertNewEntry(bubblePropertyModel);
    }


    /**
     * Uses the model's own bubble id as the match key.
     */
    public void update(BubblePropertyModel bubblePropertyModel)
    {
        update(bubblePropertyModel.getBubbleId(), bubblePropertyModel);
    }

    /**
     * Builds a partial row from only the fields whose is...Set flags are true, so an unflagged
     * field keeps its stored value, and applies it to the row whose bubble_id equals idBubble. The
     * vision board id plays no part in the match. Values go in with their own types, and SQLite's
     * TEXT affinity stores numbers as text.
     */
    public void update(String idBubble,BubblePropertyModel bubblePropertyModel) {
        String message = "TextDatabaseDetls - second updating visionId="+bubblePropertyModel.getVisionboardid()+", bubbleId="+bubblePropertyModel.getBubbleId();
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        if (bubblePropertyModel.isXLocationSet) {
            values.put(xcoord, bubblePropertyModel.getxLocation());
            message+=", xLocation="+bubblePropertyModel.getxLocation();
        }
        if (bubblePropertyModel.isYLocationSet) {
            values.put(ycoord, bubblePropertyModel.getyLocation());
            message+=", yLocation="+bubblePropertyModel.getyLocation();
        }
        if (bubblePropertyModel.isWidthSet) {
            values.put(width, bubblePropertyModel.getWidth());
            message+=", width="+bubblePropertyModel.getWidth();
        }
        if (bubblePropertyModel.isHeightSet) {
            values.put(height, bubblePropertyModel.getHeight());
            message+=", height="+bubblePropertyModel.getHeight();
        }
        if (bubblePropertyModel.isTextSet) {
            values.put(Bubble_Txt, bubblePropertyModel.getText());
            message+=", TextValue="+bubblePropertyModel.getText();
        }
        if (bubblePropertyModel.isDegreeSet) {
            values.put(rotate, bubblePropertyModel.getDegree());
            message+=", rotate="+bubblePropertyModel.getDegree();
        }


        if (bubblePropertyModel.isColorSet) {
            values.put(Bubble_txtcolor, bubblePropertyModel.getBubble_txtcolor());
            message+=", Bubble_txtcolor="+bubblePropertyModel.getBubble_txtcolor();
        }
        if (bubblePropertyModel.isBkColorSet)
        {
            values.put(Bubble_txtBackgroundColor, bubblePropertyModel.getBubble_txtBackgroundColor());
            message+=", Bubble_txtBackgroundColor="+bubblePropertyModel.getBubble_txtBackgroundColor();
        }

        if (bubblePropertyModel.isFontStyleSet) {
            values.put(FontStyle, bubblePropertyModel.getFontStyle());
            message+=", FontStyle="+bubblePropertyModel.getFontStyle();
        }
        if (bubblePropertyModel.isSizeSet) {
            values.put(Bubble_Txtsize, bubblePropertyModel.getBubble_txtsize());
            message+=", Bubble_Txtsize="+bubblePropertyModel.getBubble_txtsize();
        }

        Log.e("Vision", message);

        // bubble_id is UNIQUE, so rowsAffected is 0 or 1.
        int rowsAffected = database.update(TABLE_NAME, values, Bubble_id + " = ?", new String[]{idBubble});
        Log.e("Vision", "TextDatabaseDetls: rows affected = " + rowsAffected);
        // make provision for insertion if update didn't work
        if (rowsAffected < 1)
        {
            // The whole model is inserted, including fields whose flags were unset. The new row's
            // key is the model's bubble id, which differs from idBubble when the two-argument form
            // is given another id.
            insertDetails(bubblePropertyModel);
        }
        database.close();
    }

    /**
     * Reads every row of the table and keeps those whose visionboardid equals visionId, ignoring
     * case. Only the argument is trimmed, so " b1 " matches a stored "b1" but a stored " b1" does
     * not match "b1". Each kept row becomes a new model with every column read back as a string.
     * An empty list means no bubble belongs to that board.
     */
    public ArrayList<BubblePropertyModel> getDetails(String visionId) {

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
        ArrayList<BubblePropertyModel> bubblePropertyModelList = new ArrayList<>();
        try {
            cursor.moveToFirst();
            // The loop runs getCount times and moveToNext sits outside the filter, so a row for
            // another board still advances the cursor.
            for (int i = 0; i < cursor.getCount(); i++) {

                BubblePropertyModel bubblePropertyModel = new BubblePropertyModel();
                if (cursor.getString(cursor.getColumnIndex(VisionBoardId)).equalsIgnoreCase(visionId.trim())) {
                    bubblePropertyModel.setBubbleId(cursor.getString(cursor.getColumnIndex(Bubble_id)));
                    bubblePropertyModel.setxLocation(cursor.getString(cursor.getColumnIndex(xcoord)));
                    bubblePropertyModel.setyLocation(cursor.getString(cursor.getColumnIndex(ycoord)));
                    bubblePropertyModel.setWidth(cursor.getString(cursor.getColumnIndex(width)));
                    bubblePropertyModel.setHeight(cursor.getString(cursor.getColumnIndex(height)));

                    bubblePropertyModel.setText(cursor.getString(cursor.getColumnIndex(Bubble_Txt)));
                    bubblePropertyModel.setDegree(cursor.getString(cursor.getColumnIndex(rotate)));

                    bubblePropertyModel.setBubble_txtcolor(cursor.getString(cursor.getColumnIndex(Bubble_txtcolor)));
                    bubblePropertyModel.setBubble_txtBackgroundColor(cursor.getString(cursor.getColumnIndex(Bubble_txtBackgroundColor)));
                    bubblePropertyModel.setBubble_txtface(cursor.getString(cursor.getColumnIndex(Bubble_Typeface)));
                    bubblePropertyModel.setBubble_txtsize(cursor.getString(cursor.getColumnIndex(Bubble_Txtsize)));
                    bubblePropertyModel.setFontStyle(cursor.getString(cursor.getColumnIndex(FontStyle)));


                    Log.e("Vision", "TxtDatabaseDetls: Reading text from db for VisionId=" + visionId + ", BubbleId=" + bubblePropertyModel.getBubbleId() + ", x="+bubblePropertyModel.getxLocation()+ ", y="+bubblePropertyModel.getyLocation()+
                            ", width="+bubblePropertyModel.getWidth()+ ", height="+bubblePropertyModel.getHeight() +
                            ", textData="+ bubblePropertyModel.getText()+
                            ", rotate="+bubblePropertyModel.getDegree()+
                            ", textColor="+bubblePropertyModel.getBubble_txtcolor()+
                            ", textBkColor="+bubblePropertyModel.getBubble_txtBackgroundColor()+
                            ", style="+bubblePropertyModel.getFontStyle()+
                            ", textSize=" + bubblePropertyModel.getBubble_txtsize());

                    bubblePropertyModelList.add(bubblePropertyModel);

                }

                cursor.moveToNext();
            }
        } finally {
            // Both are closed even if a read throws, which is why insertNewEntry reopens the
            // database after calling entryExists.
            cursor.close();
            database.close();

        }

        return bubblePropertyModelList;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // bubble_id is the only constrained column; UNIQUE lets a given id appear once across all
        // vision boards, not once per board.
        String CREATE_BUBBLE_TEXT_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + xcoord + " TEXT, " + ycoord + " TEXT, " + height + " TEXT, " + width + " TEXT, " + rotate + " TEXT, " + FontStyle + " TEXT, " + Bubble_Txt + " TEXT, " + Bubble_txtcolor + " TEXT, " + Bubble_txtBackgroundColor + " TEXT, " + Bubble_Txtsize + " TEXT, " + Bubble_Typeface + " TEXT, " + Bubble_id + " TEXT UNIQUE, " + VisionBoardId + " TEXT " + ")";
        sqLiteDatabase.execSQL(CREATE_BUBBLE_TEXT_TABLE);
        Log.e("Table", TABLE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops and recreates the table whatever the old and new versions are, discarding all
        // bubbles.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e("Table", "DROP");
        onCreate(sqLiteDatabase);
    }

    /**
     * Removes the row with this bubble id under any vision board. SQLite's = compares TEXT
     * case-sensitively by default, unlike the case-insensitive match in entryExists. The database
     * is left open.
     */
    public void delete(String bubbleId) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_NAME, Bubble_id + " = ?", new String[]{bubbleId});
        Log.e("Vision", "TxtDatabaseDetls: deleting text with id="+bubbleId);
    }
}
