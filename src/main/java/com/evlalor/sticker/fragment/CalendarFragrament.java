/*
 * Shows a year calendar and, each time its view is created, rebuilds the local quadrant and
 * life-wheel event tables from the server. onCreateView empties both tables and then queues two
 * POST requests. Their responses are parsed into ModelLifeWheel items. Each item is inserted once
 * and, if it carries a Daily, Weekly or Monthly recurrence, the same object is stepped forward and
 * inserted again for every further occurrence. nextTimeStamp gives each copy a fresh, strictly
 * increasing TimeStamp, and daysInMonth decides when a step rolls into the next month. Tapping a
 * date stores the year, month and day in AimPreferences and opens the month view.
 */
package com.evlalor.sticker.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.github.ik024.calendar_lib.custom.YearView;
import com.github.ik024.calendar_lib.listeners.YearViewClickListeners;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.LifeWheelDatabase;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * Registered as the year view's click listener. The preferences and both database fields are set
 * in onCreateView, before any request is queued, so they are in place when the response listeners
 * and recurrence methods use them.
 */
public class CalendarFragrament extends Fragment implements YearViewClickListeners {
    /**
     * Year grid from the calendar library; this fragment registers itself on it so that date taps
     * reach dateClicked.
     */
    private YearView mYearView;
    private AimPreferences preference;
    /**
     * Life-wheel store. setDataToDBLifeWheel reassigns it, and recurrenceLifeWheel then writes
     * every copy through this field.
     */
    private LifeWheelDatabase lifeWheelDatabase;
    /**
     * Quadrant store. setDataToDB reassigns it, and recurrenceQuadrant writes every copy through
     * this field.
     */
    private QuadrantDatabase quadrantDatabase;

    /**
     * Builds the year view and starts the server sync. Both tables are emptied before the requests
     * are queued, so the rows the responses insert replace what was stored instead of adding to
     * it. The two requests are independent: their responses can arrive in either order, and each
     * one closes only its own progress dialog.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.calender_view, container, false);
        mYearView = rootview.findViewById(R.id.calendar_year_view);
        mYearView.registerYearViewClickListener(this);
        preference = AimPreferences.getInstance(getActivity());

        lifeWheelDatabase = LifeWheelDatabase.getInstance(getActivity());
        quadrantDatabase = QuadrantDatabase.getInstance(getActivity());
        // Runs on every view creation, so returning to this screen downloads everything again
        // rather than keeping older rows.
        lifeWheelDatabase.deleteTable();
        quadrantDatabase.deleteTable();
        getUploadedQuadrantDataFromServer();
        getUploadedLifeWheelDataFromServer();
        return rootview;
    }


    /**
     * Returns to HomeFragment through the host activity. The cast requires this fragment to be
     * hosted by Dashboard.
     */
    public void goBack() {
        Fragment fragment = new HomeFragment();
        ((Dashboard) getActivity()).changeFragment(fragment, "4 Quadrant- Focus -30-20-10", "TM");
    }

    /**
     * Called by the year view when a day is tapped. The three values are written to preferences
     * before the fragment switch, and nothing else is handed to the new CalendarMonthFragment.
     * Month is stored exactly as the library passes it.
     */
    @Override
    public void dateClicked(int year, int month, int day) {
        Toast.makeText(getActivity(), "" + day + "," + month + "," + year, Toast.LENGTH_SHORT).show();
        preference.setMonth(month);
        preference.setDay(day);
        preference.setYear(year);
        Fragment fragment = new CalendarMonthFragment();
        ((Dashboard) getActivity()).changeFragment(fragment, "Calendar- Focus -30-20-10", "TM");
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale, with a 12-hour
     * clock and AM/PM marker. For example, 0 ms in a UTC zone gives 01/01/1970 12:00:00 AM. A new
     * formatter is built on each call.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Downloads the user's quadrant events and stores each one, together with its recurring
     * copies, in QuadrantDatabase. The dialog cannot be cancelled, so it stays up until a
     * response, a JSON error or a network error dismisses it.
     */
    private void getUploadedQuadrantDataFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        // Volley delivers both listeners on the main thread, so the database writes below run
        // there.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The event list sits under the key status. If that key is missing or is not
                    // an array, the outer catch drops the whole response.
                    JSONArray jsonArray = object.getJSONArray("status");
                    Log.e("calbug", "From server got: " + jsonArray.length() + " items");

                    // Each element is parsed in its own try. An item with a missing key or a
                    // non-numeric YEAR, DAY, HOUR or MONTH is logged and skipped, and the
                    // remaining items are still stored.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ModelLifeWheel mo = new ModelLifeWheel();
                            mo.setUpdatedDate(jsonObject.getString("UpdatedDate"));
                            mo.setActionRemark(jsonObject.getString("ActionRemark"));
                            mo.setTimeStamp(jsonObject.getString("TimeStamp"));
                            mo.setCategory(jsonObject.getString("Category"));
                            mo.setCategoryColor(jsonObject.getString("CategoryColor"));
                            mo.setYear(Integer.parseInt(jsonObject.getString("YEAR")));
                            mo.setEndDate(jsonObject.getString("EndDate"));
                            mo.setDay(Integer.parseInt(jsonObject.getString("DAY")));
                            mo.setHour(Integer.parseInt(jsonObject.getString("HOUR")));
                            // The recurrence keys are optional. If either is missing, both fall
                            // back to the text null. That text later fails the count parse in
                            // recurrenceQuadrant, so the item is stored once with no copies.
                            try {
                                mo.setRecurrence(jsonObject.getString("RECURRENCE"));
                                mo.setRecurrenceCount(jsonObject.getString("Recurrence_Count"));
                            } catch (Exception e) {
                                mo.setRecurrence("null");
                                mo.setRecurrenceCount("null");
                            }
                            mo.setStartDate(jsonObject.getString("StartDate"));
                            mo.setMonth(Integer.parseInt(jsonObject.getString("MONTH")));
                            mo.setStartTime(jsonObject.getString("StartTime"));
                            mo.setEndTime(jsonObject.getString("EndTime"));
                            mo.setCurrentTs(jsonObject.getString("CURRENT_TS"));
                            mo.setCompleteStartTime(jsonObject.getString("COMPLETE_START_TIME"));
                            mo.setCompleteEndTime(jsonObject.getString("COMPLETE_END_TIME"));
                            mo.setId(jsonObject.getString("id"));
                            // Inserts the item and then expands its recurrence. The expansion
                            // mutates this object, which is why a new model is built for each
                            // element.
                            setDataToDB(mo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only after the loop, because per-item failures are caught inside it.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.toString());
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            // Volley sends these as form fields of the POST body when it builds the request. The
            // empty-string prefix turns a null email into the text null rather than a null map
            // value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_quadrant");
                params.put("email", "" + preference.getEmail());

                return params;
            }
        };
        // Queued on the app-wide queue. This call returns at once, and the listeners run later.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Downloads life-wheel entries into LifeWheelDatabase. Once the response has been handled, it
     * may switch straight to the month view.
     */
    private void getUploadedLifeWheelDataFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("status");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Created outside the inner try so the catch block can still use whatever
                        // fields were filled before a key failed.
                        ModelLifeWheel mo = new ModelLifeWheel();
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            mo.setTimeStamp(jsonObject.getString("TimeStamp"));
                            mo.setActionRemark(jsonObject.getString("ActionRemark"));
                            mo.setStartDate(jsonObject.getString("StartDate"));
                            mo.setEndDate(jsonObject.getString("EndDate"));
                            mo.setStartTime(jsonObject.getString("StartTime"));
                            mo.setEndTime(jsonObject.getString("EndTime"));
                            mo.setRecurrence(jsonObject.getString("RECURRENCE"));
                            mo.setRecurrenceCount(jsonObject.getString("Recurrence_Count"));
                            // Replaced a few lines below by the id key, so only that later value
                            // stays in the model.
                            mo.setId(jsonObject.getString("email"));
                            mo.setUpdatedDate(jsonObject.getString("UpdatedDate"));
                            mo.setCategory(jsonObject.getString("Category"));
                            mo.setCategoryColor(jsonObject.getString("CategoryColor"));
                            // Rate and the numeric date fields arrive as strings. A missing key or
                            // a non-numeric value throws and sends the item to the fallback below.
                            mo.setRate(Integer.parseInt(jsonObject.getString("Rate")));
                            mo.setCurrentTs(jsonObject.getString("CURRENT_TS"));
                            mo.setId(jsonObject.getString("id"));
                            mo.setSatisfy(jsonObject.getString("SatisfactionLevel"));
                            mo.setYear(Integer.parseInt(jsonObject.getString("Year")));
                            mo.setDay(Integer.parseInt(jsonObject.getString("Day")));
                            mo.setHour(Integer.parseInt(jsonObject.getString("HOUR")));
                            mo.setMonth(Integer.parseInt(jsonObject.getString("Month")));
                            mo.setCompleteStartTime(jsonObject.getString("COMPLETE_START_TIME"));
                            mo.setCompleteEndTime(jsonObject.getString("COMPLETE_END_TIME"));
                            mo.setSpinnerValue(jsonObject.getString("SpinnerValue"));
                            // An exception thrown while storing or expanding this item also lands
                            // in the catch below, which then runs the fallback path for it.
                            setDataToDBLifeWheel(mo);
                        } catch (Exception e) {
                            // Fall back to deriving date fields from the start date/time strings
                            String[] dateParts = mo.getStartDate().split("/");
                            String[] timePart = mo.getStartTime().split(":");
                            mo.setDay(Integer.parseInt(dateParts[0]));
                            mo.setMonth(Integer.parseInt(dateParts[1]));
                            mo.setYear(Integer.parseInt(dateParts[2]));
                            mo.setHour(Integer.parseInt(timePart[0]));
                            // The complete times and SpinnerValue are filled from the plain start
                            // and end times and the category, so the stored row has a value for
                            // each.
                            mo.setCompleteStartTime(mo.getStartTime());
                            mo.setCompleteEndTime(mo.getEndTime());
                            mo.setSpinnerValue(mo.getCategory());
                            setDataToDBLifeWheel(mo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.toString());
                }
                // Cancelled after the JSON handling, whether or not parsing succeeded. A network
                // error goes to the error listener instead.
                progressDialog.cancel();

                // One-shot flag. It is cleared before navigating, so later syncs on this screen
                // stay on the year view. It is checked only when a response arrives, never on a
                // network error.
                if (preference.getLetsGoToCalendar()) {
                    preference.setLetsGoToCalendar(false);
                    Fragment fragment = new CalendarMonthFragment();
                    ((Dashboard) getActivity()).changeFragment(fragment, "Calendar- Focus -30-20-10", "TM");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Same endpoint as the quadrant request; only the rule value selects the
                // life-wheel data.
                params.put("rule", "get_life_wheel_data");
                params.put("email", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Inserts the original row first, then lets recurrenceLifeWheel add the remaining occurrences.
     * Nothing here catches exceptions, so a failure reaches the caller's catch block.
     */
    private void setDataToDBLifeWheel(ModelLifeWheel dataToDBLifeWheel) {
        lifeWheelDatabase = LifeWheelDatabase.getInstance(getActivity());
        lifeWheelDatabase.insertDetails(getActivity(), dataToDBLifeWheel);
        recurrenceLifeWheel(dataToDBLifeWheel);
    }


    /**
     * Model months are 1-based while GregorianCalendar months are 0-based, hence the minus one.
     * For example, year 2024 month 2 gives 29, and month 4 gives 30.
     */
    static int daysInMonth(ModelLifeWheel item) {
        return new GregorianCalendar(item.getYear(), item.getMonth() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The last value handed out by nextTimeStamp. It is static, so it is shared by every instance
     * of the fragment and only ever grows.
     */
    private static long lastTimeStamp;

    // TimeStamp is UNIQUE in the event stores, so copies made within one millisecond each get the next one.
    static synchronized String nextTimeStamp() {
        // If the clock has not moved past the last value, last plus one is used instead. With last
        // at 1000 and the clock at 1000, calls return 1001 and then 1002. Once the clock reads
        // 1500, 1500 is returned.
        lastTimeStamp = Math.max(lastTimeStamp + 1, System.currentTimeMillis());
        return "" + lastTimeStamp;
    }

    /**
     * Adds the repeat occurrences of an entry that has already been inserted once. It works on the
     * single object passed in. Each pass shifts the day, month, year and date strings by one step,
     * sets a new TimeStamp and inserts the object again. Every occurrence is therefore computed
     * from the previous one, and the caller's object ends up holding the last occurrence.
     */
    private void recurrenceLifeWheel(ModelLifeWheel itemdetails) {
        int rec = 0;
        try {
            // Minus one because the caller has already stored the first occurrence: a count of 4
            // adds three rows. A missing or non-numeric count leaves rec at 0, so no copies are
            // added.
            rec = Integer.parseInt(itemdetails.getRecurrenceCount()) - 1;
        } catch (Exception e) {

        }


        // String.valueOf turns a null recurrence into the text null. That text matches no case,
        // just like any other unknown value, so the entry gets no copies.
        switch (String.valueOf(itemdetails.getRecurrence())) {
            case "Daily":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Stays in the month while the day is below its last day. Day 30 of a
                        // 31-day month moves to 31, while day 31 rolls over to the next month.
                        if (itemdetails.getDay() < daysInMonth(itemdetails)) {
                            itemdetails.setDay(itemdetails.getDay() + 1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    // Only the day part is incremented; the month and year text
                                    // are kept. The new day is written without zero padding, so
                                    // 05/03/2024 becomes 6/03/2024. A string whose day is not
                                    // numeric throws and is left as it was.
                                    itemdetails.setStartDate(Integer.parseInt(startdate[0]) + 1 + "/" + startdate[1] + "/" + startdate[2]);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {

                                    String enddate[] = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(Integer.parseInt(enddate[0]) + 1 + "/" + enddate[1] + "/" + enddate[2]);
                                }
                            } catch (Exception e) {

                            }

                            itemdetails.setTimeStamp(nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                        } else {
                            // Rolls to the 1st of the next month. The model day is set here; the
                            // month and year are advanced further down.
                            itemdetails.setDay(1);

                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    // The next month and year come from the string's own parts.
                                    // month % 12 + 1 wraps 12 to 1, and year + month / 12 adds one
                                    // only for month 12. So 31/12/2024 becomes 1/1/2025, and
                                    // 30/4/2024 becomes 1/5/2024.
                                    itemdetails.setStartDate("1" + "/" + (Integer.parseInt(startdate[1]) % 12 + 1) + "/" + (Integer.parseInt(startdate[2]) + Integer.parseInt(startdate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");

                                    itemdetails.setEndDate("1" + "/" + (Integer.parseInt(enddate[1]) % 12 + 1) + "/" + (Integer.parseInt(enddate[2]) + Integer.parseInt(enddate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            // Year is updated before month because it reads the old month: month
                            // 12 adds a year, then month becomes 1. In the opposite order the new
                            // month 1 would be read, and the year would never advance.
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            // UpdatedDate holds the new month number as text. It changes only on
                            // passes that change the month.
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setTimeStamp(nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                        }

                    }
                }
                break;


            case "Weekly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Uses <= so a jump that lands exactly on the last day stays in the month.
                        // Day 24 of a 31-day month becomes 31.
                        if ((itemdetails.getDay() + 7) <= daysInMonth(itemdetails)) {

                            itemdetails.setDay(itemdetails.getDay() + 7);

                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    // The string's day part is replaced by the new model day
                                    // rather than incremented, so it follows the model. The month
                                    // and year text stay unchanged.
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + startdate[1] + "/" + startdate[2]);
                                }
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + enddate[1] + "/" + enddate[2]);
                                }
                            } catch (Exception e) {

                            }

                            itemdetails.setTimeStamp(nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);

                        } else {

                            // The day in the next month, computed before the month changes because
                            // daysInMonth reads the current month. Day 28 in a 30-day month gives
                            // 28 + 7 - 30 = 5.
                            int dayAfter7Days = itemdetails.getDay() + 7 - daysInMonth(itemdetails);

                            // Same order as the Daily rollover: the year reads the old month, so
                            // only month 12 adds a year.
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setDay(dayAfter7Days);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    // The month comes from the already advanced model month. The
                                    // year is the string's year plus one only when its month was
                                    // 12. For example, 28/12/2024 becomes 4/1/2025.
                                    itemdetails.setStartDate(dayAfter7Days + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(startdate[2]) + Integer.parseInt(startdate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(dayAfter7Days + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(enddate[2]) + Integer.parseInt(enddate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            itemdetails.setTimeStamp(nextTimeStamp());
                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                        }
                    }
                }
                break;
            case "Monthly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Months 1 to 11 step forward within the year. Month 12 goes to month 1 of
                        // the next year in the else branch.
                        if (itemdetails.getMonth() < 12) {
                            itemdetails.setMonth(itemdetails.getMonth() + 1);
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setTimeStamp(nextTimeStamp());
                            try {
                                // Both date strings are rebuilt entirely from the model's day,
                                // month and year, and their previous contents are discarded. Day
                                // 15, month 11, year 2024 gives 15/12/2024; the next pass gives
                                // 15/1/2025. The day itself is kept unchanged from step to step.
                                if (itemdetails.getStartDate().contains("/"))
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/"))
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }

                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                        } else {
                            // Year rollover: month 12 becomes month 1, and the year goes up by
                            // exactly one.
                            itemdetails.setMonth(1);
                            itemdetails.setYear(itemdetails.getYear() + 1);
                            itemdetails.setUpdatedDate("1");
                            itemdetails.setTimeStamp(nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/"))
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/"))
                                    itemdetails.setEndDate((itemdetails.getDay() + "/") + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }

                            lifeWheelDatabase.insertDetails(getActivity(), itemdetails);
                        }
                    }
                }
                break;


        }

    }


    /**
     * Applies the same stepping rules as recurrenceLifeWheel but writes to QuadrantDatabase. Here
     * the count is parsed without a guard. The text null stored for items without recurrence keys
     * makes parseInt throw before the switch, and setDataToDB catches that, so the item keeps only
     * its original row.
     */
    private void recurrenceQuadrant(ModelLifeWheel itemdetails) {

        int rec = Integer.parseInt(itemdetails.getRecurrenceCount()) - 1;
        switch (itemdetails.getRecurrence()) {
            case "Daily":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Same in-month test as the Daily case above: the day advances by one
                        // until it reaches the month's last day.
                        if (itemdetails.getDay() < daysInMonth(itemdetails)) {
                            itemdetails.setDay(itemdetails.getDay() + 1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate(Integer.parseInt(startdate[0]) + 1 + "/" + startdate[1] + "/" + startdate[2]);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {

                                    String enddate[] = itemdetails.getEndDate().split("/");

                                    itemdetails.setEndDate(Integer.parseInt(enddate[0]) + 1 + "/" + enddate[1] + "/" + enddate[2]);
                                }
                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        } else {
                            itemdetails.setDay(1);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    // Same string rollover as in the life-wheel case: 31/12/2024
                                    // becomes 1/1/2025.
                                    itemdetails.setStartDate("1" + "/" + (Integer.parseInt(startdate[1]) % 12 + 1) + "/" + (Integer.parseInt(startdate[2]) + Integer.parseInt(startdate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");

                                    itemdetails.setEndDate("1" + "/" + (Integer.parseInt(enddate[1]) % 12 + 1) + "/" + (Integer.parseInt(enddate[2]) + Integer.parseInt(enddate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }
                            // Year before month, so month 12 still adds a year before it wraps to
                            // 1.
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setTimeStamp(nextTimeStamp());

                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        }
                    }
                }
                break;
            case "Weekly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        if ((itemdetails.getDay() + 7) <= daysInMonth(itemdetails)) {

                            itemdetails.setDay(itemdetails.getDay() + 7);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + startdate[1] + "/" + startdate[2]);
                                }
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + enddate[1] + "/" + enddate[2]);
                                }
                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        } else {
                            // Computed before the month advances; for example, day 30 in a 31-day
                            // month gives 6.
                            int dayAfter7Days = itemdetails.getDay() + 7 - daysInMonth(itemdetails);
                            itemdetails.setYear(itemdetails.getYear() + itemdetails.getMonth() / 12);
                            itemdetails.setMonth(itemdetails.getMonth() % 12 + 1);
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setDay(dayAfter7Days);
                            try {
                                if (itemdetails.getStartDate().contains("/")) {
                                    String startdate[] = itemdetails.getStartDate().split("/");
                                    itemdetails.setStartDate(dayAfter7Days + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(startdate[2]) + Integer.parseInt(startdate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (itemdetails.getEndDate().contains("/")) {
                                    String enddate[] = itemdetails.getEndDate().split("/");
                                    itemdetails.setEndDate(dayAfter7Days + "/" + (itemdetails.getMonth()) + "/" + (Integer.parseInt(enddate[2]) + Integer.parseInt(enddate[1]) / 12));
                                }
                            } catch (Exception e) {

                            }
                            itemdetails.setTimeStamp(nextTimeStamp());
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        }
                    }
                }
                break;
            case "Monthly":
                if (itemdetails.getRecurrenceCount().length() > 0) {
                    for (int i = 0; i < rec; i++) {
                        // Month 12 wraps to month 1 of the next year in the else branch. The day
                        // is left as it is.
                        if (itemdetails.getMonth() < 12) {
                            itemdetails.setMonth(itemdetails.getMonth() + 1);
                            itemdetails.setUpdatedDate(itemdetails.getMonth() + "");
                            itemdetails.setTimeStamp(nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/"))
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/"))
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        } else {
                            itemdetails.setMonth(1);
                            itemdetails.setYear(itemdetails.getYear() + 1);
                            itemdetails.setUpdatedDate("1");
                            itemdetails.setTimeStamp(nextTimeStamp());
                            try {
                                if (itemdetails.getStartDate().contains("/"))
                                    itemdetails.setStartDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            try {
                                if (itemdetails.getEndDate().contains("/"))
                                    itemdetails.setEndDate(itemdetails.getDay() + "/" + itemdetails.getMonth() + "/" + itemdetails.getYear());
                            } catch (Exception e) {

                            }
                            quadrantDatabase.insertDetails(getActivity(), itemdetails);
                        }
                    }
                }
                break;


        }

    }


    /**
     * Inserts the item and then its recurrence copies. Any exception is swallowed here, including
     * the count parse failure for items without recurrence data. Rows inserted before a failure
     * stay, and the response loop carries on with the next item.
     */
    private void setDataToDB(ModelLifeWheel modelLifeQuadrants) {
        try {
            // Re-fetched here so that the field recurrenceQuadrant writes through is set before
            // the expansion starts.
            quadrantDatabase = QuadrantDatabase.getInstance(getActivity());
            quadrantDatabase.insertDetails(getActivity(), modelLifeQuadrants);
            recurrenceQuadrant(modelLifeQuadrants);
        } catch (Exception e) {

        }
    }


}
