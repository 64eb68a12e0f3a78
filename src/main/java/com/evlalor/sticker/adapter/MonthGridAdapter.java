/*
 * Drives a month grid from a flat list of strings: seven weekday names, then blank cells up to the
 * month's first weekday, then the day numbers. getView shows the names as a header row and the
 * numbers as day cells. It marks days found in the event list and paints red the cell whose
 * position AimPreferences holds as selected. Tapping a day, or calling selectDate, turns a cell
 * position into a day number, stores it in AimPreferences and broadcasts it in the
 * "particularDate" extra. popUpCalander builds a dialog that saves a new ModelLifeWheel through
 * QuadrantDatabase and broadcasts the change.
 */
package com.evlalor.sticker.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.appscoopaimrealfocus.sticker.R;
import com.github.ik024.calendar_lib.custom.AutoResizeTextView;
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

import preferences.AimPreferences;

public class MonthGridAdapter extends BaseAdapter {

    /**
     * month is 0-based as GregorianCalendar expects, so 0 is January. It is kept both as the
     * displayed month and in mMonth, and updateCalendar later changes only the displayed pair.
     */
    public MonthGridAdapter(Context context, int year, int month, int today, CalendarMonthFragment calendarMonthFragment) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemList = new ArrayList<>();
        Calendar cal = new GregorianCalendar(year, month, 1);
        mItemList = getItemList(cal);
        mToday = today;
        mDisplayMonth = month;
        mMonth = month;
        mDisplayYear = year;
        mYear = year;
        quadrantDatabase    =   QuadrantDatabase.getInstance(mContext);
        this.calendarMonthFragment=calendarMonthFragment;
        preferences       =   AimPreferences.getInstance(mContext);
    }

    /**
     * The number of leading blanks is DAY_OF_WEEK of the 1st minus one, since Sunday is 1. For a
     * 31-day month starting on Wednesday (4), 3 blanks follow the names and day 1 sits at index
     * 10, for 41 cells in all. No blanks are added after the last day.
     */
    private List<String> getItemList(Calendar cal) {
        List<String> itemList = new ArrayList<>();
        itemList.add("Sun");
        itemList.add("Mon");
        itemList.add("Tue");
        itemList.add("Wed");
        itemList.add("Thu");
        itemList.add("Fri");
        itemList.add("Sat");
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        int dom = cal.getActualMaximum(Calendar.DAY_OF_MONTH); // number of days in a month
        if (dow > 0) dow--;
        int i = 1;
        // j walks over blanks plus days, while i counts the days from 1.
        for (int j = 0; j < dom + dow; j++) {
            if (j >= dow) {
                itemList.add("" + (i));
                i++;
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

    private AimPreferences preferences;

    /**
     * The loop counts empty cells from index 6 on; index 6 is "Sat", so k is the leading blank
     * count. date - 1 + k + 7 is that day's cell position, so day 1 with 3 blanks gives 10, which
     * getView reads back to paint the cell red.
     */
    public void selectDate(int date){
        int k=0;
        for(int i=6;i<mItemList.size();i++){
            if(mItemList.get(i).equalsIgnoreCase("")){
                k+=1;
            }
        }
        preferences.setDateSelected(date-1+k+7);
        Intent      intent  =   new Intent("com.appslive.changeCalDayEventForDate");
        intent.putExtra("particularDate",""+date);
        mContext.sendBroadcast(intent);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are reused through their tag. A holder keeps the minimum text size chosen by
        // mIsMonthView when it was created.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ow_calendar, parent, false);
            mHolder = new MyViewHolder(convertView, mIsMonthView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }

        String s = mItemList.get(position);
        if (position == 0)
            mHolder.tvCalendarMonthDay.setBackgroundColor(Color.GREEN);
        // Positions 0 to 6 hold the weekday names added first by getItemList.
        if (position < 7) { /*Name of week days*/
            mHolder.tvCalendarMonthDay.setVisibility(View.GONE);
            mHolder.tvCalendarWeekDayName.setVisibility(View.VISIBLE);
            mHolder.tvCalendarWeekDayName.setText(s);
            mHolder.tvCalendarWeekDayName.setTextColor(mDaysOfWeekTextColor);
        } else {
            mHolder.tvCalendarWeekDayName.setVisibility(View.GONE);
            mHolder.tvCalendarMonthDay.setVisibility(View.VISIBLE);
            mHolder.tvCalendarMonthDay.setText(mItemList.get(position));

            if(!s.isEmpty()) {
                // getDate builds the cell's date at local midnight with zero milliseconds, and
                // contains uses Date.equals. Only event dates set to exactly that instant mark a
                // day.
                Date date = getDate(mDisplayYear, mDisplayMonth, Integer.parseInt(s));
                if (mEventList.contains(date)) {
                    mHolder.tvCalendarMonthDay.setBackgroundResource(R.mipmap.time_quadrant_bullets);
                    mHolder.tvCalendarMonthDay.setTextColor(mDaysOfMonthTextColor);
                } else {
                    mHolder.tvCalendarMonthDay.setBackgroundResource(R.drawable.textview_background_no_event);
                    mHolder.tvCalendarMonthDay.setTextColor(mDaysOfMonthTextColor);
                }
                // A stored position of 0 means no selection, since day cells start at 7. The
                // selection is cleared once painted, so the red shows on this bind only; a later
                // redraw of the cell falls back to the event or no-event background.
                if (preferences.getDateSelected() == position && preferences.getDateSelected() != 0) {
                    mHolder.tvCalendarMonthDay.setBackgroundColor(Color.RED);
                    preferences.setDay(Integer.parseInt(s));
                    preferences.setDateSelected(0);
                }
            }else{
                mHolder.tvCalendarMonthDay.setBackgroundResource(R.drawable.textview_background_no_event);
            }
        }
        // The listener sits on the day view, which is hidden in the header row, so only day and
        // blank cells take taps.
        mHolder.tvCalendarMonthDay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A blank cell before day 1 holds no day, so nothing is broadcast or stored.
                if(mItemList.get(position).isEmpty()){
                    return;
                }

                // With k = blanks + 6, position - k is the day number. For example, 3 blanks at
                // position 10 gives k 9 and day 1.
                int k=0;
                for(int i=6;i<mItemList.size();i++){
                    if(mItemList.get(i).equalsIgnoreCase("")){
                        k+=1;
                    }
                }
                k+=6;
                Intent      intent  =   new Intent("com.appslive.changeCalDayEventForDate");
                intent.putExtra("particularDate",""+((position-k)));
                mContext.sendBroadcast(intent);
                // The redraw requested here runs after this handler returns. It therefore reads
                // the selection stored below and paints this cell red.
                notifyDataSetChanged();
                preferences.setDay(position-k);
                // Position 7, the first cell after the weekday row, is day 1 of a month that starts
                // on a Sunday, and is stored as well.
                if(position>=7){
                    preferences.setDateSelected(position);
                }
            }
        });
        return convertView;
    }

    private QuadrantDatabase    quadrantDatabase;
    private DatePickerDialog datePickerDialog;
    /**
     * Starts at the time of construction and keeps the last date picked, so the date picker
     * reopens on that date.
     */
    private Calendar myCalendar=Calendar.getInstance();
    /**
     * Stays null until popUpCalander assigns it. A date picker click can only come after the
     * dialog is built, so by then the listener is set.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =  null    ;

    /**
     * Builds and shows an add-event dialog with category and weekday spinners, a date field and a
     * 24-hour time field. Save turns the field texts into a ModelLifeWheel stored through
     * QuadrantDatabase.
     */
    private void    popUpCalander(int mDisplayMonth,int position,String s){
        final Dialog dailogcalander = new Dialog(mContext);
        dailogcalander.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogcalander.setContentView(R.layout.dailog_calanderdetails);

        final TextView    et_emailid        =   dailogcalander.findViewById(R.id.et_emailid);
        final Spinner     sp_cat            = dailogcalander.findViewById(R.id.sp_cat);
        final Spinner     sp_recurrence     = dailogcalander.findViewById(R.id.sp_recurrence);

        final EditText    et_eventname      = dailogcalander.findViewById(R.id.et_eventname);
        final TextView    date_picker       = dailogcalander.findViewById(R.id.date_picker);
        final TextView    time_picker       = dailogcalander.findViewById(R.id.time_picker);
        Button  btn_popcal_save =   dailogcalander.findViewById(R.id.btn_popcal_save);

        WindowManager.LayoutParams wmlp = ((Activity)mContext).getWindow().getAttributes();
        wmlp.width                      = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity                    = Gravity.CENTER;
        dailogcalander.show();

        dailogcalander.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View v) {
                dailogcalander.dismiss();
            }
        });

        date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(mContext, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The earliest selectable date is one second before now, so days before today
                // can't be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        // The time text is "H:M" with no zero padding, for example 9:5. Save reads only the part
        // before the colon, as the hour.
        time_picker.setText(myCalendar.get(Calendar.HOUR_OF_DAY)+":"+myCalendar.get(Calendar.MINUTE));

        time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        time_picker.setText(selectedHour+":"+selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Writes the chosen date into myCalendar and shows it as dd/MM/yy; the save handler splits
        // this text on "/".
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

        // The save handler matches these names by text to pick a drawable, so renaming one changes
        // which branch it takes.
        ArrayList<String>   sparraycat  =   new ArrayList<>();
        sparraycat.add("Business Builders");
        sparraycat.add("Money Makers");
        sparraycat.add("Task");

        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, sparraycat);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cat.setAdapter(adp1);

        ArrayList<String> spinner_recurrence    =   new ArrayList<>();
        spinner_recurrence.add("Monday");
        spinner_recurrence.add("Tuesday");
        spinner_recurrence.add("Wednesday");
        spinner_recurrence.add("Thursday");
        spinner_recurrence.add("Friday");
        spinner_recurrence.add("Saturday");
        spinner_recurrence.add("Sunday");

        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, spinner_recurrence);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_recurrence.setAdapter(adp2);

        btn_popcal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c= Calendar.getInstance();
                ModelLifeWheel itemdetails    =   new ModelLifeWheel();
                // Both split arrays are read by index, so the date and time texts must keep their
                // "/" and ":" separators.
                String[] clipDate   =   date_picker.getText().toString().split("/");
                String[] hour       =   time_picker.getText().toString().split(":");

                // The month is stored 1-based, so displayed month 0 becomes 1. The year comes from
                // the current clock, not from mDisplayYear.
                itemdetails.setUpdatedDate              (      ""+(mDisplayMonth+1));
                itemdetails.setActionRemark             (      et_eventname.getText().toString()+"");
                itemdetails.setTimeStamp                (     System.currentTimeMillis()+"");
                itemdetails.setCategory                 (   ""+sp_cat.getSelectedItem().toString()+"");
                itemdetails.setYear                     (     c.get(Calendar.YEAR));
                itemdetails.setMonth                    (     mDisplayMonth+1);
                itemdetails.setHour                     (   Integer.parseInt(hour[0]));
                itemdetails.setRecurrence               (   sp_recurrence.getSelectedItem().toString());
                // Text other than "date" means a date was picked, and its dd part gives the day,
                // so "07" gives 7. Otherwise the day comes from the position minus the number
                // parsed from s.
                if(!date_picker.getText().toString().equalsIgnoreCase("date")){
                    itemdetails.setDay                  (   Integer.parseInt(clipDate[0]));
                }else{
                    itemdetails.setDay                  (   (position-Integer.parseInt(s)));
                }

                // The stored category color is the decimal text of a drawable resource id chosen
                // by category name. Any name other than "Task" and "Business Builders", such as
                // "Money Makers", gets the green drawable.
                if(sp_cat.getSelectedItem().toString().equalsIgnoreCase("Task")){
                    itemdetails.setCategoryColor        (       "" + R.drawable.radio_button_blue);
                }else if(sp_cat.getSelectedItem().toString().equalsIgnoreCase("Business Builders")){
                    itemdetails.setCategoryColor        (       "" + R.drawable.radio_button_dark_pink);
                }else{
                    itemdetails.setCategoryColor        (       "" + R.drawable.radio_button_green);
                }

                // The entry is inserted, the grid redrawn and the dialog closed, and then
                // "com.appslive.changeCalDayEvent" is broadcast with status "changed".
                quadrantDatabase.insertDetails(mContext,itemdetails);
                notifyDataSetChanged();
                dailogcalander.dismiss();

                Intent      intent  =   new Intent("com.appslive.changeCalDayEvent");
                intent.putExtra("status","changed");
                mContext.sendBroadcast(intent);
            }
        });

        // Filled from AimPreferences after the dialog is already showing.
        et_emailid.setText(preferences.getPlayStoreEmail());
    }

    /**
     * Only holders created after this call get the new text size. A false value also requests a
     * redraw; a true value does not.
     */
    public void setIsMonthView(boolean isMonthView) {
        mIsMonthView = isMonthView;
        if (!isMonthView) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only the displayed year and month change, and mYear and mMonth keep the constructor's
     * values. The cell list is rebuilt, so blanks and day count follow the new month.
     */
    public void updateCalendar(int year, int month) {
        mDisplayMonth = month;
        mDisplayYear = year;
        Calendar cal = new GregorianCalendar(year, month, 1);
        mItemList = getItemList(cal);
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference and checked with contains each time a day cell is bound.
     */
    public void setEventList(List<Date> eventList) {
        mEventList = eventList;
        notifyDataSetChanged();
    }

    public void setFromFrag(List<String> from) {
        mFromFrag = from;
        notifyDataSetChanged();
    }

    public List<String> getItemList() {
        return mItemList;
    }

    /**
     * Starts from the current instant and overwrites year, month, day and every time field down to
     * the millisecond. The result is an exact midnight key for the event list lookup.
     */
    private Date getDate(int year, int monthOfAYear, int date) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfAYear);
        cal.set(Calendar.DATE, date);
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

    public void setMonthName(String name) {
        mMonthName = name;
        notifyDataSetInvalidated();
    }
    /**
     * The lists start empty, so before setEventList is called contains returns false and every day
     * shows the no-event background.
     */
    List<String>                    mItemList = Collections.emptyList();
    List<Date>                      mEventList = Collections.emptyList();
    List<String>                    mFromFrag = Collections.emptyList();
    Context                         mContext;
    ArrayList<ModelLifeWheel>   searchByDaynMonthYear;
    LayoutInflater                  mInflater;
    /**
     * Reassigned on every getView, so it refers only to the view currently being bound.
     */
    MyViewHolder                    mHolder;
    boolean                         mIsMonthView = true;
    int                             mToday;
    int                             mDisplayMonth;
    int                             mDisplayYear;
    int                             mMonth;
    int                             mYear;
    int                             mCurrentDayTextColor;
    int                             mDaysOfMonthTextColor;
    int                             mDaysOfWeekTextColor;
    int                             mMonthNameTextColor;
    CalendarMonthFragment           calendarMonthFragment;
    private int                     count               =   6;
    private int                     date_value          =   0;
    private String                  mMonthName;

    /**
     * Holds one cell's two text views. Month view sets a minimum text size of 30 and any other
     * view 20.
     */
    class MyViewHolder {
        LinearLayout llMain;
        AutoResizeTextView tvCalendarWeekDayName;
        AutoResizeTextView tvCalendarMonthDay;
        public MyViewHolder(View convertView, boolean isMonthView) {
            llMain = convertView.findViewById(R.id.llMain);
            tvCalendarWeekDayName = convertView.findViewById(R.id.row_cm_tv_week_day_name);
            tvCalendarMonthDay = convertView.findViewById(R.id.row_cm_tv_day);
	    	if(isMonthView) {
				tvCalendarMonthDay.setMinTextSize(30f);
				tvCalendarWeekDayName.setMinTextSize(30f);
	    	} else{
				tvCalendarMonthDay.setMinTextSize(20f);
				tvCalendarWeekDayName.setMinTextSize(20f);
	    	}
        }
    }

}
