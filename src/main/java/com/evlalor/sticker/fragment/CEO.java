/*
 * Shows a one-screen summary of the signed-in user's sales business: a monthly goal title,
 * year-to-date goal and income, projected 60-day income, listing, buyer and lead counts, and sales
 * checklist progress. When the view is created it first fills every field with zeros and loads the
 * current year's goal sheet from the local database. It then posts one report request and splits
 * the reply's "status" object across separate fill methods. Each fill method is guarded on its
 * own, so a bad key leaves only its field at the default. A second path chains requests for leads,
 * then buyers, then listings, then sales, and stores the counts in fields so the last step can
 * compute income from all of them. Every request identifies the user by the email held in the app
 * preferences.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.CheckListDataBase;
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.model.ModelGoalSheet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class CEO extends Fragment {
    private Button btn_back;
    private AimPreferences preference;
    private Fragment fragment;
    private TextView tvTitle, tvYtdGoal, tvYtdIncome, tvProjected60DaysIncome, tvNoOfListing, tvNoOf30DaysBuyers, tv30daysLeadcount,
            tv6090daysLeadcount, tv120daysLeadcount, tvTotalLeads, tvSalesChecklistDone;
    /**
     * getLeads adds the "days" value of every lead it parses to leadDays; initview creates both
     * lists empty.
     */
    private ArrayList<String> leadDays, buyersDays;
    /**
     * getLeads increments thirty, sixty_ninety and one_twenty once per lead and never resets them,
     * so a repeated getLeads call adds onto the earlier counts; total_lead and total_listing are
     * overwritten with array lengths.
     */
    private int thirty = 0, sixty_ninety = 0, one_twenty = 0, total_listing = 0, total_lead = 0, no_buyers = 0;
    private GoalSheetDatabase goalSheetDatabase;
    /**
     * Goal sheet rows for the current year. Only the first entry is read, for average commission,
     * projected income and total sales, and an empty list is treated as no goal set.
     */
    private ArrayList<ModelGoalSheet> modelGoalSheetArrayList;
    /**
     * getListings and getBuyers set these to the full array lengths, and projected60DaysIncome
     * reads them, so those requests must finish before it runs.
     */
    private int Count_of_Listings = 0;
    private int Count_of_Buyers = 0;
    /**
     * updateYtdGoalAndIncome accumulates here the number of locally stored checklist entries with
     * more than eight comma-separated parts.
     */
    private int totCompletedStarts = 0;
    /**
     * getCheckList reads this count from the server's checklist record.
     */
    private int totCompletedStartsSrvr = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no layout parameters from the container are applied.
        View view = inflater.inflate(R.layout.business_at_glance, null);
        // initview must come first: it creates the database and preference objects and binds the
        // text views that the next lines and the report request use.
        initview(view);

        // Loads goal sheet details for the current calendar year through the database created in
        // initview.
        modelGoalSheetArrayList = goalSheetDatabase.getDetails(getActivity(), 13, Calendar.getInstance().get(Calendar.YEAR));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back goes through the host activity, which must be a Dashboard or the
                // cast throws ClassCastException.
                fragment = new HomeFragment();
                ((Dashboard) getActivity()).changeFragment(fragment, "Home", "");
            }
        });

        // The request is asynchronous, so the view is returned at once showing the zero defaults,
        // and the fields update when the response arrives.
        populateTextFields();

        return view;
    }

    /**
     * These placeholders stay on screen for any field whose value is missing or unparseable in the
     * report, since each fill method swallows its own exception.
     */
    private void fillDefaultValuesInTextFields(){
        tvYtdGoal.setText("0/0");
        tvYtdIncome.setText("0/0");
        tvProjected60DaysIncome.setText("0");
        tvNoOfListing.setText("0");
        tvNoOf30DaysBuyers.setText("0");
        tv30daysLeadcount.setText("0");
        tv6090daysLeadcount.setText("0");
        tv120daysLeadcount.setText("0");
        tvTotalLeads.setText("0");
        tvSalesChecklistDone.setText("0/0");
    }

    /**
     * Each fill method reads its own keys independently, so a failure in one does not stop the
     * rest; the order only decides which view updates first.
     */
    private void fillDataInTextFields(JSONObject jsonObject) {
        fillTitle(jsonObject);
        fillYtdGoal(jsonObject);
        fillYtdIncome(jsonObject);
        fillProjected60DayIncome(jsonObject);
        fillNoOfListings(jsonObject);
        fillNoOf30DaysBuyers(jsonObject);
        fill30DaysLeadCount(jsonObject);
        fill6090DaysLeadCount(jsonObject);
        fill120DaysLeadCount(jsonObject);
        fillTotalLeads(jsonObject);
        fillSalesChecklistDone(jsonObject);
    }

    /**
     * Shows checked sales over total sales: allCheckedSalesCount 2 and salesCount 5 give "2/5". If
     * either key is missing, the field keeps "0/0".
     */
    private void fillSalesChecklistDone(JSONObject jsonObject) {
        try {
            int allCheckedSalesCount = jsonObject.getInt("allCheckedSalesCount");
            int salesCount = jsonObject.getInt("salesCount");
            tvSalesChecklistDone.setText(allCheckedSalesCount + "/" + salesCount );
        } catch (Exception e){

        }
    }

    /**
     * Lead counts are read as strings and parsed with Integer.parseInt, so a value such as "3.5"
     * or an empty string throws and leaves the total at "0". For A=4, B=2 and C=1 the total shown
     * is "7".
     */
    private void fillTotalLeads(JSONObject jsonObject) {
        try {
            int leadCountA = Integer.parseInt(jsonObject.getString("leadCountA"));
            int leadCountB = Integer.parseInt(jsonObject.getString("leadCountB"));
            int leadCountC = Integer.parseInt(jsonObject.getString("leadCountC"));
            tvTotalLeads.setText("" + (leadCountA + leadCountB + leadCountC));
        } catch (Exception e){

        }
    }

    /**
     * Shows the bucket C lead count, parsed from its string form like the total.
     */
    private void fill120DaysLeadCount(JSONObject jsonObject) {
        try {
            int leadCountC = Integer.parseInt(jsonObject.getString("leadCountC"));
            tv120daysLeadcount.setText( "" + leadCountC );
        } catch (Exception e){

        }
    }

    private void fill6090DaysLeadCount(JSONObject jsonObject) {
        try {
            int leadCountB = Integer.parseInt(jsonObject.getString("leadCountB"));
            tv6090daysLeadcount.setText( "" + leadCountB );
        } catch (Exception e){

        }
    }

    /**
     * Shows the bucket A lead count; the same key also feeds the total and the projected income.
     */
    private void fill30DaysLeadCount(JSONObject jsonObject) {
        try {
            int leadCountA = Integer.parseInt(jsonObject.getString("leadCountA"));
            tv30daysLeadcount.setText( "" + leadCountA );
        } catch (Exception e){

        }
    }

    /**
     * Shows the bucket A buyer count, read directly as an int.
     */
    private void fillNoOf30DaysBuyers(JSONObject jsonObject) {
        try {
            int buyerCountA = jsonObject.getInt("buyerCountA");
            tvNoOf30DaysBuyers.setText( "" + buyerCountA );
        } catch (Exception e){

        }
    }

    private void fillNoOfListings(JSONObject jsonObject) {
        try {
            int listingCount = Integer.parseInt(jsonObject.getString("listingCount"));
            tvNoOfListing.setText( "" + listingCount );
        } catch (Exception e){

        }
    }

    /**
     * Multiplies the sum of listings, A buyers and A leads by the average commission, using int
     * arithmetic. For example, 4 listings, 2 buyers, 3 leads and a commission of 1000 give 9000.
     * If any one key is missing, the field keeps "0".
     */
    private void fillProjected60DayIncome(JSONObject jsonObject) {
        try {
            int listingCount = Integer.parseInt(jsonObject.getString("listingCount"));
            int buyerCountA = jsonObject.getInt("buyerCountA");
            int leadCountA = Integer.parseInt(jsonObject.getString("leadCountA"));
            int averageCommission = jsonObject.getInt("averageCommission");
            tvProjected60DaysIncome.setText("" + ((listingCount + buyerCountA + leadCountA) * averageCommission));
        } catch (Exception e){

        }
    }

    /**
     * Shows income earned against goal income: salesCount 5, salesYearGoalCount 12 and
     * averageCommission 1000 give "5000/12000".
     */
    private void fillYtdIncome(JSONObject jsonObject) {
        try {
            int salesCount = Integer.parseInt(jsonObject.getString("salesCount"));
            int salesYearGoalCount = jsonObject.getInt("salesYearGoalCount");
            int averageCommission = jsonObject.getInt("averageCommission");
            int product = salesCount * averageCommission;
            int productYearly = salesYearGoalCount * averageCommission;
            tvYtdIncome.setText(product + "/" + productYearly);
        } catch (Exception e){

        }
    }

    /**
     * Shows sales made over the yearly sales goal, for example "5/12".
     */
    private void fillYtdGoal(JSONObject jsonObject) {
        try {
            int salesCount = Integer.parseInt(jsonObject.getString("salesCount"));
            int salesYearGoalCount = jsonObject.getInt("salesYearGoalCount");
            tvYtdGoal.setText(salesCount + "/" + salesYearGoalCount);
        } catch (Exception e) {

        }
    }

    /**
     * Builds "month -- goal count -- goal income" for the device's current month: a goal of 2 and
     * a commission of 1500 in March give "March -- 2 -- 3000". On failure the title keeps its
     * layout text, because the defaults do not set it.
     */
    private void fillTitle(JSONObject jsonObject) {
        try {
            Calendar calendar = Calendar.getInstance();

            int goalCount = jsonObject.getInt("currentMonthGoalCount");
            int averageCommission = jsonObject.getInt("averageCommission");
            int product = goalCount * averageCommission;
            tvTitle.setText(monthName(calendar.get(Calendar.MONTH)) + " -- " + goalCount + " -- " + product);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the get_ceo_report rule and fills every field from the "status" object of the reply.
     * The blocking dialog is cancelled on success, on a parse failure and on a network error.
     */
    private void populateTextFields() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // The dialog is not cancelable, so the user waits until one of the callbacks below
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject status = jo.getJSONObject("status");
                    // Here "status" must be a JSON object; the other requests in this class read
                    // it as an array.
                    fillDataInTextFields(status);
                    pDialog.cancel();
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                    pDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_ceo_report");
                // Concatenating with an empty string sends the text "null" instead of failing when
                // the stored email is null.
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        // The request is queued through AppController and this method returns immediately; the
        // callbacks run when the reply or error comes back.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Fetches checklist totals with the get_checklist_for_ceo rule and writes "number/checked"
     * straight into the checklist field. Parse and network failures leave the field unchanged.
     */
    private void getSalesCheckList() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                try {
                    JSONObject jsonO = new JSONObject(response);
                    tvSalesChecklistDone.setText(jsonO.getString("number") + "/" + jsonO.getString("checked"));
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_checklist_for_ceo");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Computes the projection from the counts stored by the chained requests: listings plus all
     * buyers plus bucket A leads, times the first goal sheet's average commission. With 3
     * listings, 2 buyers, 4 A leads and a commission of 500 it shows 4500. A zero result or an
     * empty goal sheet shows the goal-not-set text instead.
     */
    private void projected60DaysIncome() {
        int all = 0;
        if (modelGoalSheetArrayList.size() > 0) {
            // Count_of_Buyers is the count of every buyer, not only the bucket A buyers shown on
            // screen.
            int i = Count_of_Listings + Count_of_Buyers;
            all = ((i) + thirty) * modelGoalSheetArrayList.get(0).getAverageCommission();
        }
        tvProjected60DaysIncome.setText("" + (all > 0 ? all : getString(R.string.goal_not_set)));
    }

    /**
     * Binds the views and creates the preference and goal sheet helpers. It ends by writing the
     * zero defaults, so it must run before anything fills in real values.
     */
    public void initview(View view) {
        preference = AimPreferences.getInstance(getActivity());
        goalSheetDatabase = new GoalSheetDatabase(getActivity());
        tvTitle = view.findViewById(R.id.txtMonthWdGoal);
        btn_back = view.findViewById(R.id.btn_back);
        tvYtdGoal = view.findViewById(R.id.tv_ytd_goal);
        tvYtdIncome = view.findViewById(R.id.tv_ytd_income);
        tvProjected60DaysIncome = view.findViewById(R.id.tv_project_income);
        tvNoOfListing = view.findViewById(R.id.tv_no_of_listing);
        tvNoOf30DaysBuyers = view.findViewById(R.id.tv_no_of_buyers);
        tv30daysLeadcount = view.findViewById(R.id.tv_30days_leadcount);
        tv6090daysLeadcount = view.findViewById(R.id.tv_60_90days_leadcount);
        tv120daysLeadcount = view.findViewById(R.id.tv_120days_leadcount);
        tvTotalLeads = view.findViewById(R.id.tv_total_leads);
        tvSalesChecklistDone = view.findViewById(R.id.tv_checklist_count);
        leadDays = new ArrayList<>();
        buyersDays = new ArrayList<>();

        fillDefaultValuesInTextFields();

    }

    /**
     * Maps a Calendar month constant, which counts from zero (JANUARY is 0), to its English name;
     * any other value, such as UNDECIMBER, returns an empty string.
     */
    private String monthName(int month) {
        String monthname = "";
        switch (month) {

            case Calendar.JANUARY:
                monthname = "January";
                break;

            case Calendar.FEBRUARY:
                monthname = "February";
                break;

            case Calendar.MARCH:
                monthname = "March";
                break;

            case Calendar.APRIL:
                monthname = "April";
                break;

            case Calendar.MAY:
                monthname = "May";
                break;

            case Calendar.JUNE:
                monthname = "June";
                break;

            case Calendar.JULY:
                monthname = "July";
                break;

            case Calendar.AUGUST:
                monthname = "August";
                break;

            case Calendar.SEPTEMBER:
                monthname = "September";
                break;

            case Calendar.OCTOBER:
                monthname = "October";
                break;

            case Calendar.NOVEMBER:
                monthname = "November";
                break;

            case Calendar.DECEMBER:
                monthname = "December";
                break;
        }
        return monthname;
    }

    /**
     * Shows the number of sales rows against the goal sheet. For example, 3 sales with commission
     * 2000 and projected income 50000 give income "6000/50000", and with total sales 10 the goal
     * reads "3/10". Without a goal sheet, the income shows the goal-not-set text and the goal
     * shows "3/0".
     */
    private void updateYtdGoalAndIncome(int totSalesCount) {
        CheckListDataBase checkListDataBase = CheckListDataBase.getInstance(getActivity());

        // A checklist entry with more than 8 comma-separated parts counts as completed
        ArrayList<String> chkList = checkListDataBase.getAllCheckList();
        // Each call adds to totCompletedStarts without resetting it first, so repeated calls count
        // the same entries again.
        for(int i=0; i < chkList.size(); i++) {
            // An entry with no comma splits into one part, so skipping it before splitting does
            // not change the count.
            if (chkList.get(i).contains(",")) {
                String[] chkAr = chkList.get(i).split(",");
                if (chkAr.length > 8) {
                    totCompletedStarts++;
                }
            }
        }

        String ttlSales = "";
        if(modelGoalSheetArrayList.size()>0){
            // Income earned is sales times average commission. The target here is the goal sheet's
            // projected income, not goal sales times commission as in the report path.
            ttlSales = "" + (modelGoalSheetArrayList.get(0).getAverageCommission() * totSalesCount) + "/" + modelGoalSheetArrayList.get(0).getProjectedIncome();
        }else {
            ttlSales = "" + getString(R.string.goal_not_set);
        }

        tvYtdGoal.setText(""+totSalesCount+"/"+ ((modelGoalSheetArrayList.size()>0)?modelGoalSheetArrayList.get(0).getTotalSales():0));
        tvYtdIncome.setText(""+ ttlSales);
    }

    /**
     * Reads the count from the first element of the "status" array into totCompletedStartsSrvr. An
     * empty array or a missing key throws inside the try and leaves the previous value.
     */
    private void getCheckList() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray ja = jo.getJSONArray("status");
                    totCompletedStartsSrvr = Integer.parseInt(ja.getJSONObject(0).getString("count"));
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_ceo_checklist");
                params.put("email", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts a completed count under the set_ceo_checklist rule and only logs the reply. The
     * parameter shadows the field of the same name, so the value sent is the argument.
     */
    private void setCheckList(final int totCompletedStarts) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "set_ceo_checklist");
                params.put("count", "" + totCompletedStarts);
                // This rule and get_ceo_checklist send the email under "email", while the other
                // requests use "user_id".
                params.put("email", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Last step of the chain: the number of sales rows becomes the year-to-date figures.
     * projected60DaysIncome then runs whether or not the reply parsed, using the counts stored by
     * the earlier steps.
     */
    public void getSalesApi() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes on both the success branch
                // and the no-data branch.
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaStatus = jObj.getJSONArray("status");
                    updateYtdGoalAndIncome(jaStatus.length());
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                    // A reply without a "status" array is shown as zero sales.
                    updateYtdGoalAndIncome(0);
                }
                projected60DaysIncome();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, neither year-to-date figure is updated and the projection is
                // not computed.
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_sales");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Third step: stores the listing count for the projection, shows it, then starts the sales
     * request. It has no dialog of its own, and a parse failure shows a toast and ends the chain
     * before sales.
     */
    private void getListings() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaStatus = jObj.getJSONArray("status");
                    total_listing = jaStatus.length();
                    Count_of_Listings = jaStatus.length();
                    tvNoOfListing.setText("" + total_listing);
                    getSalesApi();
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_listing");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Second step: counts buyers whose "abc" value contains "A" for display, keeps the total in
     * Count_of_Buyers, then starts the listing request. For values "A", "B" and "AB" it shows 2
     * and stores 3.
     */
    private void getBuyers() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaStatus = jObj.getJSONArray("status");
                    int buyerCount = 0;
                    Count_of_Buyers = jaStatus.length();
                    for (int i = 0; i < jaStatus.length(); i++) {
                        if (jaStatus.getJSONObject(i).getString("abc").contains("A")) {
                            buyerCount++;
                        }
                    }
                    tvNoOf30DaysBuyers.setText("" + buyerCount);
                    // Chained here rather than sent in parallel, so the counts are in place before
                    // projected60DaysIncome reads them.
                    getListings();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_buyers");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * First step: saves each lead's "days" and sorts its "select_lead" value into one bucket,
     * testing A, then B, then C. So "AB" counts only as A, and a value containing none of them
     * adds only to the total. The views are then updated and the buyer request starts.
     */
    public void getLeads() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaStatus = jObj.getJSONArray("status");
                    // total_lead includes leads that fall into no bucket, so it can exceed the sum
                    // of the three bucket counts.
                    total_lead = jaStatus.length();
                    for (int i = 0; i < jaStatus.length(); i++) {
                        JSONObject lead = jaStatus.getJSONObject(i);
                        leadDays.add(lead.getString("days"));
                        if (lead.getString("select_lead").contains("A")) {
                            thirty++;
                        } else if (lead.getString("select_lead").contains("B")) {
                            sixty_ninety++;
                        } else if (lead.getString("select_lead").contains("C")) {
                            one_twenty++;
                        }
                    }
                    tvTotalLeads.setText("" + total_lead);
                    tv120daysLeadcount.setText("" + one_twenty);
                    tv6090daysLeadcount.setText("" + sixty_ninety);
                    tv30daysLeadcount.setText("" + thirty);
                    // Success starts getBuyers; a parse failure shows a toast and the chain stops
                    // here.
                    getBuyers();
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_leads");
                params.put("user_id", "" + preference.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

}
