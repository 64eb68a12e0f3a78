/*
 * Shows a month calendar with a marker for every stored entry and lists two kinds of entries,
 * quadrant rows and life wheel rows, for the day held in preferences. Tapping a row opens a dialog
 * that either edits it or only shows it. Saving writes the row to its local database and posts it
 * to a server, and only the server's success callback expands recurrences into extra local rows
 * and reloads the lists and markers. Broadcasts and the shared preference day, month and year
 * decide what is shown. A floating button starts a background task that copies rows not yet
 * recorded in the sync-status table into the device calendar, either by direct insert or through
 * insert intents handed to the Dashboard activity.
 */
package com.evlalor.sticker.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.github.ik024.calendar_lib.listeners.MonthViewClickListeners;
import com.evlalor.sticker.activity.CalendarDayViewActivity;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.activity.MonthView;
import com.evlalor.sticker.adapter.LifeWheelDataAdapter;
import com.evlalor.sticker.adapter.QuadrantDataAdapter;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.CalendarSyncStatus;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.CalenderSyncStatusModel;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import preferences.AimPreferences;

/**
 * The fragment's fields are shared by both edit dialogs, both broadcast receivers and both sync
 * tasks, so a value written by one path, such as myCalendar, dayToday or intentArrayList, is what
 * the next path reads.
 */
public class CalendarMonthFragment extends Fragment {
    private MonthView monthView;
    private ListView listviewLife, listviewQuadrant;
    /**
     * Life wheel rows for the selected day. The list views pass row positions that index into this
     * list, so whenever it is replaced the adapter must be rebuilt over the new list before the
     * next click.
     */
    private ArrayList<ModelLifeWheel> modelLifeWheels;
    /**
     * Quadrant rows for the selected day, replaced and indexed the same way as modelLifeWheels.
     */
    private ArrayList<ModelLifeWheel> modelLifeQuadrants;
    private AimPreferences preference;
    /**
     * One calendar shared by every date picker in both dialogs; each picked date overwrites it, so
     * the next picker opens on the date chosen last rather than on today.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Reassigned each time an edit dialog is built. The date-field click handlers read these
     * fields when clicked, so they always use the listeners of the dialog opened most recently.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = null;
    private DatePickerDialog.OnDateSetListener endDateListener = null;
    private DatePickerDialog startDatePicker, endDatePicker;
    /**
     * Day given to the entry being saved: preset from the tapped row and overwritten from the
     * start-date field during save when that field parses.
     */
    private int dayToday = 0;
    private QuadrantDatabase quadrantDatabase;
    private LifeWheelDatabase lifeWheelDatabase;
    private CalendarSyncStatus calendarSyncStatusDatabase;
    /**
     * receiver reacts to "changeCalDayEvent" broadcasts and receiverDate to
     * "changeCalDayEventForDate" broadcasts; both are registered against the host activity and
     * removed in onPause.
     */
    private BroadcastReceiver receiver, receiverDate;
    /**
     * One progress dialog reused by both sync tasks: shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressBar;

    private FloatingActionButton fabCalSync;
    /**
     * Insert intents collected during a sync on newer platform versions. Each sync's
     * doInBackground starts a fresh list, and writeDataToCal hands it to the Dashboard afterwards.
     */
    private ArrayList<Intent> intentArrayList;
    /**
     * Set to true when any row in a sync takes the intent path. Nothing here resets it, so once
     * true it stays true for the fragment's lifetime.
     */
    private boolean above23 = false;

    /**
     * Builds the sync progress dialog without showing it. It must exist before either sync task
     * runs, because onPreExecute calls setProgress and show on it. setCancelable(false) keeps the
     * back key from closing it while a sync runs.
     */
    private void startProgressBar() {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(false);
        progressBar.setTitle("Calendar Sync :");
        progressBar.setMessage("Please wait...");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view used below comes from this layout; the lookups return null if an id is
        // absent, and the later listener calls would then throw.
        View v = inflater.inflate(R.layout.activity_month_view, container, false);
        monthView = v.findViewById(R.id.calendar_month_view);
        listviewLife = v.findViewById(R.id.listviewLife);
        listviewQuadrant = v.findViewById(R.id.listviewQuadrant);
        fabCalSync = v.findViewById(R.id.fabCalSync);
        // Preferences supply the selected day, month and year used by every query here, and the
        // email sent with each upload.
        preference = AimPreferences.getInstance(getActivity());
        // Creates the progress dialog up front so that a sync started from the floating button
        // finds it ready.
        startProgressBar();

        // The three database handles must be assigned before refresh3DotsForEntireMonth below,
        // which queries the quadrant and life wheel databases at once.
        quadrantDatabase = QuadrantDatabase.getInstance(getActivity());
        lifeWheelDatabase = LifeWheelDatabase.getInstance(getActivity());
        calendarSyncStatusDatabase = CalendarSyncStatus.getInstance(getActivity());
        // Fills the month view markers for the preference month before any broadcast or click can
        // arrive.
        refresh3DotsForEntireMonth();

        IntentFilter filterDate = new IntentFilter("com.appslive.changeCalDayEventForDate");
        // Reloads both day lists for the preference date. The quadrant query takes only month and
        // day, while the life wheel query also takes the year.
        receiverDate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //for Quadrant
                if (modelLifeQuadrants != null) {
                    // Clears the old list, which the current adapter still holds, before the field
                    // is pointed at a freshly queried list.
                    modelLifeQuadrants.clear();
                }
                modelLifeQuadrants = quadrantDatabase.getDetails(preference.getMonth(), preference.getDay());
                listviewQuadrant.setAdapter(new QuadrantDataAdapter(getActivity(), modelLifeQuadrants));
                // Sizes the list to the total height of its rows so every row is laid out at once.
                setListViewHeightBasedOnItems(listviewQuadrant);

                //for Life Wheel
                if (modelLifeWheels != null) {
                    modelLifeWheels.clear();
                }
                modelLifeWheels = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(preference.getYear(), preference.getMonth(), preference.getDay());
                listviewLife.setAdapter(new LifeWheelDataAdapter(getActivity(), modelLifeWheels));
                setListViewHeightBasedOnItems(listviewLife);

            }
        };
        // Registered here against the activity, and registered again in onResume; onPause
        // unregisters both receivers.
        getActivity().registerReceiver(receiverDate, filterDate);


        IntentFilter filter = new IntentFilter("com.appslive.changeCalDayEvent");
        // Redraws the month markers when another screen reports that day events have changed.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent must carry a "status" string extra: a null extras bundle or a missing
                // key makes this call throw. The comparison ignores case, so "Changed" also
                // matches.
                if (intent.getExtras().getString("status").equalsIgnoreCase("changed")) {
                    // Passes day 1 to the month view before the markers are rebuilt.
                    monthView.selectDate(1);
                    refresh3DotsForEntireMonth();
                }
            }
        };

        getActivity().registerReceiver(receiver, filter);

        // Opens the chooser that starts the quadrant or life wheel sync.
        fabCalSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpForSyncEvents();
            }
        });


        // A long press opens the day view for the row's date. Month, year and day travel as
        // strings, "Date" repeats the day, and "From" tells the day view which list the row came
        // from.
        listviewQuadrant.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CalendarDayViewActivity.class);
                intent.putExtra("NumericMonth", "" + modelLifeQuadrants.get(i).getMonth());
                intent.putExtra("Year", "" + modelLifeQuadrants.get(i).getYear());
                intent.putExtra("Day", "" + modelLifeQuadrants.get(i).getDay());
                intent.putExtra("Date", "" + modelLifeQuadrants.get(i).getDay());
                intent.putExtra("From", "Quadrant");
                getActivity().startActivity(intent);
                return true;
            }
        });

        // A short tap opens the edit dialog for the tapped quadrant row; position i is passed on
        // so the dialog's delete button can remove that row from modelLifeQuadrants.
        listviewQuadrant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Preset so that a save whose start-date field cannot be split into a day still
                // has a day to store.
                dayToday = modelLifeQuadrants.get(i).getDay();
                boolean evStatus = !eventHasRecurrenceCount(modelLifeQuadrants.get(i));//editable only when the event does not recur
                popUpCalanderQuadrant(evStatus, modelLifeQuadrants.get(i).getTimeStamp(), modelLifeQuadrants.get(i).getActionRemark(), i, modelLifeQuadrants.get(i).getCategoryColor());

            }
        });

        // Same long-press behaviour as the quadrant list, with "LifeWheel" as the source.
        listviewLife.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), CalendarDayViewActivity.class);
                intent.putExtra("NumericMonth", "" + modelLifeWheels.get(i).getMonth());
                intent.putExtra("Year", "" + modelLifeWheels.get(i).getYear());
                intent.putExtra("Day", "" + modelLifeWheels.get(i).getDay());
                intent.putExtra("Date", "" + modelLifeWheels.get(i).getDay());
                intent.putExtra("From", "LifeWheel");

                getActivity().startActivity(intent);
                return true;
            }
        });

        // A short tap opens the life wheel edit dialog; rows with a non-zero recurrence count open
        // read-only.
        listviewLife.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dayToday = modelLifeWheels.get(i).getDay();

                boolean evStatus = !eventHasRecurrenceCount(modelLifeWheels.get(i));//editable only when the event does not recur
                popUpCalanderLifeWheel(evStatus, modelLifeWheels.get(i).getTimeStamp(), modelLifeWheels.get(i).getActionRemark(), i, modelLifeWheels.get(i).getCategoryColor());
            }
        });

        // Highlights the preference day when the view is first built.
        monthView.selectDate(preference.getDay());

        return v;
    }

    /**
     * Returns false when the count is null, empty, contains "null" in any of three casings, or
     * parses to 0; any other number, even a negative one, returns true. The null and "null" checks
     * run before Integer.parseInt, so "null" never reaches it, but any other non-numeric text such
     * as "abc" makes parseInt throw a NumberFormatException into the click listener. Example: "3"
     * gives true and "0" gives false.
     */
    private boolean eventHasRecurrenceCount(ModelLifeWheel event) {
        boolean retVal = true;
        String recurrence = event.getRecurrenceCount();
        if (recurrence == null || recurrence.length() == 0 || recurrence.contains("null") || recurrence.contains("NULL") || recurrence.contains("Null") || Integer.parseInt(recurrence) == 0) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Builds a two-button chooser. Each button starts its sync task and closes the chooser at
     * once, so the task keeps running and reports through the progress dialog.
     */
    private void popUpForSyncEvents() {

        final Dialog dailogcalander_events = new Dialog(getActivity());
        dailogcalander_events.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogcalander_events.setContentView(R.layout.pop_up_calendar_sync);

        // These attributes are read from the activity's window and changed in place; the same
        // three lines appear in both edit dialogs.
        WindowManager.LayoutParams wmlp = getActivity().getWindow().getAttributes();
        wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;


        dailogcalander_events.findViewById(R.id.Lifewheel_events).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string handed to execute reaches doInBackground as params, which the task
                // does not read.
                new SyncCalLifeWheel().execute("CalLifeWheel");
                dailogcalander_events.dismiss();
            }
        });
        dailogcalander_events.findViewById(R.id.Quadrant_events).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SyncCalQuadrant().execute("CalQuadrant");
                dailogcalander_events.dismiss();
            }
        });

        dailogcalander_events.show();
    }

    /**
     * Re-registers both receivers and the month view click listener each time the fragment
     * resumes, pairing with the unregister calls in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dailogcalander = new Dialog(getActivity());
        Dialog dailogcalanderLife = new Dialog(getActivity());
        if (dailogcalanderLife.isShowing()) {
            dailogcalanderLife.dismiss();
        }
        if (dailogcalander.isShowing()) {
            dailogcalander.dismiss();
        }

        // The filters use the same actions as the ones in onCreateView, so the same receivers hear
        // the same broadcasts.
        IntentFilter filterDate = new IntentFilter("com.appslive.changeCalDayEventForDate");
        IntentFilter filter = new IntentFilter("com.appslive.changeCalDayEvent");
        getActivity().registerReceiver(receiver, filter);
        getActivity().registerReceiver(receiverDate, filterDate);


        if (monthView != null) {
            // A fresh listener is attached on each resume because onPause removes it; its
            // dateClicked body is empty.
            monthView.registerClickListener(new MonthViewClickListeners() {
                @Override
                public void dateClicked(Date dateClicked) {
                }
            });
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * these calls rely on onResume having registered both.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(receiverDate);
        if (monthView != null) {
            monthView.unregisterClickListener();
        }
    }

    /**
     * Hands the collected insert intents to the host activity. The fragment must be hosted by
     * Dashboard, otherwise the cast throws ClassCastException.
     */
    private void writeDataToCal() {
        ((Dashboard) getActivity()).startCalendarIntents(intentArrayList);
    }

    /**
     * Builds one ACTION_INSERT intent for the calendar provider and appends it to intentArrayList,
     * which must already exist; the sync tasks create it first and call this from doInBackground.
     * beginTime and endTime must be decimal epoch-millisecond strings, otherwise Long.parseLong
     * throws NumberFormatException.
     */
    @SuppressLint("NewApi")
    public void addCalendarEventIntent(String beginTime, String endTime, String title, String description, String location, int count) {


        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);

        // Begin and end come from Calendar.getTimeInMillis values that the sync task turned into
        // strings.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(beginTime));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(endTime));
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        intent.putExtra(CalendarContract.Events.VISIBLE, 0);
        intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
        // The event time zone extra is fixed to "UTC" here, whereas the direct-insert path in the
        // sync tasks uses the device zone.
        intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, "UTC");

        // The intent is only stored; it is started later, after the task ends, through
        // writeDataToCal.
        intentArrayList.add(intent);
    }

    /**
     * Builds the quadrant edit dialog. evStatus decides whether inputs accept changes; timeStamp
     * keys the stored row, event is its remark text, i its position in modelLifeQuadrants and
     * categorycolour is carried into the saved row. Fields are filled from the stored row, then
     * pickers, delete, cancel and save are wired, and the dialog is shown last.
     */
    private void popUpCalanderQuadrant(boolean evStatus, String timeStamp, String event, int i, String categorycolour) {
        // Captured so delete and cancel can return the month view to the day that was selected
        // when the dialog opened.
        int oldDate = preference.getDay();

        final Dialog dailogcalander = new Dialog(getActivity());
        dailogcalander.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogcalander.setContentView(R.layout.pop_up_cal_day);

        final LinearLayout llRec = dailogcalander.findViewById(R.id.llRec);
        TextView txtHeader = dailogcalander.findViewById(R.id.txtHeader);
        final EditText et_eventname = dailogcalander.findViewById(R.id.et_eventname);
        final Spinner sp_recurrence = dailogcalander.findViewById(R.id.sp_recurrence);
        final TextView time_picker_start_time = dailogcalander.findViewById(R.id.time_picker_start_time);
        final TextView time_picker_end_time = dailogcalander.findViewById(R.id.time_picker_end_time);
        final TextView date_picker_start_time = dailogcalander.findViewById(R.id.date_picker_start_time);
        final TextView date_picker_end_time = dailogcalander.findViewById(R.id.date_picker_end_time);
        final EditText recurrence_count = dailogcalander.findViewById(R.id.recurrence_count);
        // With evStatus false the count field, spinner and name field are disabled, and each
        // picker click only raises the read-only toast.
        recurrence_count.setEnabled(evStatus);
        // "Recurrence" is the first entry and acts as the no-repeat choice: selecting it hides
        // llRec, while Daily, Weekly or Monthly show it.
        ArrayList<String> spinner_recurrence = new ArrayList<String>();
        spinner_recurrence.add("Recurrence");
        spinner_recurrence.add("Daily");
        spinner_recurrence.add("Weekly");
        spinner_recurrence.add("Monthly");
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, spinner_recurrence);
        adp2.setDropDownViewResource(R.layout.pinner_drop_down);
        sp_recurrence.setAdapter(adp2);
        sp_recurrence.setEnabled(evStatus);
        // When evStatus is false a selection only raises the read-only toast; otherwise llRec is
        // shown for the three repeat choices and hidden for anything else.
        sp_recurrence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    switch (sp_recurrence.getSelectedItem().toString()) {

                        case "Recurrence":
                            llRec.setVisibility(View.GONE);
                            break;
                        case "Daily":
                            llRec.setVisibility(View.VISIBLE);
                            break;
                        case "Weekly":
                            llRec.setVisibility(View.VISIBLE);
                            break;
                        case "Monthly":
                            llRec.setVisibility(View.VISIBLE);
                            break;
                        default:
                            llRec.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (evStatus) {
            txtHeader.setText("Update Event :");
        } else {
            txtHeader.setText("View Event :");
        }
        et_eventname.setText(event);
        et_eventname.setEnabled(evStatus);
        // Any failure while loading the stored row, such as no match for the timestamp, a null
        // recurrence or a stored time without a colon, is caught below and logged, leaving the
        // fields as already set.
        try {
            // stored timestamps may carry a trailing comma
            String localTs = timeStamp;
            // Only the last character is dropped, so "1699," becomes "1699" before the lookup.
            if (timeStamp.contains(",")) {
                localTs = localTs.substring(0, localTs.length() - 1);
            }
            ModelLifeWheel modelLifeWheel = quadrantDatabase.searchByTs(localTs);
            // A null recurrence throws here and skips all remaining field filling through the
            // catch below.
            String rec = modelLifeWheel.getRecurrence().toString();
            if (rec.contains("Daily") || rec.contains("Weekly") || rec.contains("Monthly")) {
                recurrence_count.setText(modelLifeWheel.getRecurrenceCount());
                llRec.setVisibility(View.VISIBLE);
                // Moves the stored recurrence to the front of the list the adapter was built over,
                // so the spinner starts on it. Example with "Weekly": at k = 2 it is removed and
                // re-added at 0, giving Weekly, Recurrence, Daily, Monthly, and the loop goes on
                // at k = 3 without meeting it again.
                for (int k = 0; k < spinner_recurrence.size(); k++) {
                    if (spinner_recurrence.get(k).equalsIgnoreCase(rec)) {
                        spinner_recurrence.remove(k);
                        spinner_recurrence.add(0, rec);
                    }
                }
            }

            // A stored end date with a slash is shown as it is; otherwise it is taken as a bare
            // day and completed with the row's month and year, so "7" becomes "7/" + month + "/" +
            // year.
            if (modelLifeWheel.getEndDate() != null) {
                if (modelLifeWheel.getEndDate().contains("/")) {
                    date_picker_end_time.setText("" + modelLifeWheel.getEndDate());
                } else {
                    date_picker_end_time.setText(modelLifeWheel.getEndDate() + "/" + modelLifeWheel.getMonth() + "/" + modelLifeWheel.getYear());
                }
            }
            if (modelLifeWheel.getStartDate() != null) {
                if (modelLifeWheel.getStartDate().contains("/")) {
                    date_picker_start_time.setText("" + modelLifeWheel.getStartDate());
                } else {
                    date_picker_start_time.setText(modelLifeWheel.getStartDate() + "/" + modelLifeWheel.getMonth() + "/" + modelLifeWheel.getYear());
                }
            }
            // Pads single-digit minutes: "9:5" is shown as "9:05" while "9:15" stays unchanged. A
            // time without a colon has no dat[1], and the index error lands in the catch.
            if (modelLifeWheel.getCompleteStartTime() != null) {
                String[] dat = modelLifeWheel.getCompleteStartTime().toString().split(":");
                if (dat[1].length() > 1) {
                    time_picker_start_time.setText("" + modelLifeWheel.getCompleteStartTime());
                } else {
                    time_picker_start_time.setText(dat[0] + ":" + "0" + dat[1]);
                }
            }

            if (modelLifeWheel.getCompleteEndTime() != null) {
                String[] dat = modelLifeWheel.getCompleteEndTime().toString().split(":");
                if (dat[1].length() > 1) {
                    time_picker_end_time.setText("" + modelLifeWheel.getCompleteEndTime());
                } else {
                    time_picker_end_time.setText(dat[0] + ":" + "0" + dat[1]);
                }
            }
            // A null count shows as "0", which eventHasRecurrenceCount treats as non-recurring.
            if (modelLifeWheel.getRecurrenceCount() != null) {
                recurrence_count.setText("" + modelLifeWheel.getRecurrenceCount());
            } else {
                recurrence_count.setText("0");
            }
        } catch (Exception e) {
            Log.e("Timestamp", "null");
        }

        // The picker opens on myCalendar's date and refuses days before now: the minimum is the
        // current time less one second. It uses whatever startDateListener holds when clicked,
        // which is assigned below before the dialog is shown.
        date_picker_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    startDatePicker = new DatePickerDialog(getActivity(), startDateListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    startDatePicker.show();
                }
            }
        });

        // Writes the picked date into myCalendar and into both start and end fields as dd/MM/yyyy,
        // so the end defaults to the new start and can only be moved later through its own picker.
        startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    date_picker_start_time.setText(sdf.format(myCalendar.getTime()));
                    date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                }
            }

        };

        // Opens the end-date picker with the same starting date and minimum as the start picker.
        date_picker_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    endDatePicker = new DatePickerDialog(getActivity(), endDateListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    endDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    endDatePicker.show();
                }
            }
        });

        // Needs a start date first. A picked end earlier than the start, judged by
        // endDateValidator, is replaced by the start date with a warning, so the end field never
        // shows an earlier date than the start.
        endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {

                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    if (date_picker_start_time.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Choose Start Date First", Toast.LENGTH_SHORT).show();
                    } else {
                        if (endDateValidator(date_picker_start_time.getText().toString(), sdf.format(myCalendar.getTime()))) {
                            date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                        } else {
                            date_picker_end_time.setText(date_picker_start_time.getText().toString());
                            Toast.makeText(getActivity(), "Set End date greater or equal to Start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

        };


        // Starts at the current time in 24-hour mode. The chosen time goes into both start and end
        // as H:mm with the minute padded, so 9:05 is written "9:05" and the hour is never padded.
        time_picker_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {

                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (selectedMinute < 10) {
                                time_picker_start_time.setText(selectedHour + ":" + "0" + selectedMinute);
                                time_picker_end_time.setText(selectedHour + ":" + "0" + selectedMinute);
                            } else {
                                time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                                time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                            }
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        // Sets only the end time, in the same H:mm form as the start picker.
        time_picker_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (selectedMinute < 10) {
                                time_picker_end_time.setText(selectedHour + ":" + "0" + selectedMinute);
                            } else {
                                time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                            }
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        Button btn_popcal_save = dailogcalander.findViewById(R.id.btn_popcal_save);

        WindowManager.LayoutParams wmlp = getActivity().getWindow().getAttributes();
        wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;
        // Sends the server delete, removes the local row by the raw timestamp, drops position i
        // from the in-memory list and rebuilds the adapter. The local removal does not wait for
        // the server; a failed request only shows a toast.
        dailogcalander.findViewById(R.id.btn_popcal_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEvent(modelLifeQuadrants.get(i).getId(), "remove_quadrant");
                quadrantDatabase.deleteSingleRow(timeStamp);
                modelLifeQuadrants.remove(i);
                listviewQuadrant.setAdapter(new QuadrantDataAdapter(getActivity(), modelLifeQuadrants));
                dailogcalander.dismiss();
                // Re-selects the day remembered when the dialog opened, then redraws the month
                // markers without the deleted entry.
                monthView.selectDate(oldDate);
                refresh3DotsForEntireMonth();
            }
        });

        // Closes without saving and restores the remembered day.
        dailogcalander.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogcalander.dismiss();
                monthView.selectDate(oldDate);
            }
        });

        // Saving passes, in order: the editable check, date and time parsing in
        // validateEntriesAndShowWarningIfRequired, a non-empty name, non-empty times, and
        // non-empty dates that endDateValidator accepts. The first failing check shows its toast
        // and stops.
        btn_popcal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time, so the day restored after saving is the preference day
                // of that moment rather than the one captured when the dialog opened.
                int oldDate = preference.getDay();
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                if (validateEntriesAndShowWarningIfRequired(date_picker_start_time.getText().toString(), time_picker_start_time.getText().toString(), date_picker_end_time.getText().toString(), time_picker_end_time.getText().toString())) {
                    if (et_eventname.getText().toString().length() > 0) {
                        if (time_picker_start_time.getText().toString().length() > 0 && time_picker_end_time.getText().toString().length() > 0) {
                            if (date_picker_start_time.getText().toString().length() > 0 && date_picker_end_time.getText().toString().length() > 0 && endDateValidator(date_picker_start_time.getText().toString(), date_picker_end_time.getText().toString())) {
                                // A new model is filled from the dialog fields instead of updating
                                // the stored row in place, so only the fields set below reach the
                                // database and the server.
                                ModelLifeWheel itemdetails = new ModelLifeWheel();
                                // Date and time fields are kept only if they hold the expected
                                // separator; otherwise an empty string is stored.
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
                                itemdetails.setCompleteEndTime("" + time_picker_end_time.getText().toString());
                                itemdetails.setCompleteStartTime("" + time_picker_start_time.getText().toString());
                                itemdetails.setRecurrence(sp_recurrence.getSelectedItem().toString());
                                itemdetails.setActionRemark("" + et_eventname.getText().toString());
                                // Preference months get 1 added wherever they feed the model, here
                                // and in the fallback below, while the model's month from a date
                                // string is taken as written.
                                itemdetails.setUpdatedDate("" + (preference.getMonth() + 1));
                                itemdetails.setTimeStamp("" + timeStamp);
                                // The year is the third part of the start date, so "07/03/Y" gives
                                // year Y; without a slash the preference year is used.
                                itemdetails.setYear(date_picker_start_time.getText().toString().contains("/") ? Integer.parseInt(date_picker_start_time.getText().toString().split("/")[2]) : preference.getYear());
                                if (date_picker_start_time.getText().toString().contains("/")) {
                                    itemdetails.setMonth(Integer.parseInt(date_picker_start_time.getText().toString().split("/")[1]));
                                } else {
                                    itemdetails.setMonth(preference.getMonth() + 1);
                                }
                                // The hour is the part of the start time before the colon, so
                                // "14:30" gives 14.
                                if (time_picker_start_time.getText().toString().contains(":")) {
                                    String[] dat = time_picker_start_time.getText().toString().split(":");
                                    itemdetails.setHour(Integer.parseInt(dat[0]));
                                } else {
                                    itemdetails.setHour(i);
                                }
                                itemdetails.setRecurrenceCount(recurrence_count.getText().toString());
                                // The day comes from the start date's first part; if parsing
                                // fails, dayToday keeps the day preset when the row was tapped.
                                try {
                                    String[] d = date_picker_start_time.getText().toString().split("/");
                                    dayToday = Integer.parseInt(d[0]);
                                } catch (Exception e) {

                                }

                                itemdetails.setDay(dayToday);
                                itemdetails.setCategoryColor("" + categorycolour);
                                // The category is copied from the stored row found by the
                                // unstripped timestamp, since the dialog does not edit it.
                                itemdetails.setCategory(quadrantDatabase.searchByTs(timeStamp).getCategory());
                                if (evStatus) {
                                    // Strips a trailing comma the same way as when loading, so the
                                    // update targets the same row that filled the dialog.
                                    String tmpTs = timeStamp;
                                    if (timeStamp.contains(",")) {
                                        tmpTs = tmpTs.substring(0, tmpTs.length() - 1);
                                    }
                                    quadrantDatabase.updateRowFromDayView(tmpTs, itemdetails);
                                } else {
                                    quadrantDatabase.insertDetails(getActivity(), itemdetails);
                                }
                                // Recurrence copies and the list reload run only in the server's
                                // success callback, so a failed request leaves just the single
                                // local update.
                                uploadOnServerQuadrant(itemdetails);
                                dailogcalander.dismiss();
                                monthView.selectDate(oldDate);
                                refresh3DotsForEntireMonth();
                            } else {
                                Toast.makeText(getActivity(), "Please check Start Date and End Date fields!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please fill time!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Event can't be empty!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        });

        dailogcalander.show();
    }

    /**
     * Re-selects the preference day, reloads both day lists from the databases, rebuilds both
     * adapters and resizes both lists. The month markers are refreshed separately.
     */
    private void updateBothListValues() {
        monthView.selectDate(preference.getDay());
        if (modelLifeQuadrants != null) {
            modelLifeQuadrants.clear();
        }
        if (modelLifeWheels != null) {
            modelLifeWheels.clear();
        }
        modelLifeQuadrants = quadrantDatabase.getDetails(preference.getMonth(), preference.getDay());
        modelLifeWheels = lifeWheelDatabase.searchByDAyMonthYearLifeWheel(preference.getYear(), preference.getMonth(), preference.getDay());
        listviewQuadrant.setAdapter(new QuadrantDataAdapter(getActivity(), modelLifeQuadrants));
        setListViewHeightBasedOnItems(listviewQuadrant);

        listviewLife.setAdapter(new LifeWheelDataAdapter(getActivity(), modelLifeWheels));
        setListViewHeightBasedOnItems(listviewLife);
    }

    /**
     * Compares d/M/y strings by folding month and year into one month count, month + 12 × year,
     * and accepting a later count or the same-or-later count with a day not smaller. Example: 28/1
     * to 3/2 of one year gives m = 1 and is accepted; 5/3 to 4/3 gives m = 0, d = −1 and is
     * refused. Strings with fewer than three parts or non-numeric parts throw.
     */
    private boolean endDateValidator(String startDate, String endDate) {
        boolean status = false;
        String[] stDate = startDate.split("/");
        String[] enDate = endDate.split("/");
        int stD = Integer.parseInt(stDate[0]);
        int stM = Integer.parseInt(stDate[1]) + 12 * Integer.parseInt(stDate[2]);
        int eD = Integer.parseInt(enDate[0]);
        int eM = Integer.parseInt(enDate[1]) + 12 * Integer.parseInt(enDate[2]);
        int d = eD - stD;
        int m = eM - stM;
        if ((m >= 0 && d >= 0) || m > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Inserts copies of a just-saved quadrant entry: the count minus one, since the saved row is
     * the first occurrence. A count that does not parse gives zero copies. The same model is
     * advanced and re-inserted on each pass, each time under a new timestamp from
     * CalendarFragrament.nextTimeStamp.
     */
    private void recurrenceQuadrant(ModelLifeWheel itemdetails) {
        int rec;
        try {
            rec = Integer.parseInt(itemdetails.getRecurrenceCount()) - 1;
            Log.e("rec", "QuadrantRecCount=" + rec + ", type=" + itemdetails.getRecurrence());
        } catch (Exception e) {
            rec = 0;
        }
        // A null recurrence throws at this switch; "Recurrence" and any other value match no case
        // and insert nothing.
        switch (itemdetails.getRecurrence()) {
            case "Daily":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    // Each pass moves one day forward while the day is below the value
                    // CalendarFragrament.daysInMonth returns for the item; otherwise it jumps to
                    // day 1 of the next month.
                    for (int i = 0; i < rec; i++) {
                        if (itemdetails.getDay() < CalendarFragrament.daysInMonth(itemdetails)) {
                            //For days
                            itemdetails.setDay(itemdetails.getDay() + 1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    // Only the day part of the date strings is incremented; month
                                    // and year are kept as written, and a string without a slash
                                    // is left as is.
                                    itemdetails.setStartDate((Integer.parseInt(dt[0]) + 1) + "/" + dt[1] + "/" + dt[2]);
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate((Integer.parseInt(dte[0]) + 1) + "/" + dte[1] + "/" + dte[2]);
                                }

                            } catch (Exception e) {

                            }

                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            //For month
                            itemdetails.setDay(1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    // Moves the date string to day 1 of the next month: month M
                                    // becomes M % 12 + 1 and the year grows by M / 12, so month 12
                                    // of year Y becomes 1/1/(Y+1) and month 5 becomes 1/6/Y.
                                    itemdetails.setStartDate(1 + "/" + (Integer.parseInt(dt[1]) % 12 + 1) + "/" + (Integer.parseInt(dt[2]) + Integer.parseInt(dt[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(1 + "/" + (Integer.parseInt(dte[1]) % 12 + 1) + "/" + (Integer.parseInt(dte[2]) + Integer.parseInt(dte[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            // Year is updated before the month because it uses the old month:
                            // month 12 adds one year and then becomes 1.
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            // The updated-date field follows the new month number.
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());

                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }
                break;
            case "Weekly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // A week step stays in the month when day + 7 does not exceed the value
                        // CalendarFragrament.daysInMonth returns, so day 23 with 30 becomes day
                        // 30.
                        if ((itemdetails.getDay() + 7) <= CalendarFragrament.daysInMonth(itemdetails)) {

                            itemdetails.setDay(itemdetails.getDay() + 7);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    // The date strings take the new day, which was already
                                    // advanced above.
                                    itemdetails.setStartDate((itemdetails.getDay()) + "/" + dt[1] + "/" + dt[2]);
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + dte[1] + "/" + dte[2]);
                                }

                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            // The overflow is the day in the next month: day 27 with a month
                            // length of 30 gives 34 − 30 = 4. The length is taken before month and
                            // year move on.
                            int dayAfter7Days = ((itemdetails.getDay() + 7) - CalendarFragrament.daysInMonth(itemdetails));
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());
                            itemdetails.setDay(dayAfter7Days);

                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    // The year here comes from the string's own year and old
                                    // month, so month 12 of year Y becomes "4/1/(Y+1)".
                                    itemdetails.setStartDate((dayAfter7Days) + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(dt[2]) + Integer.parseInt(dt[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(dayAfter7Days + "/" + itemdetails.getMonth() + "/" + (Integer.parseInt(dte[2]) + Integer.parseInt(dte[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }

                break;
            case "Monthly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {

                        // Monthly steps keep the day and move the month; after month 12 the year
                        // grows and the month restarts at 1.
                        if (itemdetails.getMonth() < 12) {

                            itemdetails.setMonth((itemdetails.getMonth() + 1));
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());

                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    // Date strings are rebuilt from day, month and year without
                                    // zero padding, e.g. day 5, month 4 gives "5/4/" + year.
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            itemdetails.setMonth(1);
                            itemdetails.setYear(itemdetails.getYear() + 1);
                            itemdetails.setUpdatedDate("" + 1);
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }

                break;
        }
        // Redraws the month markers once after all copies are inserted.
        refresh3DotsForEntireMonth();
    }

    /**
     * Asks the host Dashboard to replace this fragment with a new CalendarFragrament; the cast
     * needs a Dashboard host.
     */
    public void goBack() {
        ((Dashboard) getActivity()).changeFragment(new CalendarFragrament(), "Calendar- Focus -30-20-10", "TM");
    }

    /**
     * Collects every quadrant and life wheel row for the preference month, life wheel rows first,
     * turns each into a midnight Date and hands the list to the month view. Several rows on one
     * day give duplicate dates, which are passed on as they are.
     */
    private void refresh3DotsForEntireMonth() {
        ArrayList<ModelLifeWheel> modelLifeQuadrants3Dots = quadrantDatabase.getDetails(getActivity(), preference.getMonth());
        ArrayList<ModelLifeWheel> modelLifeWheels3Dots = lifeWheelDatabase.getDetails(getActivity(), preference.getMonth());


        ArrayList<ModelLifeWheel> eve = new ArrayList<>();
        for (int i = 0; i < modelLifeWheels3Dots.size(); i++) {
            eve.add(modelLifeWheels3Dots.get(i));
        }
        for (int k = 0; k < modelLifeQuadrants3Dots.size(); k++) {
            eve.add(modelLifeQuadrants3Dots.get(k));
        }

        List<Date> eventList = getEventList(eve);
        monthView.setEventList(eventList, this);
    }

    /**
     * Rebuilds the life wheel adapter and the markers from the in-memory day lists instead of the
     * databases, so both lists must be non-null when it is called.
     */
    public void refreshValues() {
        listviewLife.setAdapter(new LifeWheelDataAdapter(getActivity(), modelLifeWheels));
        setListViewHeightBasedOnItems(listviewLife);


        ArrayList<ModelLifeWheel> eve = new ArrayList<>();
        for (int i = 0; i < modelLifeWheels.size(); i++) {
            eve.add(modelLifeWheels.get(i));
        }
        for (int k = 0; k < modelLifeQuadrants.size(); k++) {
            eve.add(modelLifeQuadrants.get(k));
        }

        List<Date> eventList = getEventList(eve);
        monthView.setEventList(eventList, this);

    }

    /**
     * Sets a list's height to the sum of its measured rows plus one divider between each pair.
     * Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. Returns false only
     * when no adapter is set, and also true when a NullPointerException is caught midway.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            try {
                int numberOfItems = listAdapter.getCount();
                // Get total height of all items.
                int totalItemsHeight = 0;
                for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                    // Each row view is built fresh and measured with measure(0, 0), which is an
                    // unspecified spec, so every row reports its natural height.
                    View item = listAdapter.getView(itemPos, null, listView);
                    item.measure(0, 0);
                    totalItemsHeight += item.getMeasuredHeight();
                }
                // Get total height of all item dividers.
                int totalDividersHeight = listView.getDividerHeight() *
                        (numberOfItems - 1);
                // Set list height.
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalItemsHeight + totalDividersHeight;
                listView.setLayoutParams(params);
                listView.requestLayout();
                return true;
            } catch (NullPointerException e) {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Converts each entry's one-based month to the zero-based month Calendar expects by
     * subtracting one. The parameter holds the merged list, not the quadrant field of the same
     * name.
     */
    private List<Date> getEventList(ArrayList<ModelLifeWheel> modelLifeQuadrants) {
        List<Date> eventList = new ArrayList<>();
        for (int i = 0; i < modelLifeQuadrants.size(); i++) {
            eventList.add(getDate(modelLifeQuadrants.get(i).getYear(), modelLifeQuadrants.get(i).getMonth() - 1, modelLifeQuadrants.get(i).getDay()));
        }
        return eventList;
    }

    /**
     * Returns local midnight of the given date. Calendar is lenient by default, so an out-of-range
     * day such as 32 rolls into the next month rather than failing.
     */
    private Date getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Builds the life wheel edit dialog with the same fields, pickers and checks as the quadrant
     * dialog. Unlike it, the spinner listener ignores evStatus, delete and cancel do not re-select
     * a day, and save copies the stored row's spinner value, satisfaction, category and
     * CURRENT_TS, which the dialog cannot edit.
     */
    private void popUpCalanderLifeWheel(boolean evStatus, String timeStamp, String event, final int i, String categorycolour) {

        final Dialog dailogcalanderLife = new Dialog(getActivity());
        dailogcalanderLife.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogcalanderLife.setContentView(R.layout.pop_up_cal_day);

        final LinearLayout llRec = dailogcalanderLife.findViewById(R.id.llRec);
        TextView txtHeader = dailogcalanderLife.findViewById(R.id.txtHeader);
        final EditText et_eventname = dailogcalanderLife.findViewById(R.id.et_eventname);
        final Spinner sp_recurrence = dailogcalanderLife.findViewById(R.id.sp_recurrence);
        final TextView time_picker_start_time = dailogcalanderLife.findViewById(R.id.time_picker_start_time);
        final TextView time_picker_end_time = dailogcalanderLife.findViewById(R.id.time_picker_end_time);
        final TextView date_picker_start_time = dailogcalanderLife.findViewById(R.id.date_picker_start_time);
        final TextView date_picker_end_time = dailogcalanderLife.findViewById(R.id.date_picker_end_time);
        final EditText recurrence_count = dailogcalanderLife.findViewById(R.id.recurrence_count);
        recurrence_count.setEnabled(evStatus);
        ArrayList<String> spinner_recurrence = new ArrayList<String>();
        spinner_recurrence.add("Recurrence");
        spinner_recurrence.add("Daily");
        spinner_recurrence.add("Weekly");
        spinner_recurrence.add("Monthly");
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, spinner_recurrence);
        adp2.setDropDownViewResource(R.layout.pinner_drop_down);
        sp_recurrence.setAdapter(adp2);
        sp_recurrence.setEnabled(evStatus);
        // Shows llRec for Daily, Weekly or Monthly and hides it otherwise; the spinner itself is
        // already disabled when evStatus is false.
        sp_recurrence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (sp_recurrence.getSelectedItem().toString()) {

                    case "Recurrence":
                        llRec.setVisibility(View.GONE);
                        break;
                    case "Daily":
                        llRec.setVisibility(View.VISIBLE);
                        break;
                    case "Weekly":
                        llRec.setVisibility(View.VISIBLE);
                        break;
                    case "Monthly":
                        llRec.setVisibility(View.VISIBLE);
                        break;
                    default:
                        llRec.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        if (evStatus) {
            txtHeader.setText("Update Event :");
        } else {
            txtHeader.setText("View Event :");
        }
        et_eventname.setText(event);
        et_eventname.setEnabled(evStatus);
        // Failures while loading, such as no row for the timestamp or a null recurrence, are
        // caught and logged, leaving fields unfilled.
        try {
            // stored timestamps may carry a trailing comma
            String localTs = timeStamp;
            if (timeStamp.contains(",")) {
                localTs = localTs.substring(0, localTs.length() - 1);
            }
            // The lookup uses the timestamp with any trailing comma removed, as in the quadrant
            // dialog.
            ModelLifeWheel searchByTimestamp = lifeWheelDatabase.searchByTimeS(localTs);
            String rec = searchByTimestamp.getRecurrence().toString();
            if (rec.contains("Daily") || rec.contains("Weekly") || rec.contains("Monthly")) {
                recurrence_count.setText(searchByTimestamp.getRecurrenceCount());
                llRec.setVisibility(View.VISIBLE);
                // Moves the stored recurrence to the front of the spinner list so the spinner
                // opens on it.
                for (int k = 0; k < spinner_recurrence.size(); k++) {
                    if (spinner_recurrence.get(k).equalsIgnoreCase(rec)) {
                        spinner_recurrence.remove(k);
                        spinner_recurrence.add(0, rec);
                    }
                }
            }
            // End and start dates without a slash are completed with the row's month and year, as
            // in the quadrant dialog.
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
            // Single-digit minutes are padded, so "9:5" shows as "9:05".
            if (searchByTimestamp.getCompleteStartTime() != null) {
                String[] dat = searchByTimestamp.getCompleteStartTime().toString().split(":");
                if (dat[1].length() > 1) {
                    time_picker_start_time.setText("" + searchByTimestamp.getCompleteStartTime());
                } else {
                    time_picker_start_time.setText(dat[0] + ":" + "0" + dat[1]);
                }
            }
            if (searchByTimestamp.getCompleteEndTime() != null) {
                String[] dat = searchByTimestamp.getCompleteEndTime().toString().split(":");
                if (dat[1].length() > 1) {
                    time_picker_end_time.setText("" + searchByTimestamp.getCompleteEndTime());
                } else {
                    time_picker_end_time.setText(dat[0] + ":" + "0" + dat[1]);
                }
            }
            if (searchByTimestamp.getRecurrenceCount() != null) {
                recurrence_count.setText("" + searchByTimestamp.getRecurrenceCount());
            } else {
                recurrence_count.setText("0");
            }
        } catch (Exception e) {
            Log.e("Timestamp", "null");
        }
        // Date pickers refuse days before now and share myCalendar with every other picker in the
        // fragment.
        date_picker_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    startDatePicker = new DatePickerDialog(getActivity(), startDateListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    startDatePicker.show();
                }
            }
        });

        // A picked start date fills both date fields, so the end starts equal to the start.
        startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {

                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    date_picker_start_time.setText(sdf.format(myCalendar.getTime()));
                    date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                }
            }

        };

        date_picker_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    endDatePicker = new DatePickerDialog(getActivity(), endDateListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    endDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    endDatePicker.show();
                }
            }
        });


        // An end earlier than the start is replaced by the start date with a warning, and an empty
        // start blocks the pick.
        endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    if (date_picker_start_time.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Choose Start Date First", Toast.LENGTH_SHORT).show();
                    } else {
                        if (endDateValidator(date_picker_start_time.getText().toString(), sdf.format(myCalendar.getTime()))) {
                            date_picker_end_time.setText(sdf.format(myCalendar.getTime()));
                        } else {
                            date_picker_end_time.setText(date_picker_start_time.getText().toString());
                            Toast.makeText(getActivity(), "Set End date greater or equal to Start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        };


        // Start time sets both times; minutes below 10 are padded.
        time_picker_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {

                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (selectedMinute < 10) {
                                time_picker_start_time.setText(selectedHour + ":" + "0" + selectedMinute);
                                time_picker_end_time.setText(selectedHour + ":" + "0" + selectedMinute);
                            } else {
                                time_picker_start_time.setText(selectedHour + ":" + selectedMinute);
                                time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                            }
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        // End time sets only the end field.
        time_picker_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (selectedMinute < 10) {
                                time_picker_end_time.setText(selectedHour + ":" + "0" + selectedMinute);
                            } else {
                                time_picker_end_time.setText(selectedHour + ":" + selectedMinute);
                            }
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        final Button btn_popcal_save = dailogcalanderLife.findViewById(R.id.btn_popcal_save);

        WindowManager.LayoutParams wmlp = getActivity().getWindow().getAttributes();
        wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;
        // The dialog is shown before its buttons are wired; clicks are handled on the main thread
        // after this method returns, so the listeners are in place before any click.
        dailogcalanderLife.show();
        dailogcalanderLife.findViewById(R.id.btn_popcal_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes on the server by row id and locally by the raw timestamp, then drops
                // position i and rebuilds the adapter without waiting for the server reply.
                deleteEvent(modelLifeWheels.get(i).getId(), "remove_life_wheel");
                lifeWheelDatabase.deleteSingleRow(timeStamp);
                modelLifeWheels.remove(i);
                listviewLife.setAdapter(new LifeWheelDataAdapter(getActivity(), modelLifeWheels));
                dailogcalanderLife.dismiss();


                refresh3DotsForEntireMonth();
            }
        });

        dailogcalanderLife.findViewById(R.id.btn_popcal_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogcalanderLife.dismiss();
            }
        });

        // Same chain of checks as the quadrant save, each failing check showing its toast.
        btn_popcal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!evStatus) {
                    showRecurringEventEditDisabledToast();
                } else {
                if (validateEntriesAndShowWarningIfRequired(date_picker_start_time.getText().toString(), time_picker_start_time.getText().toString(), date_picker_end_time.getText().toString(), time_picker_end_time.getText().toString())) {
                    if (et_eventname.getText().toString().length() > 0) {
                        if (time_picker_start_time.getText().toString().length() > 0 && time_picker_end_time.getText().toString().length() > 0) {
                            if (date_picker_start_time.getText().toString().length() > 0 && date_picker_end_time.getText().toString().length() > 0 && endDateValidator(date_picker_start_time.getText().toString(), date_picker_end_time.getText().toString())) {
                                // Fetched by the unstripped timestamp to copy the fields the
                                // dialog cannot edit into the new model.
                                ModelLifeWheel searchByTimestamp = lifeWheelDatabase.searchByTimeS(timeStamp);
                                ModelLifeWheel itemdetails = new ModelLifeWheel();
                                itemdetails.setStartDate(date_picker_start_time.getText().toString().contains("/") ? "" + date_picker_start_time.getText().toString() : "");

                                itemdetails.setEndDate(date_picker_end_time.getText().toString().contains("/") ? "" + date_picker_end_time.getText().toString() : "");
                                itemdetails.setStartTime(time_picker_start_time.getText().toString().contains(":") ? "" + time_picker_start_time.getText().toString() : "");
                                itemdetails.setEndTime(time_picker_end_time.getText().toString().contains(":") ? "" + time_picker_end_time.getText().toString() : "");

                                itemdetails.setCompleteEndTime("" + time_picker_end_time.getText().toString());
                                itemdetails.setCompleteStartTime("" + time_picker_start_time.getText().toString());
                                itemdetails.setRecurrence(sp_recurrence.getSelectedItem().toString());
                                itemdetails.setActionRemark("" + et_eventname.getText().toString());
                                itemdetails.setUpdatedDate("" + (preference.getMonth() + 1));
                                itemdetails.setTimeStamp("" + timeStamp);
                                itemdetails.setRecurrenceCount("" + recurrence_count.getText().toString());
                                itemdetails.setCategoryColor("" + categorycolour);

                                itemdetails.setSpinnerValue(searchByTimestamp.getSpinnerValue());
                                itemdetails.setSatisfy(searchByTimestamp.getSatisfy());
                                itemdetails.setCategory(searchByTimestamp.getCategory());
                                itemdetails.setCurrentTs(searchByTimestamp.getCurrentTs());


                                // Day, month and year all come from the start date; if any part
                                // fails, the following setters are skipped and dayToday keeps the
                                // tapped row's day.
                                try {
                                    String[] d = date_picker_start_time.getText().toString().split("/");
                                    dayToday = Integer.parseInt(d[0]);
                                    itemdetails.setMonth(Integer.parseInt(d[1]));
                                    itemdetails.setYear(Integer.parseInt(d[2]));
                                } catch (Exception e) {

                                }

                                itemdetails.setDay(dayToday);
                                if (time_picker_start_time.getText().toString().contains(":")) {
                                    String[] dat = time_picker_start_time.getText().toString().split(":");
                                    itemdetails.setHour(Integer.parseInt(dat[0]));
                                } else {
                                    itemdetails.setHour(i);
                                }
                                // The stored row is updated under the timestamp stripped of a
                                // trailing comma.
                                if (evStatus) {
                                    String tmpTs = timeStamp;
                                    if (timeStamp.contains(",")) {
                                        tmpTs = tmpTs.substring(0, tmpTs.length() - 1);
                                    }
                                    lifeWheelDatabase.updateRowFromDayView(tmpTs, itemdetails);
                                } else {
                                    lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                                }
                                // The raw timestamp is sent separately because the upload's
                                // TimeStamp parameter is taken from this argument, not from the
                                // model.
                                uploadOnServerLifeWheel(itemdetails, timeStamp);
                                dailogcalanderLife.dismiss();
                                refresh3DotsForEntireMonth();
                            } else {
                                Toast.makeText(getActivity(), "Please check Start Date and End Date fields!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please fill time!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Event can't be empty!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        });

    }


    /**
     * Posts a form with "rule" and "id" through the shared Volley queue. The response is only
     * logged, and an error only shows a toast; no local state depends on either.
     */
    private void deleteEvent(final String id , final String rule) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/api/functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("calbug", "deleteResponse=" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Event could not be deleted on the server!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", rule);
                params.put("id", "" + id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Posts the full life wheel row with rule "set_life_wheel_data" and the user's email. Volley
     * delivers the callbacks on the main thread. On success the recurrence copies are inserted
     * first, so the reloads that follow see them; the error path only shows a toast.
     */
    private void uploadOnServerLifeWheel(final ModelLifeWheel modelLifeWheel, final String timeStamp) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/api/functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                recurrenceLifeWheel(modelLifeWheel);
                // modelLifeWheels is pointed at the month's rows here, then updateBothListValues
                // replaces it with the day's rows again.
                modelLifeWheels.clear();
                modelLifeWheels = lifeWheelDatabase.getDetails(getActivity(), preference.getMonth());
                updateBothListValues();
                refresh3DotsForEntireMonth();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Event could not be saved on the server!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // Every value is turned into a string with "" + ..., so a null field is sent as
                // the text "null".
                params.put("email", "" + preference.getEmail());
                params.put("rule", "set_life_wheel_data");
                params.put("UpdatedDate", "" + modelLifeWheel.getUpdatedDate());
                params.put("ActionRemark", "" + modelLifeWheel.getActionRemark());
                params.put("TimeStamp", "" + timeStamp);
                params.put("Category", "" + modelLifeWheel.getCategory());
                params.put("CategoryColor", "" + modelLifeWheel.getCategoryColor());
                params.put("YEAR", "" + modelLifeWheel.getYear());
                params.put("MONTH", "" + modelLifeWheel.getMonth());
                params.put("DAY", "" + modelLifeWheel.getDay());
                params.put("HOUR", "" + modelLifeWheel.getHour());
                params.put("RECURRENCE", "" + modelLifeWheel.getRecurrence());
                params.put("StartDate", "" + modelLifeWheel.getStartDate());
                params.put("EndDate", "" + modelLifeWheel.getEndDate());
                params.put("StartTime", "" + modelLifeWheel.getStartTime());
                params.put("EndTime", "" + modelLifeWheel.getEndTime());
                params.put("CURRENT_TS", "" + modelLifeWheel.getCurrentTs());
                params.put("COMPLETE_START_TIME", "" + modelLifeWheel.getCompleteStartTime());
                params.put("COMPLETE_END_TIME", "" + modelLifeWheel.getCompleteEndTime());
                params.put("Recurrence_Count", "" + modelLifeWheel.getRecurrenceCount());

                params.put("SpinnerValue", "" + modelLifeWheel.getSpinnerValue());
                params.put("SatisfactionLevel", "" + modelLifeWheel.getSatisfy());
                params.put("Rate", "" + modelLifeWheel.getRate());

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Posts the quadrant row with rule "set_quadrant". It sends the same fields as the life wheel
     * upload except spinner value, satisfaction and rate, and takes TimeStamp from the model.
     */
    private void uploadOnServerQuadrant(final ModelLifeWheel modelLifeWheel) {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/api/functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // Recurrence copies are inserted before the day lists reload, so new copies on the
                // selected day appear at once.
                recurrenceQuadrant(modelLifeWheel);
                updateBothListValues();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Event could not be saved on the server!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("email", "" + preference.getEmail());
                params.put("rule", "set_quadrant");
                params.put("UpdatedDate", "" + modelLifeWheel.getUpdatedDate());
                params.put("ActionRemark", "" + modelLifeWheel.getActionRemark());
                params.put("TimeStamp", "" + modelLifeWheel.getTimeStamp());
                params.put("Category", "" + modelLifeWheel.getCategory());
                params.put("CategoryColor", "" + modelLifeWheel.getCategoryColor());
                params.put("YEAR", "" + modelLifeWheel.getYear());
                params.put("MONTH", "" + modelLifeWheel.getMonth());
                params.put("DAY", "" + modelLifeWheel.getDay());
                params.put("HOUR", "" + modelLifeWheel.getHour());
                params.put("RECURRENCE", "" + modelLifeWheel.getRecurrence());
                params.put("StartDate", "" + modelLifeWheel.getStartDate());
                params.put("EndDate", "" + modelLifeWheel.getEndDate());
                params.put("StartTime", "" + modelLifeWheel.getStartTime());
                params.put("EndTime", "" + modelLifeWheel.getEndTime());
                params.put("CURRENT_TS", "" + modelLifeWheel.getCurrentTs());
                params.put("COMPLETE_START_TIME", "" + modelLifeWheel.getCompleteStartTime());
                params.put("COMPLETE_END_TIME", "" + modelLifeWheel.getCompleteEndTime());
                params.put("Recurrence_Count", "" + modelLifeWheel.getRecurrenceCount());

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Life wheel counterpart of recurrenceQuadrant with the same stepping rules, inserting into
     * lifeWheelDatabase; the count minus one copies are added and an unparsable count adds none.
     */
    private void recurrenceLifeWheel(ModelLifeWheel itemdetails) {
        int rec;
        try {
            rec = Integer.parseInt(itemdetails.getRecurrenceCount()) - 1;
            Log.e("rec", "LifeWheelRecCount=" + rec + ", type=" + itemdetails.getRecurrence());

        } catch (Exception e) {
            rec = 0;
        }
        switch (itemdetails.getRecurrence()) {
            case "Daily":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {

                        // Daily steps advance one day until the value
                        // CalendarFragrament.daysInMonth returns is reached, then jump to day 1 of
                        // the next month.
                        if (itemdetails.getDay() < CalendarFragrament.daysInMonth(itemdetails)) {
                            //For days
                            itemdetails.setDay(itemdetails.getDay() + 1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate((Integer.parseInt(dt[0]) + 1) + "/" + dt[1] + "/" + dt[2]);
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate((Integer.parseInt(dte[0]) + 1) + "/" + dte[1] + "/" + dte[2]);
                                }

                            } catch (Exception e) {

                            }

                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            //For month
                            itemdetails.setDay(1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    // Month 12 wraps to month 1 and adds one year, from 12 % 12 +
                                    // 1 and 12 / 12.
                                    itemdetails.setStartDate(1 + "/" + (Integer.parseInt(dt[1]) % 12 + 1) + "/" + (Integer.parseInt(dt[2]) + Integer.parseInt(dt[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(1 + "/" + (Integer.parseInt(dte[1]) % 12 + 1) + "/" + (Integer.parseInt(dte[2]) + Integer.parseInt(dte[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());

                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }
                break;
            case "Weekly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Weekly steps add 7 days while the result fits the month.
                        if ((itemdetails.getDay() + 7) <= CalendarFragrament.daysInMonth(itemdetails)) {
                            itemdetails.setDay(itemdetails.getDay() + 7);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate((itemdetails.getDay()) + "/" + dt[1] + "/" + dt[2]);
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + dte[1] + "/" + dte[2]);
                                }

                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            // Overflow day in the next month, e.g. day 27 with a month of 30 gives
                            // 4.
                            int dayAfter7Days = ((itemdetails.getDay() + 7) - CalendarFragrament.daysInMonth(itemdetails));
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());
                            itemdetails.setDay(dayAfter7Days);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String[] dt = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate((dayAfter7Days) + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(dt[2]) + Integer.parseInt(dt[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String[] dte = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(dayAfter7Days + "/" + itemdetails.getMonth() + "/" + (Integer.parseInt(dte[2]) + Integer.parseInt(dte[1]) / 12));
                                }

                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }

                break;
            case "Monthly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Monthly steps keep the day; after month 12 the year grows by one and the
                        // month restarts at 1.
                        if (itemdetails.getMonth() < 12) {
                            itemdetails.setMonth(itemdetails.getMonth() + 1);
                            itemdetails.setUpdatedDate("" + itemdetails.getMonth());
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        } else {
                            itemdetails.setMonth(1);
                            itemdetails.setYear(itemdetails.getYear() + 1);
                            itemdetails.setUpdatedDate("" + 1);
                            itemdetails.setTimeStamp(CalendarFragrament.nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                                }

                            } catch (Exception e) {

                            }
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        }
                    }
                }
                break;
        }
        // Redraws the month markers after all copies are stored.
        refresh3DotsForEntireMonth();
    }

    private void showRecurringEventEditDisabledToast(){
        Toast.makeText(getActivity(), "Recurring Event can be modified at device calendar only!", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the date check first and the time check only if the date check passed, so at most one
     * of their toasts appears. Returns true only when both pass.
     */
    private boolean validateEntriesAndShowWarningIfRequired(String startDate, String startTime, String endDate, String endTime) {
        boolean retVal = true;
        if(retVal && validateStartEndDateAndShowWarningIfRequired(startDate, endDate)){
            retVal = true;
        }else{
            retVal = false;
        }
        if(retVal && validateStartEndTimeAndShowWarningIfRequired(startDate + " " + startTime, endDate + " " + endTime)){
            retVal = true;
        }else{
            retVal = false;
        }
        return retVal;
    }

    /**
     * Parses both fields as dd/MM/yyyy. An end before the start fails with a toast; an empty or
     * unparsable field fails without one. Equal dates pass.
     */
    private boolean validateStartEndDateAndShowWarningIfRequired(String startDate, String endDate) {
        boolean retVal = true;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            if (sdf.parse(endDate).before(sdf.parse(startDate))){
                // Showing WarningToast
                Toast.makeText(getActivity(), "Start Date can't be less than end Date!", Toast.LENGTH_LONG).show();
                retVal = false;
            }
        }catch (Exception e){
          retVal = false;
        }
        return retVal;
    }

    /**
     * Each argument joins a date and a time, like "05/03/Y 9:30", so times on different days
     * compare by full moment and an equal start and end pass.
     */
    private boolean validateStartEndTimeAndShowWarningIfRequired(String startTime, String endTime) {
        boolean retVal = true;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy H:m");
            if (sdf.parse(endTime).before(sdf.parse(startTime))){
                // Showing WarningToast
                Toast.makeText(getActivity(), "Start Time can't be less than end Time!", Toast.LENGTH_LONG).show();
                retVal = false;
            }
        }catch (Exception e){
            retVal = false;
        }
        return retVal;
    }


    /**
     * Copies quadrant rows not yet in the sync-status table into the device calendar. On SDK
     * levels above M it queues insert intents for the Dashboard; otherwise it inserts directly
     * through the ContentResolver. Either way each processed row's timestamp is recorded with
     * status "1", so later syncs skip it.
     */
    private class SyncCalQuadrant extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole sync.
            progressBar.setProgress(0);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Read once before the loop, so statuses written during this run are not seen and rows
            // sharing a timestamp are each processed.
            ArrayList<CalenderSyncStatusModel> allTimeStamp = calendarSyncStatusDatabase.getAllTs();
            boolean isAvailable = false;
            ArrayList<ModelLifeWheel> modelLifeQuadrantsCalDataSync = quadrantDatabase.getAllRows();
            // A fresh list per run, filled by addCalendarEventIntent and read by writeDataToCal
            // after the task ends.
            intentArrayList = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < modelLifeQuadrantsCalDataSync.size(); i++) {
                publishProgress(i);
                // Linear search of the statuses; setting k to the size ends the loop on a match,
                // so isAvailable is true only if this row's timestamp was found, ignoring case.
                // With no statuses the loop does not run and isAvailable stays false.
                for (int k = 0; k < allTimeStamp.size(); k++) {
                    if (allTimeStamp.get(k).getTimeStamp().equalsIgnoreCase(modelLifeQuadrantsCalDataSync.get(i).getTimeStamp())){
                        isAvailable = true;
                        k = allTimeStamp.size();
                    }else{
                        isAvailable = false;
                    }
                }
                if(!isAvailable){
                    // SDK_INT above M means API 24 or later.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        above23 = true;
                        // Start date is split as d/M/y and start time as H:m; the month loses 1
                        // for Calendar. A row without these separators throws here and ends the
                        // task.
                        String[] std = modelLifeQuadrantsCalDataSync.get(i).getStartDate().split("/");
                        String[] stt = modelLifeQuadrantsCalDataSync.get(i).getStartTime().split(":");
                        Calendar beginCal = Calendar.getInstance();
                        beginCal.set(Integer.parseInt(std[2]), Integer.parseInt(std[1]) - 1, Integer.parseInt(std[0]), Integer.parseInt(stt[0]), Integer.parseInt(stt[1]));
                        String sttm = "" + beginCal.getTimeInMillis();
                        String[] endd = modelLifeQuadrantsCalDataSync.get(i).getEndDate().split("/");
                        String[] endt = modelLifeQuadrantsCalDataSync.get(i).getEndTime().split(":");
                        Calendar endCal = Calendar.getInstance();
                        endCal.set(Integer.parseInt(endd[2]), Integer.parseInt(endd[1]) - 1, Integer.parseInt(endd[0]), Integer.parseInt(endt[0]), Integer.parseInt(endt[1]));
                        String endtm = "" + endCal.getTimeInMillis();
                        // The remark serves as both title and description, and the location is
                        // empty.
                        addCalendarEventIntent(sttm, endtm, modelLifeQuadrantsCalDataSync.get(i).getActionRemark(), modelLifeQuadrantsCalDataSync.get(i).getActionRemark(), "", count);
                        count++;
                        // The row is recorded as synced as soon as its intent is queued.
                        CalenderSyncStatusModel itemdetails = new CalenderSyncStatusModel();
                        itemdetails.setStatus("1");
                        itemdetails.setTimeStamp(modelLifeQuadrantsCalDataSync.get(i).getTimeStamp());
                        calendarSyncStatusDatabase.insertDetails(itemdetails);

                    } else {
                        // The status is written before the event is built.
                        CalenderSyncStatusModel itemdetails = new CalenderSyncStatusModel();
                        itemdetails.setStatus("1");
                        itemdetails.setTimeStamp(modelLifeQuadrantsCalDataSync.get(i).getTimeStamp());
                        calendarSyncStatusDatabase.insertDetails(itemdetails);
                        Date fullStartDate = null, fullEndDate = null;
                        try {
                            // Date and time are joined as "dd/MM/yy-HH:mm". Both the start and end
                            // strings must parse, because the resulting Dates are used below
                            // without a null check.
                            fullStartDate = new SimpleDateFormat("dd/MM/yy-HH:mm").parse(modelLifeQuadrantsCalDataSync.get(i).getStartDate() + "-" + modelLifeQuadrantsCalDataSync.get(i).getStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            fullEndDate = new SimpleDateFormat("dd/MM/yy-HH:mm").parse(modelLifeQuadrantsCalDataSync.get(i).getEndDate() + "-" + modelLifeQuadrantsCalDataSync.get(i).getEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        event.put(CalendarContract.Events.TITLE, "" + modelLifeQuadrantsCalDataSync.get(i).getActionRemark());
                        event.put(CalendarContract.Events.DESCRIPTION, "" + modelLifeQuadrantsCalDataSync.get(i).getActionRemark());
                        event.put(CalendarContract.Events.EVENT_LOCATION, "");
                        event.put(CalendarContract.Events.ALL_DAY, 0);
                        event.put(CalendarContract.Events.HAS_ALARM, 1);
                        event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
                        event.put(CalendarContract.Events.DTSTART, fullStartDate.getTime());
                        // An event whose end equals its start is given one hour, 60 × 60 × 1000 =
                        // 3,600,000 ms, of length.
                        if (fullStartDate.getTime() == fullEndDate.getTime()) {
                            event.put(CalendarContract.Events.DTEND, fullEndDate.getTime() + (60 * 60 * 1000));
                        } else {
                            event.put(CalendarContract.Events.DTEND, fullEndDate.getTime());
                        }
                        // Direct inserts use the device's default time zone.
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                         ContentResolver contentResolver = getActivity().getContentResolver();
                         Uri url = contentResolver.insert(CalendarContract.Events.CONTENT_URI, event);
                        url.toString();
                    }
                }
            }
            return "New Calendar events data sync successfully!";
        }


        @Override
        protected void onProgressUpdate(Integer... i) {
            super.onProgressUpdate(i);
            // Reports the index of the row being processed.
            progressBar.setProgress(i[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the loop, closing the dialog and showing the returned
            // message.
            progressBar.dismiss();
            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            // On newer versions the queued intents are handed to Dashboard only after the task has
            // finished filling them.
            if(above23) {
                writeDataToCal();
            }
        }
    }


    /**
     * Life wheel counterpart of SyncCalQuadrant, reading rows from
     * lifeWheelDatabase.getDetails(getActivity()). It checks the same sync-status table, so a
     * timestamp recorded by either sync counts as synced for both.
     */
    private class SyncCalLifeWheel extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setProgress(0);
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<CalenderSyncStatusModel> allTimeStamp = calendarSyncStatusDatabase.getAllTs();
            boolean isAvailable = false;
            // Both tasks assign intentArrayList at the start of their background work, so two
            // syncs running together share one list.
            ArrayList<ModelLifeWheel> modelLifeWheelsCalDataSync = lifeWheelDatabase.getDetails(getActivity());
            intentArrayList = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < modelLifeWheelsCalDataSync.size(); i++) {
                publishProgress(i);
                // Stops at the first timestamp matching this row, ignoring case.
                for (int k = 0; k < allTimeStamp.size(); k++) {
                    if (allTimeStamp.get(k).getTimeStamp().equalsIgnoreCase(modelLifeWheelsCalDataSync.get(i).getTimeStamp())){
                        isAvailable = true;
                        k = allTimeStamp.size();
                    }else{
                        isAvailable = false;
                    }
                }
                if(!isAvailable){
                    // API 24 and later build insert intents; older versions insert directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        above23 = true;
                        String[] std = modelLifeWheelsCalDataSync.get(i).getStartDate().split("/");
                        String[] stt = modelLifeWheelsCalDataSync.get(i).getStartTime().split(":");
                        Calendar beginCal = Calendar.getInstance();
                        beginCal.set(Integer.parseInt(std[2]), Integer.parseInt(std[1]) - 1, Integer.parseInt(std[0]), Integer.parseInt(stt[0]), Integer.parseInt(stt[1]));
                        String sttm = "" + beginCal.getTimeInMillis();
                        String[] endd = modelLifeWheelsCalDataSync.get(i).getEndDate().split("/");
                        String[] endt = modelLifeWheelsCalDataSync.get(i).getEndTime().split(":");
                        Calendar endCal = Calendar.getInstance();
                        endCal.set(Integer.parseInt(endd[2]), Integer.parseInt(endd[1]) - 1, Integer.parseInt(endd[0]), Integer.parseInt(endt[0]), Integer.parseInt(endt[1]));
                        String endtm = "" + endCal.getTimeInMillis();
                        // Title and description both use the remark text; count is the running
                        // number of intents queued.
                        addCalendarEventIntent(sttm, endtm, modelLifeWheelsCalDataSync.get(i).getActionRemark(), modelLifeWheelsCalDataSync.get(i).getActionRemark(), "", count);
                        count++;

                        CalenderSyncStatusModel itemdetails = new CalenderSyncStatusModel();
                        itemdetails.setStatus("1");
                        itemdetails.setTimeStamp(modelLifeWheelsCalDataSync.get(i).getTimeStamp());
                        calendarSyncStatusDatabase.insertDetails(itemdetails);

                    } else {
                        CalenderSyncStatusModel itemdetails = new CalenderSyncStatusModel();
                        itemdetails.setStatus("1");
                        itemdetails.setTimeStamp(modelLifeWheelsCalDataSync.get(i).getTimeStamp());
                        calendarSyncStatusDatabase.insertDetails(itemdetails);
                        Date fullStartDate = null, fullEndDate = null;
                        try {
                            fullStartDate = new SimpleDateFormat("dd/MM/yy-HH:mm").parse(modelLifeWheelsCalDataSync.get(i).getStartDate() + "-" + modelLifeWheelsCalDataSync.get(i).getStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The end string must parse like the start string, since both Dates
                            // are used below.
                            fullEndDate = new SimpleDateFormat("dd/MM/yy-HH:mm").parse(modelLifeWheelsCalDataSync.get(i).getEndDate() + "-" + modelLifeWheelsCalDataSync.get(i).getEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        event.put(CalendarContract.Events.TITLE, "" + modelLifeWheelsCalDataSync.get(i).getActionRemark());
                        event.put(CalendarContract.Events.DESCRIPTION, "" + modelLifeWheelsCalDataSync.get(i).getActionRemark());
                        event.put(CalendarContract.Events.EVENT_LOCATION, "");
                        event.put(CalendarContract.Events.ALL_DAY, 0);
                        event.put(CalendarContract.Events.HAS_ALARM, 1);
                        event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
                        event.put(CalendarContract.Events.DTSTART, fullStartDate.getTime());
                        // An equal start and end again gives a one-hour event.
                        if (fullStartDate.getTime() == fullEndDate.getTime()) {
                            event.put(CalendarContract.Events.DTEND, fullEndDate.getTime() + (60 * 60 * 1000));
                        } else {
                            event.put(CalendarContract.Events.DTEND, fullEndDate.getTime());
                        }
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                        ContentResolver contentResolver = getActivity().getContentResolver();
                        Uri url = contentResolver.insert(CalendarContract.Events.CONTENT_URI, event);
                        url.toString();
                    }
                }
            }
            return "New Calendar events data sync successfully!";
        }


        @Override
        protected void onProgressUpdate(Integer... i) {
            super.onProgressUpdate(i);
            // Passes the row index to the shared progress dialog.
            progressBar.setProgress(i[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.dismiss();
            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            // Hands the intents to Dashboard once the background loop has finished.
            if(above23) {
                writeDataToCal();
            }
        }
    }

}
