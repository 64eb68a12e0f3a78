/*
 * Monthly goal screen for the month and year that the year view stored in AimPreferences. It reads
 * the year's month-13 row to show the average commission, then the selected month's row to show
 * its sales, and computes monthly income as sales times that yearly commission. Saving checks the
 * entered sales against the yearly amount the database reports as left, then updates or inserts
 * the month row and posts it to the server. A broadcast whose Goalstatus is "changed" reloads the
 * month values; the receiver is registered in onCreateView and onResume and unregistered in
 * onPause.
 */
package com.evlalor.sticker.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.activity.GoalsheetMonthView;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.model.ModelGoalSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class GoalSheetMonthFragment extends Fragment {

    private EditText et_avg_commision, et_month_sales;
    private TextView tv__monthly_income;
    private GoalsheetMonthView monthView;
    /**
     * Rows for month 13 of the preference year; its first entry supplies the commission used in
     * every income figure here.
     */
    private ArrayList<ModelGoalSheet> modelGoalSheetArrayList;
    /**
     * monthlygoalsheet holds the selected month's rows; setValues refreshes it, and updateData
     * uses its size to choose between update and insert.
     */
    private ArrayList<ModelGoalSheet> monthlygoalsheet, arrayGoalSheetModel;
    private AimPreferences preference;
    private GoalSheetDatabase goalSheetDatabase;
    private FloatingActionButton fab;
    /**
     * Kept as a field so onPause and onResume can unregister and re-register the same instance.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goal_sheet_monthview, container, false);
        initViews(view);

        // With no yearly row, get(0) throws and the field shows a placeholder instead of a number.
        try {
            int avgCom = modelGoalSheetArrayList.get(0).getAverageCommission();
            et_avg_commision.setText("" + avgCom);
        } catch (Exception e1) {
            et_avg_commision.setText("Value not set.");
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only NumberFormatException is caught here, for example when the entered sales
                // exceed the int range.
                try {
                    updateData();
                } catch (NumberFormatException e) {
                    // a number too large for an int is not saved
                    Toast.makeText(getActivity(), "Please fill all the fields carefully.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_month_sales.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_month_sales.setFocusableInTouchMode(true);
                return false;
            }
        });

        IntentFilter filter = new IntentFilter("com.appslive.GoalCalDayEvent");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other status value is ignored.
                if (intent.getExtras().getString("Goalstatus").equalsIgnoreCase("changed")) {
                    setValues();
                }
            }
        };
        getActivity().registerReceiver(receiver, filter);

        et_month_sales.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // For example 4 sales with a yearly commission of 500 give 2000; without a
                    // yearly row, or with the field emptied, a message is shown instead.
                    if ((et_month_sales.getText().length() > 0) && (modelGoalSheetArrayList.size() > 0)) {
                        int avgCom = modelGoalSheetArrayList.get(0).getAverageCommission();
                        int income = Integer.parseInt(et_month_sales.getText().toString()) * avgCom;
                        tv__monthly_income.setText("" + income);
                    } else {
                        tv__monthly_income.setText("Goal sheet value not set.");
                    }
                } catch (NumberFormatException e) {
                    tv__monthly_income.setText("");
                }
            }
        });

        // Must run before any save, since updateData reads monthlygoalsheet, which only this call
        // fills.
        setValues();
        return view;
    }

    private void initViews(View view) {
        preference = AimPreferences.getInstance(getActivity());
        monthView = view.findViewById(R.id.calendar_month_view);
        et_month_sales = view.findViewById(R.id.et_month_sales);
        tv__monthly_income = view.findViewById(R.id.tv__monthly_income);
        et_avg_commision = view.findViewById(R.id.et_avg_commision);
        fab = view.findViewById(R.id.fab);
        goalSheetDatabase = new GoalSheetDatabase(getActivity());
        // Both queries read the yearly row of the stored year; they run before onCreateView
        // touches either list.
        modelGoalSheetArrayList = goalSheetDatabase.getDetails(getActivity(), 13, preference.getYear());
        arrayGoalSheetModel = goalSheetDatabase.getDetails(getActivity(), 13, preference.getYear());
    }

    /**
     * Reloads the selected month's row and shows its sales and income, for example 3 sales at a
     * yearly commission of 400 giving 1200; with no month row or no yearly row both views are
     * cleared.
     */
    private void setValues() {
        monthlygoalsheet = new ArrayList<>();

        monthlygoalsheet = goalSheetDatabase.getDetails(getActivity(), preference.getMonth(), preference.getYear());

        if ((monthlygoalsheet.size() > 0) && (modelGoalSheetArrayList.size() > 0)) {
            et_month_sales.setText("" + monthlygoalsheet.get(0).getMonthTotalSales());
            int income = monthlygoalsheet.get(0).getMonthTotalSales() * modelGoalSheetArrayList.get(0).getAverageCommission();
            tv__monthly_income.setText("" + income);
        } else {
            et_month_sales.setText("");
            tv__monthly_income.setText("");
        }
    }

    /**
     * Returns to the yearly screen through Dashboard.
     */
    public void goBack() {
        ((Dashboard) getActivity()).changeFragment(new GoalSheet(), "Goal Sheet", "");
    }

    /**
     * An empty sales field does nothing and shows no message. Non-numeric text throws
     * NumberFormatException, which the button handler catches.
     */
    private void updateData() {
        GoalSheetDatabase goalSheetDatabase = GoalSheetDatabase.getInstance(getActivity());
        if (et_month_sales.getText().toString().length() > 0) {

            ModelGoalSheet modelGoalSheet = new ModelGoalSheet();
            modelGoalSheet.setMonthTotalSales(Integer.parseInt(et_month_sales.getText().toString()));
            modelGoalSheet.setMonth(preference.getMonth());
            modelGoalSheet.setYear(preference.getYear());

            // When the month already has a row, its stored sales were counted against the year, so
            // they are added back to the limit: with 20 left and 5 stored, 25 is accepted and 26
            // rejected.
            if (monthlygoalsheet.size() > 0) {
                int total_sales = goalSheetDatabase.getSalesLeft(preference.getYear());
                int this_month_sales = monthlygoalsheet.get(0).getMonthTotalSales();
                total_sales = total_sales + this_month_sales;
                int ent_monthly_sales = Integer.parseInt(et_month_sales.getText().toString());
                if (total_sales < ent_monthly_sales)
                    Toast.makeText(getActivity(), "It can not exceed yearly goals entered.", Toast.LENGTH_SHORT).show();
                else {
                    // Updates the existing month row with the new sales; the month and year come
                    // from the preferences.
                    goalSheetDatabase.updateRowMonth(modelGoalSheet, preference.getMonth());

                    setGoalSheetAPI();
                }


            } else {
                // For a new month the limit is the amount left alone: with 20 left, 20 is accepted
                // and 21 rejected.
                int total_sales = goalSheetDatabase.getSalesLeft(preference.getYear());
                int ent_monthly_sales = Integer.parseInt(et_month_sales.getText().toString());
                if (total_sales >= ent_monthly_sales) {
                    goalSheetDatabase.insertDetails(getActivity(), modelGoalSheet);
                    setGoalSheetAPI();
                } else {
                    Toast.makeText(getActivity(), "It can not exceed yearly goals entered.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the same receiver instance again, so broadcasts reach this screen while it is
        // visible.
        IntentFilter filter = new IntentFilter("com.appslive.GoalCalDayEvent");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Posts only the month's sales, with the yearly fields sent as "0"; the dialog closes on both
     * success and error, and the toast appears only for a JSON reply.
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
                params.put("rule", "set_goals");
                params.put("totalsales", "0");
                params.put("averagecommission", "0");
                params.put("projectedincome", "0");
                params.put("year", "" + preference.getYear());
                // The text is read when Volley builds the request body, after updateData has
                // stored the same value locally.
                params.put("monthsales", "" + et_month_sales.getText().toString().trim());

                // server months are 1-based, 13 marks the yearly goal
                int month = preference.getMonth();
                // For example local month 0 is sent as 1 and 11 as 12, the reverse of the
                // conversion made when server records are parsed.
                if (13 != month)
                    month += 1;

                params.put("month", "" + month);
                params.put("user_id", "" + preference.getEmail().toString().trim());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

}
