/*
 * Shows one day as 24 hourly rows and lets the user step through the days of the same month and
 * open, edit, delete or save an hour's entries. onCreate reads the year, month and day from the
 * launching intent, queries both stores and fills the list through setDataToCalAdapter. The swipe,
 * save and delete paths re-query and then call setDataToCalAdapter again. The "From" extra decides
 * which store is read and whether popUpCalander (quadrant) or popUpCalanderLifeWheel edits an
 * entry. A long press on an hour with several entries opens popUpEvents to pick one, and each save
 * or delete sends the "com.appslive.changeCalDayEvent" broadcast with status "changed" before the
 * rows are rebuilt.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.adapter.AdapterDayView;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelDayView;
import com.evlalor.sticker.model.ModelLifeWheel;
import com.evlalor.sticker.utils.SwipeDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import preferences.AimPreferences;

public class CalendarDayViewActivity extends Activity {

    private ListView lstHours;
    private AdapterDayView adapterDayView;
    /**
     * The list behind the adapter. setDataToCalAdapter clears it and refills it with exactly 24
     * rows, so a list position is also the hour, 0 to 23, that the long press and popUpEvents use
     * to find entries.
     */
    private ArrayList<ModelDayView> modelDayViews;
    /**
     * month is zero-based, the NumericMonth extra minus one, and is passed that way to both store
     * queries, while getMonthName is given month + 1. dayToday keeps the launch day. dayTodayTemp
     * is the day on screen: swipes move it, and it is used for re-queries and as the day of saved
     * entries.
     */
    private int year, month, dayToday, dayTodayTemp;
    /**
     * The length of the launch month and the upper bound for swipes. dayTodayTemp stays between 1
     * and this value, so swiping never leaves the month.
     */
    private int daysInMonth;
    private QuadrantDatabase quadrantDatabase;
    private LifeWheelDatabase lifeWheelDatabase;
    /**
     * The shown day's entries from each store. setDataToCalAdapter and popUpEvents read only the
     * one picked by from, and the swipe, save and delete paths replace that list before the rows
     * are rebuilt.
     */
    private ArrayList<ModelLifeWheel> quadrantEntries,lifeWheelEntries;
    /**
     * Supplies the year and month written into every saved entry.
     */
    private AimPreferences preferences;

    /*Date time Pickers*/
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Each dialog is rebuilt on every click of its date field and opens at the date held in
     * myCalendar. myCalendar starts at the current time and moves with every date chosen in any
     * picker, so the next picker opens at the last choice.
     */
    private DatePickerDialog dpdDateStart, dpdDateEnd, dpdDayViewEnd, dpdDayViewStart;
    /**
     * These four listener fields are shared by both editors and reassigned each time one opens. A
     * click handler reads the field when clicked, not when registered, so it gets the listener
     * assigned after it in the same editor, and a newer editor's listeners replace an older one's.
     */
    private DatePickerDialog.OnDateSetListener dateStartListener = null;
    private DatePickerDialog.OnDateSetListener dateEndListener = null;
    private DatePickerDialog.OnDateSetListener dayViewStartListener = null;
    private DatePickerDialog.OnDateSetListener dayViewEndListener = null;
    /**
     * Stays empty unless the intent carries "From". Only "Quadrant", in any case, selects the
     * quadrant store; any other value selects the life wheel store.
     */
    private String from = "";


    /**
     * The intent must carry "Year", "NumericMonth" (1 to 12) and "Date" as numeric strings.
     * Integer.parseInt throws on a missing or non-numeric value, so onCreate fails.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_day_view);
        quadrantDatabase = QuadrantDatabase.getInstance(getApplicationContext());
        lifeWheelDatabase = LifeWheelDatabase.getInstance(getApplicationContext());
        preferences = AimPreferences.getInstance(getApplicationContext());
        year = Integer.parseInt(getIntent().getStringExtra("Year"));
        month = Integer.parseInt(getIntent().getStringExtra("NumericMonth")) - 1;
        dayToday = Integer.parseInt(getIntent().getStringExtra("Date"));
        from = getIntent().hasExtra("From") ? getIntent().getStringExtra("From") : from;
        // The displayed day starts at the launch day; the swipe handlers change only this copy.
        dayTodayTemp = dayToday;
        // The day only seeds the calendar; getActualMaximum gives the month's length. For example,
        // month index 3 (April) gives 30, and February of a non-leap year gives 28.
        daysInMonth = new GregorianCalendar(year, month, dayToday).getActualMaximum(Calendar.DAY_OF_MONTH);

        // The back control only finishes the activity. Edits were already written and broadcast
        // when saved or deleted.
        View btnBack = findViewById(R.id.ingBack);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtMonth = findViewById(R.id.txtMonth);
        // month + 1 because getMonthName expects 1 to 12. For example, Date "7" with NumericMonth
        // "3" shows "7 March" followed by the year.
        txtMonth.setText(dayToday + " " + getMonthName(month + 1) + " " + year);
        lstHours = findViewById(R.id.lstHours);
        // Both stores are queried, but setDataToCalAdapter reads only the list that from picks.
        quadrantEntries = quadrantDatabase.searchByDaynMonthYear(year, month, dayToday);
        lifeWheelEntries = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(year, month, dayToday);
        // All three paths build the same empty adapter. Without "From", from stays "" and the
        // life wheel store is read.
        try {
            if (from.equalsIgnoreCase("Quadrant")) {
                modelDayViews = new ArrayList<ModelDayView>();
                adapterDayView = new AdapterDayView(getApplicationContext(), modelDayViews);
                lstHours.setAdapter(adapterDayView);
            } else {
                modelDayViews = new ArrayList<ModelDayView>();
                adapterDayView = new AdapterDayView(getApplicationContext(), modelDayViews);
                lstHours.setAdapter(adapterDayView);
            }
        } catch (Exception e) {
            modelDayViews = new ArrayList<ModelDayView>();
            adapterDayView = new AdapterDayView(getApplicationContext(), modelDayViews);
            lstHours.setAdapter(adapterDayView);
        }
        lstHours.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                // After setDataToCalAdapter, a comma is left in the event when the hour holds two or
                // more entries, or a name holding a comma. Those open a chooser first, a single
                // entry opens the editor straight away, and an empty hour does nothing.
                if (from.equalsIgnoreCase("Quadrant")) {
                    if (modelDayViews.get(position).getEvent().contains(",")) {
                        popUpEvents(modelDayViews.get(position), position);
                    } else {
                        if (modelDayViews.get(position).getEvent().length() > 0) {
                            // A single entry's timestamp still ends with a comma here, for example
                            // "111,", and the editor strips it before looking the record up.
                            popUpCalander(true, modelDayViews.get(position).getTimeStamp(), modelDayViews.get(position).getEvent(),position);
                        }
                    }
                } else {
                    if (modelDayViews.get(position).getEvent().contains(",")) {
                        popUpEvents(modelDayViews.get(position), position);
                    } else {
                        if (modelDayViews.get(position).getEvent().length() > 0) {
                            popUpCalanderLifeWheel(true, modelDayViews.get(position).getTimeStamp(), modelDayViews.get(position).getEvent(),position);
                        }
                    }
                }
                // Returning false leaves the press unconsumed, so its release can still reach
                // onItemClick, which acts only when a swipe was detected.
                return false;
            }
        });

        // The detector gets the raw touches on the list, so the item click that ends a gesture can
        // ask whether that gesture was a swipe; a plain tap changes nothing.
        final SwipeDetector swipeDetector = new SwipeDetector();
        lstHours.setOnTouchListener(swipeDetector);
        lstHours.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Right-to-left swipe moves to the next day, any other swipe to the previous day
				if (swipeDetector.swipeDetected()) {
                    if (swipeDetector.getAction() == SwipeDetector.Action.RL) {
                        // Stops at the last day: on day 30 of a 30-day month, a right-to-left
                        // swipe does nothing.
                        if(dayTodayTemp < daysInMonth){
                            dayTodayTemp++;
                            TextView txtMonth = findViewById(R.id.txtMonth);
                            // The title shows the new day, while month and year stay fixed.
                            txtMonth.setText(dayTodayTemp + " " + getMonthName(month + 1) + " " + year);

                            if (from.equalsIgnoreCase("Quadrant")) {
                                quadrantEntries = quadrantDatabase.searchByDaynMonthYear(year, month, dayTodayTemp);
                            } else {
                                lifeWheelEntries = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(year, month, dayTodayTemp);
                            }
                            setDataToCalAdapter();
                        }
                    } else if(dayTodayTemp > 1){
                        dayTodayTemp--;
                        TextView txtMonth = findViewById(R.id.txtMonth);
                        txtMonth.setText(dayTodayTemp + " " + getMonthName(month + 1) + " " + year);
                        if (from.equalsIgnoreCase("Quadrant")) {
                            quadrantEntries = quadrantDatabase.searchByDaynMonthYear(year, month, dayTodayTemp);
                        } else {
                            lifeWheelEntries = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(year, month, dayTodayTemp);
                        }
                        setDataToCalAdapter();
                    }

                }
			}
        });
        // Runs last, after the adapter exists, because setDataToCalAdapter clears modelDayViews
        // and notifies adapterDayView, and both are null before that.
        setDataToCalAdapter();
    }

    /**
     * Lists the names of one hour's entries and, when one is picked, opens the editor that from
     * selects for that entry with its own timestamp. listPos is the row index, which equals the
     * hour.
     */
    private void popUpEvents(ModelDayView modelDayView, int listPos) {

        final Dialog dailogEvents = new Dialog(this);
        dailogEvents.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogEvents.setContentView(R.layout.popup_linear_value);
        LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        ListView lstBody = dailogEvents.findViewById(R.id.lstBody);
        // String.split drops trailing empty pieces, so "111,222," gives ["111","222"]. The names
        // are taken from the day's entries of this hour, in the order setDataToCalAdapter joined
        // them, as a name may itself hold a comma. Index k pairs an event with its timestamp.
        final String ts[] = modelDayView.getTimeStamp().split(",");
        final ArrayList<String> eve = new ArrayList<String>();
        // This relies on the selected list still holding the day on screen. Every path that
        // changes dayTodayTemp or the stored entries re-queries that list first.
        for (ModelLifeWheel entry : from.equalsIgnoreCase("Quadrant") ? quadrantEntries : lifeWheelEntries) {
            if (entry.getHour() == listPos) {
                eve.add(entry.getActionRemark());
            }
        }
        // R.layout.spinner is reused as the row layout for the listed names.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, eve);
        lstBody.setAdapter(stringArrayAdapter);
        lstBody.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (from.equalsIgnoreCase("Quadrant")) {
                    // After the split, ts[position] has no trailing comma: "111,222," with
                    // position 1 gives "222".
                    CalendarDayViewActivity.this.popUpCalander(true, ts[position], eve.get(position),listPos);
                } else {
                    CalendarDayViewActivity.this.popUpCalanderLifeWheel(true, ts[position], eve.get(position),listPos);
                }
                // The chooser closes once the editor has been opened on top of it.
                dailogEvents.dismiss();

            }
        });
        dailogEvents.show();

    }

    /**
     * Rebuilds the 24 hourly rows for the day in quadrantEntries or
     * lifeWheelEntries, picked by the "From" extra. Each entry whose getHour() equals the row
     * index is appended to that row, so stored hours must be 0 to 23 in 24-hour form, as the time
     * pickers produce.
     */
    private void setDataToCalAdapter() {
        modelDayViews.clear();
        // Numbers the afternoon rows: i = 13 gives 1, and i = 23 gives 11.
        int localCount = 0;
        for (int i = 0; i < 24; i++) {
            ModelDayView modelDayView = new ModelDayView();
            // Rows 0 to 12 are labelled "12 am", "1 am" to "11 am", then "12 pm"; rows 13 to 23
            // are "1 pm" to "11 pm", so i = 15 is "3 pm".
            if (i < 13) {
                if (i == 0) {
                    modelDayView.setHour("12 am");
                } else if (i == 12) {
                    modelDayView.setHour(i + " pm");
                } else {
                    modelDayView.setHour(i + " am");
                }
            } else {
                localCount = localCount + 1;
                modelDayView.setHour(localCount + " pm");
            }
            // An hour with no match keeps "" as its event, which the long press treats as nothing
            // to open; its timestamp is not set here.
            modelDayView.setEvent("");
            String eventsList = "";
            String eventsTs = "";
            try {
                if (from.equalsIgnoreCase("Quadrant")) {

                    // Each match appends its name and timestamp, each followed by a comma, in
                    // store order. Two entries give "Call,Gym," and "111,222,", so the k-th
                    // timestamp lines up with the k-th name.
                    for (int k = 0; k < quadrantEntries.size(); k += 1) {
                        if (i == quadrantEntries.get(k).getHour()) {
                            eventsList = eventsList + quadrantEntries.get(k).getActionRemark() + ",";
                            eventsTs = eventsTs + quadrantEntries.get(k).getTimeStamp() + ",";
                            modelDayView.setEvent(eventsList);
                            modelDayView.setTimeStamp(eventsTs);
                        }
                    }
                }else {
                    for (int k = 0; k < lifeWheelEntries.size(); k += 1) {
                        if (i == lifeWheelEntries.get(k).getHour()) {
                            eventsList = eventsList + lifeWheelEntries.get(k).getActionRemark() + ",";
                            eventsTs = eventsTs + lifeWheelEntries.get(k).getTimeStamp() + ",";
                            modelDayView.setEvent(eventsList);
                            modelDayView.setTimeStamp(eventsTs);
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Drops only the final comma from the names: "Call," becomes "Call" and "Call,Gym,"
            // becomes "Call,Gym". The timestamp string keeps its trailing comma, which the editors
            // handle themselves.
            if (modelDayView.getEvent().contains(",")) {
                String event = modelDayView.getEvent().substring(0, modelDayView.getEvent().length() - 1);
                modelDayView.getTimeStamp().substring(0, modelDayView.getTimeStamp().length() - 1);
                modelDayView.setEvent(event);
            }
            modelDayViews.add(modelDayView);
        }
        // The rows were rebuilt in the same list object that was given to the adapter in onCreate;
        // notifying redraws them.
        adapterDayView.notifyDataSetChanged();


    }

    /**
     * Entry editor for the quadrant store. timeStamp comes from a row or from popUpEvents and may
     * end with one comma; it finds the record to prefill, update or delete. i is the row hour,
     * used only when the start time lacks ":". evStatus sets the header and chooses update or
     * insert on save.
     */
    private void popUpCalander(final boolean evStatus, final String timeStamp, String event,final int i) {
        final Dialog dailogcalander = new Dialog(this);

        dailogcalander.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dailogcalander.setContentView(R.layout.pop_up_cal_day);
        final Spinner sp_cat = dailogcalander.findViewById(R.id.sp_cat);
        TextView txtHeader = dailogcalander.findViewById(R.id.txtHeader);
        final EditText et_eventname = dailogcalander.findViewById(R.id.et_eventname);
        final Spinner sp_recurrence = dailogcalander.findViewById(R.id.sp_recurrence);
        final TextView time_picker_start_time = dailogcalander.findViewById(R.id.time_picker_start_time);
        final TextView time_picker_end_time = dailogcalander.findViewById(R.id.time_picker_end_time);
        final TextView date_picker_start_time = dailogcalander.findViewById(R.id.date_picker_start_time);
        final TextView date_picker_end_time = dailogcalander.findViewById(R.id.date_picker_end_time);
        TextView start_time_dayView = dailogcalander.findViewById(R.id.start_tinme_dayView);
        TextView end_time_dayView = dailogcalander.findViewById(R.id.end_time_dayView);
        TextView start_date_dayView = dailogcalander.findViewById(R.id.start_date_dayView);
        TextView end_date_dayView = dailogcalander.findViewById(R.id.end_date_dayView);
        final EditText recurrence_count = dailogcalander.findViewById(R.id.recurrence_count);
        TextView end_recurrence_count = dailogcalander.findViewById(R.id.end_recurrence_count);
        TextView recurrence_text = dailogcalander.findViewById(R.id.recurrence_text);
        // The recurrence views are hidden in this editor.
        end_recurrence_count.setVisibility(View.INVISIBLE);
        recurrence_text.setVisibility(View.INVISIBLE);
        recurrence_count.setVisibility(View.INVISIBLE);
        sp_recurrence.setVisibility(View.INVISIBLE);


        if (evStatus) {
            txtHeader.setText("Update Event :");
        } else {
            txtHeader.setText("Create New Event :");
            // The category spinner is made visible only for a new entry. Its selection is saved in
            // both modes.
            sp_cat.setVisibility(View.VISIBLE);
        }
        et_eventname.setText(event);
        try {
        	// "111," becomes "111"; a string with no comma is used unchanged.
        	String localTs = timeStamp;
        	if(timeStamp.contains(",")){
        		localTs = localTs.substring(0, localTs.length() - 1);
        	}
			// Any failure in this block, such as a null record or a stored time without ":", is
			// caught and logged. Fields filled before the failure keep their text.
			ModelLifeWheel searchByTimestamp = quadrantDatabase.searchByTs(localTs);
			if (searchByTimestamp.getEndDate() != null) {
				// A stored date containing "/" is shown as it is. A bare day number is completed
				// from the record's month and year, so day 5, month 3 and year 25 show "5/3/25".
				if (searchByTimestamp.getEndDate().contains("/")) {
					date_picker_end_time.setText("" + searchByTimestamp.getEndDate());
				} else {
					date_picker_end_time.setText(searchByTimestamp.getEndDate() + "/" + searchByTimestamp.getMonth() + "/" + searchByTimestamp.getYear());
				}
			}
			if (searchByTimestamp.getStartDate() != null) {
				if (searchByTimestamp.getStartDate().contains("/")) {
					date_picker_start_time.setText("" + searchByTimestamp.getStartDate());
				} else {
					date_picker_start_time.setText(searchByTimestamp.getStartDate() + "/" + searchByTimestamp.getMonth() + "/" + searchByTimestamp.getYear());
				}

			}
			if (searchByTimestamp.getCompleteStartTime() != null) {
				// Pads a one-digit minute, because the time pickers write minutes without padding:
				// "9:5" becomes "9:05" and "9:45" is kept. The hour is never padded.
				String[] timeParts = searchByTimestamp.getCompleteStartTime().toString().split(":");
				if (timeParts[1].length() > 1) {
					time_picker_start_time.setText("" + searchByTimestamp.getCompleteStartTime());
				} else {
					time_picker_start_time.setText(timeParts[0] + ":0" + timeParts[1]);
				}

			}
			if (searchByTimestamp.getCompleteEndTime() != null) {
				String[] timeParts = searchByTimestamp.getCompleteEndTime().toString().split(":");
				if (timeParts[1].length() > 1) {
					time_picker_end_time.setText("" + searchByTimestamp.getCompleteEndTime());
				} else {
					time_picker_end_time.setText(timeParts[0] + ":0" + timeParts[1]);
				}
			}
		} catch (Exception e) {
			Log.e("Timestamp", "null");
		}

        // The three categories; the saved category colour is chosen from these names in the save
        // handler.
        ArrayList<String> sparraycat = new ArrayList<String>();
        sparraycat.add("Business Builders");
        sparraycat.add("Money Makers");
        sparraycat.add("Task");
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, sparraycat);
        adp1.setDropDownViewResource(R.layout.pinner_drop_down);
        sp_cat.setAdapter(adp1);
        date_picker_start_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDateStart = new DatePickerDialog(CalendarDayViewActivity.this, dateStartListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // A minimum one second before now keeps earlier days out of reach in the picker.
                dpdDateStart.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDateStart.show();
            }
        });
        // In this editor the main start-date field sets only the start, while the day-view start
        // below sets start and end together. The life wheel editor swaps these roles, and swaps
        // the checked and unchecked end fields as well.
        dateStartListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // dd/MM/yy gives, for example, "05/03/25": a two-digit year, which
                // endDateValidator reads modulo 100.
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                date_picker_start_time.setText(sdf.format(myCalendar.getTime()));

            }
        };
        date_picker_end_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDateEnd = new DatePickerDialog(CalendarDayViewActivity.this, dateEndListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDateEnd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDateEnd.show();
            }
        });
        // Sets the end date with no check against the start. The save button still rejects an end
        // date earlier than the start.
        dateEndListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date_picker_end_time.setText(sdf.format(myCalendar.getTime()));

            }
        };
        start_date_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDayViewStart = new DatePickerDialog(CalendarDayViewActivity.this, dayViewStartListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDayViewStart.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDayViewStart.show();
            }
        });
        // Fills both start and end with the chosen day, giving a one-day span.
        dayViewStartListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date_picker_start_time.setText(sdf.format(myCalendar.getTime()));
                date_picker_end_time.setText(sdf.format(myCalendar.getTime()));


            }
        };
        end_date_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDayViewEnd = new DatePickerDialog(CalendarDayViewActivity.this, dayViewEndListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDayViewEnd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDayViewEnd.show();
            }
        });
        dayViewEndListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // A start date is required first. The chosen end is kept only if endDateValidator
                // accepts it; otherwise the start is copied into the end, so the pair stays valid.
                if (date_picker_start_time.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CalendarDayViewActivity.this, "Choose Start Date First", Toast.LENGTH_SHORT).show();
                } else {
                    if (endDateValidator(date_picker_start_time.getText().toString(), sdf.format(myCalendar.getTime()))) {
                        date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                    } else {
                        date_picker_end_time.setText(date_picker_start_time.getText().toString());
                        Toast.makeText(getApplicationContext(), "Set End date greater or equal to Start date", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        };
        time_picker_start_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time, not at the time already shown in the
                // field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The main start time also sets the end to the same value, which the end
                        // pickers can then move. Hour 14 and minute 5 give "14:5" in both.
                        time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        time_picker_end_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the end time.
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        start_time_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the start time; the end keeps its text.
                        time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        end_time_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the end time, like the main end field.
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });


        Button btn_popcal_save = dailogcalander.findViewById(R.id.btn_popcal_save);
        LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        // The delete, cancel and save handlers are attached after show() within the same call, so
        // they are in place before any tap can reach the dialog.
        dailogcalander.show();

        dailogcalander.findViewById(R.id.btn_popcal_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp here names a single entry, at most with a trailing comma, because
                // rows that join several entries go through popUpEvents first. replace removes
                // that comma: "111," becomes "111".
                quadrantDatabase.deleteSingleRow(timeStamp.replace(",", ""));
                // Re-queries the day on screen so the rebuilt rows lose the deleted entry.
                // setDataToCalAdapter reads quadrantEntries because this editor is opened only
                // when from is "Quadrant".
                quadrantEntries = quadrantDatabase.searchByDaynMonthYear(year, month, dayTodayTemp);
                setDataToCalAdapter();
                // Lets other screens listening for this action refresh; a save sends the same
                // action and extra.
                Intent intent = new Intent(
                        "com.appslive.changeCalDayEvent");
                intent.putExtra("status", "changed");
                sendBroadcast(intent);
                dailogcalander.dismiss();

            }
        });

        dailogcalander.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogcalander.dismiss();
            }
        });

        btn_popcal_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				// The checks run in order and stop at the first failure with a toast: a non-empty
				// name, then both times, then both dates with the end not before the start. The
				// length checks come first, so endDateValidator never gets an empty date.
				if (et_eventname.getText().toString().length() > 0) {
                    if ((time_picker_start_time.getText().toString().length() > 0) && (time_picker_end_time.getText().toString().length() > 0)) {
                        if ((date_picker_start_time.getText().toString().length() > 0) && (date_picker_end_time.getText().toString().length() > 0) && (endDateValidator(date_picker_start_time.getText().toString(), date_picker_end_time.getText().toString()))) {
                			
                            ModelLifeWheel itemdetails = new ModelLifeWheel();
                            // Text without the expected separator is stored as an empty string
                            // instead of the field's text.
                            if (date_picker_start_time.getText().toString().contains("/")) {
                                itemdetails.setStartDate("" + date_picker_start_time.getText().toString());
                            } else {
                                itemdetails.setStartDate("");
                            }
                            if (date_picker_end_time.getText().toString().contains("/")) {
                                itemdetails.setEndDate("" + date_picker_end_time.getText().toString());
                            } else {
                                itemdetails.setEndDate("");
                            }
                            if (time_picker_start_time.getText().toString().contains(":")) {
                                itemdetails.setStartTime("" + time_picker_start_time.getText().toString());
                            } else {
                                itemdetails.setStartTime("");
                            }
                            if (time_picker_end_time.getText().toString().contains(":")) {
                                itemdetails.setEndTime("" + time_picker_end_time.getText().toString());
                            } else {
                                itemdetails.setEndTime("");
                            }
                            itemdetails.setActionRemark("" + et_eventname.getText().toString());
                            // Year and month come from preferences, the day from dayTodayTemp, and
                            // the hour from the start time below.
                            itemdetails.setUpdatedDate("" + (preferences.getMonth() + 1));
                            // Every save, updates included, gives the record a new timestamp from
                            // the clock. The earlier timestamp is passed separately to
                            // updateRowFromDayView.
                            itemdetails.setTimeStamp("" + System.currentTimeMillis());
                            itemdetails.setCategory(sp_cat.getSelectedItem().toString());
                            itemdetails.setYear(preferences.getYear());
                            itemdetails.setMonth(preferences.getMonth() + 1);
                           
                            // The part before ":" is the 24-hour hour, so "14:30" gives 14 and
                            // puts the entry in the 2 pm row. i is used only when the start time
                            // lacks ":".
                            if (time_picker_start_time.getText().toString().contains(":")) {
                            	String[] hr = time_picker_start_time.getText().toString().split(":");
                            	itemdetails.setHour(Integer.parseInt(hr[0]));
                            } else {
                            	itemdetails.setHour(i);
                            }
                            
                            itemdetails.setDay(dayTodayTemp);
                            itemdetails.setCompleteEndTime("" + time_picker_end_time.getText().toString());
                            itemdetails.setCompleteStartTime("" + time_picker_start_time.getText().toString());
                            // Task maps to blue, Business Builders to dark pink, and any other
                            // choice, which is Money Makers, to green. The drawable id is stored
                            // as a string.
                            if (sp_cat.getSelectedItem().toString().equalsIgnoreCase("Task")) {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_blue);
                            } else if (sp_cat.getSelectedItem().toString().equalsIgnoreCase("Business Builders")) {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_dark_pink);
                            } else {
                                itemdetails.setCategoryColor("" + R.drawable.radio_button_green);
                            }
                            if (evStatus) {
                            	// The previous timestamp loses its trailing comma before the
                            	// update: "111," becomes "111".
                            	String tmpTs = timeStamp;
                            	if(timeStamp.contains(",")){
                            		tmpTs = tmpTs.substring(0, tmpTs.length() - 1);
                            	}else{
                            		tmpTs = timeStamp;
                            	}
                                quadrantDatabase.updateRowFromDayView(tmpTs, itemdetails);
                            } else {
                                quadrantDatabase.insertDetails(getApplicationContext(), itemdetails);
                            }
                            Intent intent = new Intent(
                                    "com.appslive.changeCalDayEvent");
                            intent.putExtra("status", "changed");
                            sendBroadcast(intent);
                            // Re-queries the day on screen so the rebuilt rows show the saved
                            // entry at its new hour.
                            quadrantEntries = quadrantDatabase.searchByDaynMonthYear(year, month, dayTodayTemp);
                            setDataToCalAdapter();
                            dailogcalander.dismiss();

                        } else {
                            Toast.makeText(getApplicationContext(), "Please check Start Date and End Date fields!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please fill time!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Event can't be empty!", Toast.LENGTH_SHORT).show();
                }
            }


        });
    }
    /**
     * Maps 1 to 12 to English month names; any other value gives an empty string.
     */
    private String getMonthName(int month) {
        String monthName = "";
        switch (month) {
            case 1:
                monthName = "January";
                break;
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;
        }
        return monthName;
    }

    /**
     * Entry editor for the life wheel store with the same parameters as popUpCalander. It sets up
     * no category list, and it saves an empty category and no category colour. Its date listeners
     * swap roles compared with the quadrant editor.
     */
    private void popUpCalanderLifeWheel(final boolean evStatus, final String timeStamp, String event,final int i) {
        final Dialog dailogcalander = new Dialog(this);

        dailogcalander.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dailogcalander.setContentView(R.layout.pop_up_cal_day);
        final Spinner sp_cat = dailogcalander.findViewById(R.id.sp_cat);
        TextView txtHeader = dailogcalander.findViewById(R.id.txtHeader);
        final EditText et_eventname = dailogcalander.findViewById(R.id.et_eventname);
        final Spinner sp_recurrence = dailogcalander.findViewById(R.id.sp_recurrence);
        final TextView time_picker_start_time = dailogcalander.findViewById(R.id.time_picker_start_time);
        final TextView time_picker_end_time = dailogcalander.findViewById(R.id.time_picker_end_time);
        final TextView date_picker_start_time = dailogcalander.findViewById(R.id.date_picker_start_time);
        final TextView date_picker_end_time = dailogcalander.findViewById(R.id.date_picker_end_time);
        TextView start_time_dayView = dailogcalander.findViewById(R.id.start_tinme_dayView);
        TextView end_time_dayView = dailogcalander.findViewById(R.id.end_time_dayView);
        TextView start_date_dayView = dailogcalander.findViewById(R.id.start_date_dayView);
        TextView end_date_dayView = dailogcalander.findViewById(R.id.end_date_dayView);
        final EditText recurrence_count = dailogcalander.findViewById(R.id.recurrence_count);
        TextView end_recurrence_count = dailogcalander.findViewById(R.id.end_recurrence_count);
        TextView recurrence_text = dailogcalander.findViewById(R.id.recurrence_text);
        end_recurrence_count.setVisibility(View.INVISIBLE);
        recurrence_text.setVisibility(View.INVISIBLE);        
        sp_recurrence.setVisibility(View.INVISIBLE);
        recurrence_count.setVisibility(View.INVISIBLE);
        

        if (evStatus) {
            txtHeader.setText("Update Event :");
        } else {
            txtHeader.setText("Create New Event :");
            sp_cat.setVisibility(View.VISIBLE);
        }
        et_eventname.setText(event);
        try {
        	String localTs = timeStamp;
        	if(timeStamp.contains(",")){
        		localTs = localTs.substring(0, localTs.length() - 1);
        	}
			// The record is looked up in the life wheel store; the prefill rules below match the
			// quadrant editor's, including the padding of one-digit minutes.
			ModelLifeWheel searchByTimestamp = lifeWheelDatabase.searchByTimeS(localTs);
			if (searchByTimestamp.getEndDate() != null) {
				if (searchByTimestamp.getEndDate().contains("/")) {
					date_picker_end_time.setText("" + searchByTimestamp.getEndDate());
				} else {
					date_picker_end_time.setText(searchByTimestamp.getEndDate() + "/" + searchByTimestamp.getMonth() + "/" + searchByTimestamp.getYear());
				}
			}
			if (searchByTimestamp.getStartDate() != null) {
				if (searchByTimestamp.getStartDate().contains("/")) {
					date_picker_start_time.setText("" + searchByTimestamp.getStartDate());
				} else {
					date_picker_start_time.setText(searchByTimestamp.getStartDate() + "/" + searchByTimestamp.getMonth() + "/" + searchByTimestamp.getYear());
				}

			}
			if (searchByTimestamp.getCompleteStartTime() != null) {
				String[] timeParts = searchByTimestamp.getCompleteStartTime().toString().split(":");
				if (timeParts[1].length() > 1) {
					time_picker_start_time.setText("" + searchByTimestamp.getCompleteStartTime());
				} else {
					time_picker_start_time.setText(timeParts[0] + ":0" + timeParts[1]);
				}

			}
			if (searchByTimestamp.getCompleteEndTime() != null) {
				String[] timeParts = searchByTimestamp.getCompleteEndTime().toString().split(":");
				if (timeParts[1].length() > 1) {
					time_picker_end_time.setText("" + searchByTimestamp.getCompleteEndTime());
				} else {
					time_picker_end_time.setText(timeParts[0] + ":0" + timeParts[1]);
				}
			}
		} catch (Exception e) {
			Log.e("Timestamp", "null");
		}

        date_picker_start_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDateStart = new DatePickerDialog(CalendarDayViewActivity.this, dateStartListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // As in the other editor, days before today cannot be picked.
                dpdDateStart.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDateStart.show();
            }
        });
        // In this dialog it is dateStartListener that fills both start and end with the chosen
        // date, while dayViewStartListener below sets only the start.
        dateStartListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                date_picker_start_time.setText(sdf.format(myCalendar.getTime()));
                date_picker_end_time.setText(sdf.format(myCalendar.getTime()));

            }
        };
        date_picker_end_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDateEnd = new DatePickerDialog(CalendarDayViewActivity.this, dateEndListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDateEnd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDateEnd.show();
            }
        });
        // The same start-first and end-not-before-start rules apply here through dateEndListener.
        // dayViewEndListener below sets the end with no check.
        dateEndListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                if (date_picker_start_time.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CalendarDayViewActivity.this, "Choose Start Date First", Toast.LENGTH_SHORT).show();
                } else {
                    if (endDateValidator(date_picker_start_time.getText().toString(), sdf.format(myCalendar.getTime()))) {
                        date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                    } else {
                        date_picker_end_time.setText(date_picker_start_time.getText().toString());
                        Toast.makeText(getApplicationContext(), "Set End date greater or equal to Start date", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        start_date_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDayViewStart = new DatePickerDialog(CalendarDayViewActivity.this, dayViewStartListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDayViewStart.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDayViewStart.show();
            }
        });
        dayViewStartListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date_picker_start_time.setText(sdf.format(myCalendar.getTime()));

            }
        };
        end_date_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dpdDayViewEnd = new DatePickerDialog(CalendarDayViewActivity.this, dayViewEndListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpdDayViewEnd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpdDayViewEnd.show();
            }
        });
        dayViewEndListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date_picker_end_time.setText(sdf.format(myCalendar.getTime()));

            }
        };
        time_picker_start_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Choosing the main start time copies the same time into the end field, as
                        // in the quadrant editor.
                        time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        time_picker_end_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the end time.
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        start_time_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the start time.
                        time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });
        end_time_dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CalendarDayViewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Sets only the end time.
                        time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                //Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });


        Button btn_popcal_save = dailogcalander.findViewById(R.id.btn_popcal_save);
        LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        // Handlers are attached after show() within the same call, before any tap can arrive.
        dailogcalander.show();

        dailogcalander.findViewById(R.id.btn_popcal_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the quadrant editor, the timestamp names one entry, and removing the comma
                // turns "111," into "111".
                lifeWheelDatabase.deleteSingleRow(timeStamp.replace(",", ""));
                // Refreshes lifeWheelEntries, the list setDataToCalAdapter reads when from is not
                // "Quadrant", which is how this editor is reached.
                lifeWheelEntries = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(year, month, dayTodayTemp);
                setDataToCalAdapter();
                Intent intent = new Intent(
                        "com.appslive.changeCalDayEvent");
                intent.putExtra("status", "changed");
                sendBroadcast(intent);
                dailogcalander.dismiss();
            }
        });

        dailogcalander.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogcalander.dismiss();
            }
        });

        btn_popcal_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same ordered checks as the quadrant editor's save: name, then times, then
                // dates with the end not before the start.
                if (et_eventname.getText().toString().length() > 0) {
                    if ((time_picker_start_time.getText().toString().length() > 0) && (time_picker_end_time.getText().toString().length() > 0)) {
                        if ((date_picker_start_time.getText().toString().length() > 0) && (date_picker_end_time.getText().toString().length() > 0) && (endDateValidator(date_picker_start_time.getText().toString(), date_picker_end_time.getText().toString()))) {
                            ModelLifeWheel itemdetails = new ModelLifeWheel();
                            if (date_picker_start_time.getText().toString().contains("/")) {
                                itemdetails.setStartDate("" + date_picker_start_time.getText().toString());
                            } else {
                                itemdetails.setStartDate("");
                            }
                            if (date_picker_end_time.getText().toString().contains("/")) {
                                itemdetails.setEndDate("" + date_picker_end_time.getText().toString());
                            } else {
                                itemdetails.setEndDate("");
                            }
                            if (time_picker_start_time.getText().toString().contains(":")) {
                                itemdetails.setStartTime("" + time_picker_start_time.getText().toString());
                            } else {
                                itemdetails.setStartTime("");
                            }
                            if (time_picker_end_time.getText().toString().contains(":")) {
                                itemdetails.setEndTime("" + time_picker_end_time.getText().toString());
                            } else {
                                itemdetails.setEndTime("");
                            }
                            itemdetails.setActionRemark("" + et_eventname.getText().toString());
                            itemdetails.setUpdatedDate("" + (preferences.getMonth() + 1));
                            itemdetails.setTimeStamp("" + System.currentTimeMillis());
                            // The life wheel record gets an empty category, and no category colour
                            // is set on it.
                            itemdetails.setCategory("");
                            itemdetails.setYear(preferences.getYear());
                            itemdetails.setMonth(preferences.getMonth() + 1);
                           
                            // "14:30" gives hour 14, so the entry lands in the 2 pm row; the row
                            // hour i is the fallback.
                            if (time_picker_start_time.getText().toString().contains(":")) {
                            	String[] hr = time_picker_start_time.getText().toString().split(":");
                            	itemdetails.setHour(Integer.parseInt(hr[0]));
                            } else {
                            	itemdetails.setHour(i);
                            }
                            
                            itemdetails.setDay(dayTodayTemp);
                            itemdetails.setCompleteEndTime("" + time_picker_end_time.getText().toString());
                            itemdetails.setCompleteStartTime("" + time_picker_start_time.getText().toString());
                            // An update passes the previous timestamp with its final comma removed
                            // along with the new record; a new entry is inserted.
                            if (evStatus) {
                            	String tmpTs = timeStamp;
                            	if(timeStamp.contains(",")){
                            		tmpTs = tmpTs.substring(0, tmpTs.length() - 1);
                            	}else{
                            		tmpTs = timeStamp;
                            	}
                                lifeWheelDatabase.updateRowFromDayView(tmpTs, itemdetails);
                            } else {
                            	lifeWheelDatabase.insertDetails(getApplicationContext(), itemdetails);
                            }
                            Intent intent = new Intent("com.appslive.changeCalDayEvent");
                            intent.putExtra("status", "changed");
                            sendBroadcast(intent);
                            // Re-queries the shown day in the life wheel store before the rows are
                            // rebuilt.
                            lifeWheelEntries = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(year, month, dayTodayTemp);
                            setDataToCalAdapter();
                            dailogcalander.dismiss();

                        } else {
                            Toast.makeText(getApplicationContext(), "Please check Start Date and End Date fields!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please fill time!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Event can't be empty!", Toast.LENGTH_SHORT).show();
                }
            }


        });

    }

	/**
	 * Compares two "day/month/year" strings. m counts months from the start to the end, the
	 * year read as its last two digits, as the pickers write "yy" and stored dates may hold
	 * "yyyy". It returns true when the end month is later, or when the month is the same and
	 * the day is not earlier. For example "28/02/25" to "03/03/25" gives m=1 and is true,
	 * "20/12/25" to "05/01/26" gives m=1 and is true, equal dates give true, and "10/03/25" to
	 * "09/03/25" gives m=0, d=-1 and is false. A string without two "/" or with non-numeric
	 * parts throws.
	 */
	private boolean endDateValidator(String startDate, String endDate) {
        int d, m;
        boolean status = false;
        String[] stDate, enDate;
        stDate = startDate.split("/");
        enDate = endDate.split("/");
        int stD = Integer.parseInt(stDate[0]);
        int stM = Integer.parseInt(stDate[1]);
        int eD = Integer.parseInt(enDate[0]);
        int eM = Integer.parseInt(enDate[1]);
        d = eD - stD;
        // Example of a negative result: "20/12/26" to "05/01/25" gives m = (25 - 26) * 12 + 1 - 12
        // = -23.
        m = (Integer.parseInt(enDate[2]) % 100 - Integer.parseInt(stDate[2]) % 100) * 12 + eM - stM;
        // A later month passes even with a smaller day. Within the same month the day must not go
        // back, and any negative m fails.
        if ((m >= 0 && d >= 0) || m > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Back closes the screen, as the back control does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
