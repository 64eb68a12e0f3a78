/*
 * Builds a month grid for a GridView: seven weekday-name cells, then blank cells up to the first
 * weekday of the month, then one cell per day number. getView binds each cell, colours today,
 * marks days found in the event date list, and wires two gestures. A tap opens a day view. A long
 * press reads the day's entries from QuadrantDatabase, then offers to copy the first entry to the
 * clipboard, to paste clipboard text as a new entry, or to fill in a dialog form. Both the paste
 * and the form save insert into the database, redraw the grid and send a broadcast. Throughout, a
 * grid position becomes a day of month by subtracting six plus the number of blank cells.
 */
package com.evlalor.sticker.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.appscoopaimrealfocus.sticker.R;
import com.github.ik024.calendar_lib.custom.AutoResizeTextView;
import com.evlalor.sticker.activity.CalendarDayViewActivity;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.fragment.CalendarMonthFragment;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/*
* Calendar GridView Adapter class
 */

public class GoalSheetMonthGridAdapter extends BaseAdapter {

    Context mContext;

    LayoutInflater mInflater;
    List<String> mItemList = Collections.emptyList();
    /**
     * Dates of days that have entries. getView matches them with Date.equals against
     * local-midnight dates from getDate, so an entry at any other time of day is not marked.
     */
    List<Date> mEventList = Collections.emptyList();
    List<String> mFromFrag = Collections.emptyList();
    int mCurrentDayTextColor;
    int mDaysOfMonthTextColor;
    int mDaysOfWeekTextColor;
    int mMonthNameTextColor;
    /**
     * Read only when a cell holder is created, where it picks the minimum text size.
     */
    boolean mIsMonthView = true;
    /**
     * mDisplayMonth and mDisplayYear follow the shown month and change in updateCalendar. mMonth
     * and mYear keep the month given to the constructor, so today is coloured only while that
     * month is shown. Months here are 0-based Calendar values; saved entries store them 1-based.
     */
    int mToday, mDisplayMonth, mMonth, mDisplayYear, mYear;
    /**
     * Holder of the cell bound most recently; each getView call overwrites it before use.
     */
    MyViewHolder mHolder;
    private QuadrantDatabase quadrantDatabase;
    CalendarMonthFragment calendarMonthFragment;
    private String mMonthName;
    /**
     * dayOffset holds the position-to-day offset from the last long press, shared by all cells.
     */
    private  int count = 6,dayOffset = 0;
    /**
     * Shared by every form this adapter opens, so a date picked in one form stays set and seeds
     * the picker and time label of the next form.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Replaced by each popUpCalander call; a tap on the date label uses whichever listener is
     * current.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = null;

    /**
     * Entries found for the last long-pressed day; the Copy Data button reads its first element.
     */
    ArrayList<ModelLifeWheel> searchByDaynMonthYear;

    public GoalSheetMonthGridAdapter(Context context, int year, int month, int today, CalendarMonthFragment calendarMonthFragment) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemList = new ArrayList<String>();
        // Month is 0-based, so the grid is laid out from day 1 of that Calendar month.
        Calendar calendar = new GregorianCalendar(year, month, 1);
        mItemList = getItemList(calendar);

        mToday = today;
        mDisplayMonth = month;
        mMonth = month;
        mDisplayYear = year;
        mYear = year;
        quadrantDatabase = QuadrantDatabase.getInstance(mContext);
        this.calendarMonthFragment = calendarMonthFragment;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the number of
     * blank cells before day 1. For a month that starts on a Wednesday (4) and has 30 days, three
     * blanks follow the seven names. The list then holds 40 items and day 1 sits at position 10.
     */
    private List<String> getItemList(Calendar calendar) {
        List<String> itemList = new ArrayList<String>();
        itemList.add("Sun");
        itemList.add("Mon");
        itemList.add("Tue");
        itemList.add("Wed");
        itemList.add("Thu");
        itemList.add("Fri");
        itemList.add("Sat");
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        int numOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (firstDayOfMonth > 0) {
            firstDayOfMonth -= 1;
        }

        // i walks the blank cells and the day cells together; day advances only after the blanks
        // are done.
        for (int i = 0, day = 1; i < numOfDays + firstDayOfMonth; i++) {
            if (i >= firstDayOfMonth) {
                itemList.add("" + (day++));
            } else {
                itemList.add("");
            }
        }
        return itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled view's tag, so findViewById runs only once for
        // each inflated cell.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ow_calendar, parent, false);
            mHolder = new MyViewHolder(convertView, mIsMonthView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }

        String item = mItemList.get(position);
        if (position == 0) {
            mHolder.tvCalendarMonthDay.setBackgroundColor(Color.GREEN);
        }
        // The first seven positions are weekday headers. Their day view is GONE, so the listeners
        // set below it never fire for headers.
        if (position < 7) {
            mHolder.tvCalendarMonthDay.setVisibility(View.GONE);
            mHolder.tvCalendarWeekDayName.setVisibility(View.VISIBLE);
            mHolder.tvCalendarWeekDayName.setText(item);
            mHolder.tvCalendarWeekDayName.setTextColor(mDaysOfWeekTextColor);
        } else {
            mHolder.tvCalendarWeekDayName.setVisibility(View.GONE);
            mHolder.tvCalendarMonthDay.setVisibility(View.VISIBLE);
            mHolder.tvCalendarMonthDay.setText(mItemList.get(position));
            // A recycled cell drops the background it had, so blank and today cells show none.
            mHolder.tvCalendarMonthDay.setBackgroundResource(0);
            if (!item.isEmpty()) {
                // Today's number gets only the current-day colour and keeps the background cleared
                // above.
                if (mToday == Integer.parseInt(item) && mDisplayMonth == mMonth && mDisplayYear == mYear) {
                    mHolder.tvCalendarMonthDay.setTextColor(mCurrentDayTextColor);
                } else {
                    Date date = getDate(mDisplayYear, mDisplayMonth, Integer.parseInt(item));
                    // contains works because getDate returns local midnight, the same instant as
                    // event dates stored at midnight.
                    if (mEventList.contains(date)) {
                        mHolder.tvCalendarMonthDay.setBackgroundResource(R.mipmap.time_quadrant_bullets);
                        mHolder.tvCalendarMonthDay.setTextColor(mDaysOfMonthTextColor);
                    } else {
                        mHolder.tvCalendarMonthDay.setBackgroundResource(R.drawable.textview_background_no_event);
                        mHolder.tvCalendarMonthDay.setTextColor(mDaysOfMonthTextColor);
                    }
                }
            }
        }
        // Listeners are set again on every bind, so the captured position matches the cell the
        // view now shows after recycling.
        mHolder.tvCalendarMonthDay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // count the blank leading cells to map grid position to day of month
                int k = 0;
                for (int i = 6; i < mItemList.size(); i++) {
                    if (mItemList.get(i).equalsIgnoreCase("")) {
                        k++;
                    }

                }
                // Index 6 holds "Sat", which is never blank, so k ends as six plus the number of
                // blanks. With three blanks k is 9, and position 10 maps to day 1. A blank cell
                // maps to zero or less.
                k = 6+k;

                // Passes mDisplayMonth as it stands, 0-based, along with the shown year and the
                // derived day.
                searchByDaynMonthYear = quadrantDatabase.searchByDaynMonthYear(mDisplayYear,mDisplayMonth, position - k);
                // Stored in the field because the dialog buttons run later and need it to rebuild
                // the day from position.
                dayOffset = k;
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Three cases: the day already has entries; it has none but the clipboard holds
                // text; or neither, which opens the form directly.
                if (searchByDaynMonthYear.size() > 0){

                    AlertDialog.Builder backAlert = new AlertDialog.Builder(mContext);
                    backAlert.setCancelable(true);
                    backAlert.setTitle("Aim Alert :");
                    backAlert.setMessage("Create the Data");
                    backAlert.setInverseBackgroundForced(true);
                    backAlert.setPositiveButton("Copy Data", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Writes the first entry as remark#category#recurrence, the layout
                            // that the paste branch splits.
                            clipboard.setText(searchByDaynMonthYear.get(0).getActionRemark() + "#" + searchByDaynMonthYear.get(0).getCategory() + "#" + searchByDaynMonthYear.get(0).getRecurrence());
                            dialog.dismiss();
                        }
                    });

                    backAlert.setNegativeButton("Create New Event", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popUpCalander(mDisplayMonth, position, ""+dayOffset);
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = backAlert.create();
                    alert.show();

                }else if (searchByDaynMonthYear.size() == 0 && clipboard.getText() != null && clipboard.getText().toString().length() > 0 ){
                    AlertDialog.Builder backAlert = new AlertDialog.Builder(mContext);
                    backAlert.setCancelable(true);
                    backAlert.setTitle("Aim Alert :");
                    backAlert.setMessage("Create the Data");
                    backAlert.setInverseBackgroundForced(true);
                    backAlert.setPositiveButton("Paste Data", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            Calendar c = Calendar.getInstance();
                            ModelLifeWheel itemdetails = new ModelLifeWheel();

                            // The split expects that three-part layout. The appended "##" gives
                            // text with fewer than two "#" an empty category and recurrence.
                            String clipMem[] = (clipboard.getText().toString() + "##").split("#", -1);

                            // Clearing the clipboard means the paste choice is not offered again
                            // for the same text.
                            clipboard.setText("");

                            itemdetails.setActionRemark("" + clipMem[0]);
                            itemdetails.setCategory(clipMem[1]);
                            itemdetails.setRecurrence(clipMem[2]);
                            // Updated date holds the 1-based month as text, the same number
                            // setMonth stores below.
                            itemdetails.setUpdatedDate("" + (mDisplayMonth + 1));
                            itemdetails.setTimeStamp("" + System.currentTimeMillis());
                            // The year is the displayed one, and the hour comes from the current
                            // clock.
                            itemdetails.setYear(mDisplayYear);
                            itemdetails.setMonth(mDisplayMonth + 1);
                            // dayOffset is the value stored by the most recent long press; for
                            // offset 9 at position 12, the day is 3.
                            itemdetails.setDay(position-dayOffset);
                            itemdetails.setHour(c.get(Calendar.HOUR_OF_DAY));

                            // The category picks a drawable id, stored as text: Task gives blue,
                            // Business Builders gives dark pink, and anything else, an empty
                            // category included, gives green.
                            if (clipMem[1].toString().equalsIgnoreCase("Task")) {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_blue);
                            } else if (clipMem[1].toString().equalsIgnoreCase("Business Builders")) {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_dark_pink);
                            } else {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_green);
                            }

                            // Inserts, redraws the grid, then broadcasts the changeCalDayEvent
                            // action with status "changed" so receivers learn that the day data
                            // changed.
                            quadrantDatabase.insertDetails(mContext, itemdetails);

                            notifyDataSetChanged();
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("com.appslive.changeCalDayEvent");
                            intent.putExtra("status", "changed");

                            mContext.sendBroadcast(intent);

                        }
                    });

                    backAlert.setNegativeButton("Create New Event", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popUpCalander(mDisplayMonth, position, ""+dayOffset);
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = backAlert.create();
                    alert.show();

                }else {
                    // Passes k directly; it holds the same value just stored in dayOffset.
                    popUpCalander(mDisplayMonth, position, ""+k);
                }
                // Returning true consumes the long press, so lifting the finger does not also
                // open the day view over the dialog.
                return true;
            }
        });

        mHolder.tvCalendarMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank padding cell before day 1 holds no day to open.
                if (mItemList.get(position).isEmpty()) {
                    return;
                }

                // Same mapping as the long press: k is six plus the number of blank cells.
                int k = 0;
                for (int i = 6; i < mItemList.size(); i++) {
                    if (mItemList.get(i).equalsIgnoreCase("")) {
                        k++;
                    }
                }
                k = 6+k;

                Intent intent = new Intent(mContext, CalendarDayViewActivity.class);
                // mMonthName comes from setMonthName; if it was never set, the extra is the text
                // "null".
                intent.putExtra("Month", ""+mMonthName);
                intent.putExtra("NumericMonth", "" + (mDisplayMonth + 1));
                intent.putExtra("From", "Quadrant");
                intent.putExtra("Year", "" + mDisplayYear);
                // Day and Date both carry the day number; position 10 with k at 9 sends "1".
                intent.putExtra("Day", "" + (position-k));
                intent.putExtra("Date", "" + (position-k));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * offset is the cell offset as text, used to turn position into a day when no date is picked.
     * mContext must be an Activity because of the cast below.
     */
    private void popUpCalander(final int mDisplayMonth,final int position, final String offset) {

        // The month parameter shadows the field of the same name, while the year is read from the
        // field mDisplayYear.
        final Dialog dailogcalander = new Dialog(mContext);
        dailogcalander.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogcalander.setContentView(R.layout.dailog_calanderdetails);
        final TextView et_emailid = dailogcalander.findViewById(R.id.et_emailid);
        final Spinner sp_cat = dailogcalander.findViewById(R.id.sp_cat);
        final Spinner sp_recurrence = dailogcalander.findViewById(R.id.sp_recurrence);
        final EditText et_eventname = dailogcalander.findViewById(R.id.et_eventname);
        final TextView date_picker = dailogcalander.findViewById(R.id.date_picker);
        final TextView time_picker = dailogcalander.findViewById(R.id.time_picker);
        Button btn_popcal_save = dailogcalander.findViewById(R.id.btn_popcal_save);
        // Width and gravity are written to the attributes of the hosting activity's window,
        // reached through the Activity cast.
        WindowManager.LayoutParams wmlp = ((Activity) mContext).getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dailogcalander.show();

        dailogcalander.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogcalander.dismiss();
            }
        });

        date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateSetListener is assigned further down in this method, but this runs only on a tap, after
                // that assignment has happened.
                datePickerDialog = new DatePickerDialog(mContext,dateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today and later dates can be picked but
                // earlier ones cannot.
                datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis()-1000));
                datePickerDialog.show();
            }
        });

        // Shows myCalendar's hour and minute without zero padding, so 9:05 appears as "9:5"; save
        // reads only the part before the colon.
        time_picker.setText(myCalendar.get(Calendar.HOUR_OF_DAY) + ":" + myCalendar.get(Calendar.MINUTE));

        time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the current time in 24-hour mode, whatever the label
                // shows.
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        time_picker.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Writes the picked date into the shared myCalendar and shows it as dd/MM/yy; save splits
        // that text on "/" and reads the day from the first part.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MM/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date_picker.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // The first category is selected when the spinner opens, so an untouched spinner saves
        // Business Builders.
        ArrayList<String> sparraycat = new ArrayList<String>();
        sparraycat.add("Business Builders");
        sparraycat.add("Money Makers");
        sparraycat.add("Task");
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, sparraycat);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cat.setAdapter(adp1);

        ArrayList<String> spinner_recurrence = new ArrayList<String>();
        // The empty first entry is the starting selection, so an untouched spinner saves an empty
        // recurrence.
        spinner_recurrence.add("");
        spinner_recurrence.add("Daily");
        spinner_recurrence.add("Monthly");
        spinner_recurrence.add("Weekly");
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, spinner_recurrence);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_recurrence.setAdapter(adp2);

        btn_popcal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                ModelLifeWheel itemdetails = new ModelLifeWheel();

                // Without a picked date, the month comes from mDisplayMonth and the year from
                // mDisplayYear.
                String clipDate[] = date_picker.getText().toString().split("/");
                String hour[] = time_picker.getText().toString().split(":");

                // Month and year start from the shown month and year; a picked date overrides them
                // further down.
                itemdetails.setUpdatedDate("" + (mDisplayMonth + 1));
                itemdetails.setActionRemark("" + et_eventname.getText().toString());
                itemdetails.setTimeStamp("" + System.currentTimeMillis());
                itemdetails.setCategory(sp_cat.getSelectedItem().toString());
                itemdetails.setYear(mDisplayYear);
                itemdetails.setMonth(mDisplayMonth + 1);
                // Only the hour is stored; the minutes in the label are dropped.
                itemdetails.setHour(Integer.parseInt(hour[0]));

                itemdetails.setRecurrence(sp_recurrence.getSelectedItem().toString());

                // Any text other than "date" is treated as a picked dd/MM/yy value. Otherwise the
                // day is derived from the cell position and offset.
                if (!date_picker.getText().toString().equalsIgnoreCase("date")) {
                    itemdetails.setDay(Integer.parseInt(clipDate[0]));
                    // myCalendar holds the picked date, whose month and year are kept with it.
                    itemdetails.setUpdatedDate("" + (myCalendar.get(Calendar.MONTH) + 1));
                    itemdetails.setMonth(myCalendar.get(Calendar.MONTH) + 1);
                    itemdetails.setYear(myCalendar.get(Calendar.YEAR));
                } else {
                    // With no picked date, the offset text from the long press turns position into
                    // a day: position 10 minus "9" gives 1.
                    itemdetails.setDay(position-Integer.parseInt(offset));
                }

                // Same category-to-colour mapping as the paste branch.
                if (sp_cat.getSelectedItem().toString().equalsIgnoreCase("Task")) {
                    itemdetails.setCategoryColor("" + R.drawable.radio_button_blue);
                } else if (sp_cat.getSelectedItem().toString().equalsIgnoreCase("Business Builders")) {
                    itemdetails.setCategoryColor("" + R.drawable.radio_button_dark_pink);
                } else {
                    itemdetails.setCategoryColor("" + R.drawable.radio_button_green);
                }

                quadrantDatabase.insertDetails(mContext, itemdetails);
                // The grid is redrawn, but mEventList is unchanged, so marks change only once
                // setEventList is called again.
                notifyDataSetChanged();
                dailogcalander.dismiss();
                Intent intent = new Intent();
                intent.setAction("com.appslive.changeCalDayEvent");
                intent.putExtra("status", "changed");

                mContext.sendBroadcast(intent);
            }
        });

        // Fills the email field with the name of the first account of type com.google; if there is
        // none, the field keeps its layout text.
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        if (accounts.length > 0) {
            et_emailid.setText(accounts[0].name.toString().trim());
        }
    }

    /**
     * The flag is read only when a holder is created, so cells already inflated keep their text
     * size; only a switch to the non-month view triggers a redraw.
     */
    public void setIsMonthView(boolean isMonthView) {
        mIsMonthView = isMonthView;
        if (!mIsMonthView) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the grid for another month but leaves mMonth and mYear as they are, so today is
     * coloured only when the constructor's month is shown again.
     */
    public void updateCalendar(int year, int month) {
        mDisplayMonth = month;
        mDisplayYear = year;
        Calendar calendar = new GregorianCalendar(year, month, 1);
        mItemList = getItemList(calendar);
        notifyDataSetChanged();
    }

    /**
     * Keeps the list passed in, not a copy, and redraws so event backgrounds follow it.
     */
    public void setEventList(List<Date> eventList) {
        mEventList = eventList;
        notifyDataSetChanged();
    }

    public void setFromFrag(List<String> eventList) {
        mFromFrag = eventList;
        notifyDataSetChanged();
    }

    public List<String> getItemList() {
        return mItemList;
    }

    /**
     * Starts from the current instant and sets year, 0-based month and day, then zeroes the time
     * fields so the result equals any other local-midnight Date for that day.
     */
    private Date getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void setCurrentDayTextColor(int color) {
        mCurrentDayTextColor = color;
        notifyDataSetChanged();
    }

    public void setDaysOfMonthTextColor(int color) {
        mDaysOfMonthTextColor = color;
        notifyDataSetChanged();
    }

    public void setDaysOfWeekTextColor(int color) {
        mDaysOfWeekTextColor = color;
        notifyDataSetChanged();
    }

    public void setMonthNameTextColor(int color) {
        mMonthNameTextColor = color;
        notifyDataSetChanged();
    }

    /**
     * Caches the weekday-name view and the day-number view of one cell.
     */
    class MyViewHolder {
        AutoResizeTextView tvCalendarWeekDayName, tvCalendarMonthDay;

        public MyViewHolder(View view, boolean isMonthView) {
            tvCalendarWeekDayName = view.findViewById(R.id.row_cm_tv_week_day_name);
            tvCalendarMonthDay = view.findViewById(R.id.row_cm_tv_day);
            // Month view uses a minimum text size of 35; other views use 25.
            if (isMonthView) {
                tvCalendarMonthDay.setMinTextSize(35);
                tvCalendarWeekDayName.setMinTextSize(35);
            } else {
                tvCalendarMonthDay.setMinTextSize(25);
                tvCalendarWeekDayName.setMinTextSize(25);
            }
        }
    }

    /**
     * The name is read only when a day cell is tapped, to fill the Month extra.
     */
    public void setMonthName(String monthName) {
        mMonthName = monthName;
        notifyDataSetInvalidated();
    }

    /**
     * The date picker dialog opened most recently from a form; each tap on the date label replaces
     * it.
     */
    private DatePickerDialog datePickerDialog;
}
