/*
 * Yearly goal-sheet screen: when its view is created it downloads the user's goals from the
 * server, rebuilds the local GoalSheetDatabase from them and fills total sales, average commission
 * and projected income from the current year's month-13 row. Typing in either input recomputes
 * projected income as sales times commission. Touching an input shows the save button, and saving
 * writes the yearly row locally (update or insert) and then posts it to the server. Tapping a date
 * in the year view stores that month and year in AimPreferences and switches to
 * GoalSheetMonthFragment, which reads them back from there.
 */
package com.evlalor.sticker.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.model.ModelGoalSheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * Implements YearViewClickListeners so that dateClicked receives taps once onCreateView registers
 * this fragment with the year view.
 */
public class GoalSheet extends Fragment implements YearViewClickListeners {

    private LinearLayout llEvents;
    private Calendar calendar;
    private EditText et_total_sales, et_avg_commision;
    private TextView tv_projected_income;
    private ArrayList<ModelGoalSheet> modelGoalSheetArrayList;
    /**
     * Built with the constructor in onCreateView; the download clears and refills it and then
     * reads the yearly row back from it, while updateData uses the shared getInstance handle
     * instead.
     */
    private GoalSheetDatabase goalSheetDatabase;
    private AimPreferences preference;
    private YearView mYearView;
    /**
     * Hidden after a successful local save and shown again whenever either input is touched.
     */
    private FloatingActionButton fab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.goalsheet, container, false);
        mYearView = view.findViewById(R.id.calendar_year_view);
        // Without this registration dateClicked is never called and the month screen cannot be
        // reached from here.
        mYearView.registerYearViewClickListener(this);

        preference = AimPreferences.getInstance(getActivity());
        llEvents = view.findViewById(R.id.llEvents);
        et_total_sales = view.findViewById(R.id.et_total_sales);
        et_avg_commision = view.findViewById(R.id.et_avg_commision);
        tv_projected_income = view.findViewById(R.id.tv_projected_income);
        goalSheetDatabase = new GoalSheetDatabase(getActivity());
        // Supplies the current year used to read the yearly row back after the download.
        calendar = Calendar.getInstance();

        // The request is asynchronous and Volley delivers its response on the main thread after
        // this method returns, so the text watchers below are already attached when the response
        // fills the inputs.
        getGoalSheetAPI();

        et_total_sales.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An emptied sales field changes nothing, so projected income keeps its last
                    // value; with commission empty it shows sales alone (12 gives 12), otherwise
                    // the product (12 sales at 500 gives 6000).
                    if (et_total_sales.getText().length() > 0) {
                        if (et_avg_commision.getText().toString().equalsIgnoreCase("")) {
                            int income = Integer.parseInt(et_total_sales.getText().toString());
                            tv_projected_income.setText("" + income);
                        } else {
                            int income = (Integer.parseInt(et_total_sales.getText().toString()) * Integer.parseInt(et_avg_commision.getText().toString()));
                            tv_projected_income.setText("" + income);
                        }
                    }
                } catch (NumberFormatException e) {
                    // a number too large for an int: no income, and saving asks for valid values
                    tv_projected_income.setText("");
                }
            }
        });

        et_avg_commision.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Mirror of the sales watcher: an empty commission leaves the value untouched,
                    // an empty sales field shows commission alone, and otherwise the two are
                    // multiplied.
                    if (et_avg_commision.getText().length() > 0) {
                        if (et_total_sales.getText().toString().equalsIgnoreCase("")) {
                            int income = Integer.parseInt(et_avg_commision.getText().toString());
                            tv_projected_income.setText("" + income);
                        } else {
                            int income = (Integer.parseInt(et_total_sales.getText().toString()) * Integer.parseInt(et_avg_commision.getText().toString()));
                            tv_projected_income.setText("" + income);
                        }
                    }
                } catch (NumberFormatException e) {
                    tv_projected_income.setText("");
                }
            }
        });

        ArrayList<String> eventname = new ArrayList<>();
        ArrayList<String> eventdate = new ArrayList<>();
        ArrayList<String> eventfulldate = new ArrayList<>();
        ArrayList<String> description = new ArrayList<>();

        Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[]
                {"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"}, null, null, null);

        cursor.moveToFirst();
        String CNames[] = new String[cursor.getCount()];

        eventname.clear();
        eventdate.clear();
        eventfulldate.clear();
        description.clear();

        fab = view.findViewById(R.id.fab2);

        // Saving happens only through this button, never on each keystroke.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });


        // Returning false lets the EditText still handle the touch normally (focus, cursor), while
        // the save button becomes visible to signal that edits can be stored.
        et_total_sales.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                fab.setVisibility(View.VISIBLE);
                et_total_sales.setFocusableInTouchMode(true);
                return false;
            }
        });


        et_avg_commision.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                fab.setVisibility(View.VISIBLE);
                et_avg_commision.setFocusableInTouchMode(true);
                return false;
            }
        });
        return view;
    }

    @Override
    public void dateClicked(int year, int month, int day) {
        // Only month and year are kept; the day is ignored. The month is stored as the year view
        // delivers it, and the month screen adds 1 before posting, matching the 0-based months
        // kept locally.
        preference.setMonth(month);
        preference.setYear(year);
        // Dashboard switches to the month screen, which reads the month and year just stored
        // rather than receiving arguments.
        Fragment fragment = new GoalSheetMonthFragment();
        ((Dashboard) getActivity()).changeFragment(fragment, "GoalSheet", "");

    }


    /**
     * Formats milliseconds in the default time zone and locale on a 12-hour clock with an AM/PM
     * marker, day first, for example 05/03/2020 02:07:09 PM.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Both inputs must hold whole numbers; an empty or non-numeric field throws
     * NumberFormatException before anything is written, and the catch below reports it.
     */
    private void updateData() {
        try {

            Calendar calendar = Calendar.getInstance();

            ModelGoalSheet modelGoalSheet = new ModelGoalSheet();
            modelGoalSheet.setTotalSales(Integer.parseInt(et_total_sales.getText().toString()));
            modelGoalSheet.setAverageCommission(Integer.parseInt(et_avg_commision.getText().toString()));
            // Recomputed from the inputs rather than read from the displayed text, so the stored
            // value is always sales times commission.
            int projectedIncome = (Integer.parseInt(et_total_sales.getText().toString()) * Integer.parseInt(et_avg_commision.getText().toString()));

            modelGoalSheet.setProjectedIncome(projectedIncome);
            //--------monthly

            modelGoalSheet.setMonthTotalSales(0);
            modelGoalSheet.setMonthAverageCommission(0);
            modelGoalSheet.setMonthProjectedIncome(0);

            // The yearly row carries month 13 and zeroed monthly fields, which keeps it apart from
            // the month rows written by the month screen.
            modelGoalSheet.setMonth(13);
            modelGoalSheet.setYear(calendar.get(Calendar.YEAR));

            GoalSheetDatabase goalSheetDatabase = GoalSheetDatabase.getInstance(getActivity());
            // Any row at all in the database, not only a yearly one, selects the update path; only
            // a completely empty table leads to an insert.
            int size = goalSheetDatabase.getDbSize();
            if (size > 0)
                goalSheetDatabase.updateRowYear(modelGoalSheet, 13);
            else
                goalSheetDatabase.insertDetails(getActivity(), modelGoalSheet);

            // The server post comes after the local write, and the button is hidden only when
            // neither step threw.
            setGoalSheetAPI();
            fab.setVisibility(View.GONE);

        } catch (Exception e) {
            // an empty field or a number too large for an int: nothing is saved, the button stays
            Toast.makeText(getActivity(), "Please fill all the fields carefully.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, posts the yearly goal and closes the dialog on both
     * success and error. The success toast appears only when the reply parses as a JSON object;
     * other replies are only logged.
     */
    public void setGoalSheetAPI() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://goals.example/api/goal_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        pDialog.cancel();
                        try {
                            JSONObject jobject = new JSONObject(response);
                            Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                int projectedIncome = (Integer.parseInt(et_total_sales.getText().toString()) * Integer.parseInt(et_avg_commision.getText().toString()));
                Calendar calendar = Calendar.getInstance();
                params.put("rule", "set_goals");
                params.put("totalsales", "" + et_total_sales.getText().toString().trim());
                params.put("averagecommission", "" + et_avg_commision.getText().toString().trim());
                params.put("projectedincome", "" + projectedIncome);
                params.put("year", "" + calendar.get(Calendar.YEAR));
                params.put("monthsales", "0");
                params.put("month", "13");
                // The stored e-mail serves as the user id on the server.
                params.put("user_id", "" + preference.getEmail().toString().trim());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Copies one server record into the model. Each sales and commission value falls back to 0
     * when it is missing or not a number, but year and month have no fallback, so a missing key
     * throws JSONException out to the caller.
     */
    public void safelyParseValuesFromJsonObjectForGoalSheet(ModelGoalSheet mo, JSONObject jObj) throws JSONException {

        try {
            mo.setTotalSales(Integer.parseInt(jObj.getString("totalsales")));
        } catch (Exception e) {
            mo.setTotalSales(0);
        }
        try {
            mo.setAverageCommission(Integer.parseInt(jObj.getString("averagecommission")));
        } catch (Exception e) {
            mo.setAverageCommission(0);
        }
        try {
            mo.setProjectedIncome(Integer.parseInt(jObj.getString("projectedincome")));

        } catch (Exception e) {
            mo.setProjectedIncome(0);
        }
        mo.setYear(Integer.parseInt(jObj.getString("year")));

        // server months are 1-based, 13 marks the yearly goal
        int month = Integer.parseInt(jObj.getString("month"));
        // For example server month 1 becomes 0 and 12 becomes 11, while 13 stays 13.
        if (13 != month)
            month -= 1;

        // Only monthly sales are read for month rows; monthly commission and income are left as
        // the model holds them.
        mo.setMonth(month);

        try {
            mo.setMonthTotalSales(Integer.parseInt(jObj.getString("monthsales")));

        } catch (Exception e) {
            mo.setMonthTotalSales(0);
        }

    }

    /**
     * Requests all goals of the user and makes the local database mirror the reply, then shows the
     * current year's yearly row.
     */
    public void getGoalSheetAPI() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://goals.example/api/goal_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        pDialog.cancel();
                        try {
                            JSONObject jobject = new JSONObject(response);
                            JSONArray jarray = jobject.getJSONArray("status");
                            // The local data is cleared only after the status array has parsed, so
                            // a reply without it keeps the previous rows.
                            goalSheetDatabase.deleteDatabase();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject goal = (JSONObject) jarray.get(i);
                                ModelGoalSheet mo = new ModelGoalSheet();
                                safelyParseValuesFromJsonObjectForGoalSheet(mo, goal);
                                setDataToDB(mo);
                            }

                            // Month 13 of the current year selects the yearly row written by
                            // updateData or downloaded just above.
                            ArrayList<ModelGoalSheet> arrayGoalSheetModel = goalSheetDatabase.getDetails(getActivity(), 13, calendar.get(Calendar.YEAR));

                            if (arrayGoalSheetModel != null) {

                                try {
                                    // An empty result makes get(0) throw, which is caught below
                                    // and leaves the inputs as they were. Setting these texts
                                    // fires the watchers, which recompute the income before the
                                    // stored value overwrites it.
                                    et_total_sales.setText("" + arrayGoalSheetModel.get(0).getTotalSales());
                                    et_avg_commision.setText("" + arrayGoalSheetModel.get(0).getAverageCommission());
                                    tv_projected_income.setText("" + arrayGoalSheetModel.get(0).getProjectedIncome());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Log.e("JSONException", e1.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the rule and user id are sent; the server returns every goal of that user.
                params.put("rule", "get_goals");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Inserts one downloaded row; failures are swallowed so that one bad row does not stop the
     * loop over the rest.
     */
    private void setDataToDB(ModelGoalSheet modelGoalSheet) {
        try {

            goalSheetDatabase.insertDetails(getActivity(), modelGoalSheet);

        } catch (Exception e) {

        }
    }

}
