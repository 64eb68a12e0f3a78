/*
 * Shows a four-quadrant screen whose three buttons open the task, business builder and money maker
 * editors, and publishes the stored quadrant entries to a server. On view creation it reads every
 * entry from the business builder database into ModelLifeWheel items stamped with the current
 * moment. It also sets one flag per category; these pick the tick backgrounds and decide whether
 * publishing asks for a second confirmation. Publishing posts each item as its own Volley request,
 * and both the success and error callbacks bump a shared atomic counter. A background task polls
 * that counter until it reaches the item count, then either reloads this screen with a toast if
 * any request failed, or clears the database and opens the calendar.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.Business_Builder_Database;
import com.evlalor.sticker.database.QuadrantDatabase;
import com.evlalor.sticker.model.ModelLifeWheel;
import com.evlalor.sticker.model.QuadrantModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class Fourquadrant extends Fragment {

    /**
     * Supplies the user's email for each upload and receives the day and month that gotoCalendar
     * hands to the calendar screen.
     */
    private AimPreferences preference;
    /**
     * Captured once in onCreateView, so every built item and the later calendar jump share that
     * single moment rather than the time of publishing.
     */
    private Calendar calendar;
    private Fragment fragment;
    private ImageView iv_publish_icon;
    private Button iv_money_maker, iv_business_builder, iv_task;
    private QuadrantDatabase quadrantDatabase;
    private Business_Builder_Database business_builder_database;
    /**
     * Upload queue rebuilt from the database on each view creation; its size is the target the
     * wait task counts up to.
     */
    private ArrayList<ModelLifeWheel> modelLifeWheels;
    ProgressDialog pDialog;
    /**
     * Counts finished requests, whether they succeeded or failed. It is atomic because Volley
     * callbacks increment it while the wait task reads it on a background thread.
     */
    AtomicInteger numberOfEventsUploadedOnServer;
    /**
     * The three category flags become true in getAllData when at least one entry of that category
     * exists. They are cleared once a publish starts.
     */
    boolean isTaskData = false;
    boolean isBusinessData = false;
    boolean isMoneyData = false;
    /**
     * Set before the wait task is started, so the background loop sees the final count for this
     * batch.
     */
    int totalNumberOfEventsToUploadOnServer=0;
    /**
     * Set by any request error and never cleared in this instance; a failed publish swaps in a new
     * Fourquadrant, which starts with it false.
     */
    boolean uploadFailed = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The delegate label is raised above its siblings so the quadrant buttons drawn in the
        // same layout do not cover it.
        View view = inflater.inflate(R.layout.fourqadrant, container, false);

        TextView tv_deligate = view.findViewById(R.id.tv_deligate);
        tv_deligate.bringToFront();
        calendar=Calendar.getInstance();
        preference = AimPreferences.getInstance(getActivity());
        numberOfEventsUploadedOnServer=new AtomicInteger();
        // initViews must run before the click listeners below are attached, because they use the
        // button fields it fills.
        initViews(view);
        quadrantDatabase = QuadrantDatabase.getInstance(getActivity());
        business_builder_database = Business_Builder_Database.getInstance(getActivity());
        modelLifeWheels = new ArrayList<>();


        iv_publish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishData();
            }
        });
        iv_money_maker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each quadrant button casts the host to Dashboard and replaces this screen with
                // the matching editor under that title.
                Fragment fragment = new Moneymakers();
                ((Dashboard) getActivity()).changeFragment(fragment, "Money Makers", "");
            }
        });

        iv_business_builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Businessbuilders();
                ((Dashboard) getActivity()).changeFragment(fragment, "Business Builders", "");
            }
        });

        iv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Task();
                ((Dashboard) getActivity()).changeFragment(fragment, "Task", "");
            }
        });

        // Must run before the tick checks below, since those read the flags that getAllData sets.
        getAllData();

        if (isMoneyData) {
            iv_money_maker.setBackgroundResource(R.mipmap.green_quadrant_tick);
        }
        if (isTaskData) {
            iv_task.setBackgroundResource(R.mipmap.blue_quadrant_tick);
        }
        if (isBusinessData) {
            iv_business_builder.setBackgroundResource(R.mipmap.red_quadrant_tick);
        }

        //Loading Dialogue Box iniitalize
        pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");

        return view;
    }

    private void initViews(View view) {
        iv_publish_icon = view.findViewById(R.id.iv_publish_icon);
        iv_money_maker = view.findViewById(R.id.iv_money_maker);
        iv_business_builder = view.findViewById(R.id.iv_business_builder);
        iv_task = view.findViewById(R.id.iv_task);
    }

    /**
     * Asks for confirmation before publishing. If any of the three categories has no entry, a
     * second dialog is shown instead of uploading at once.
     */
    private void publishData() {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to publish data?");
        backAlert.setInverseBackgroundForced(true);

        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With all three flags true, it uploads every item straight away;
                        // otherwise publishDataWithSomeFilled shows the extra confirmation and
                        // performs the same upload.
                        if (isBusinessData && isMoneyData && isTaskData) {
                            // The counter is reset before any request is queued, so callbacks from
                            // this batch start counting from zero.
                            numberOfEventsUploadedOnServer.set(0);
                            totalNumberOfEventsToUploadOnServer=modelLifeWheels.size();
                            for (int i = 0; i < modelLifeWheels.size(); i++) {
                                uploadOnServer(modelLifeWheels.get(i));
                            }

                            for (int i = 0; i < modelLifeWheels.size(); i++) {
                            }


                            Log.e("calbug","Quadrant saved in db="+modelLifeWheels.size());
                            isBusinessData = false;
                            isMoneyData = false;
                            isTaskData = false;
                            // Started only after all requests are queued; it blocks the UI with
                            // pDialog until every request has called back.
                            new WaitUntilEventsAreUploadedOnServer().execute();
                        }
                        else {
                            publishDataWithSomeFilled();
                        }
                        dialog.dismiss();
                    }
                });

        backAlert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = backAlert.create();
        alert.show();
    }


    /**
     * Queues one form-encoded POST for a single item. The request is asynchronous, so this returns
     * before any response arrives.
     */
    private void uploadOnServer(final ModelLifeWheel modelLifeWheel) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The counter is bumped before parsing, so a malformed body still counts
                        // as finished. A JSONException here is only logged and does not set
                        // uploadFailed.
                        numberOfEventsUploadedOnServer.incrementAndGet();
                        Log.e("calbug","Uploaded "+numberOfEventsUploadedOnServer.get()+", response="+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSONException", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is recorded and still counted, so the wait loop can end. For
                        // example, with 3 items where 2 succeed and 1 fails, the counter reaches 3
                        // and onPostExecute takes the failure branch.
                        uploadFailed = true;
                        numberOfEventsUploadedOnServer.incrementAndGet();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("email", "" + preference.getEmail());
                params.put("rule", "add_quadrant");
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
     * Stores the captured day, month and year for the calendar screen. Note that the month is kept
     * zero-based here, unlike the +1 month written into each item. It then sets the go-to-calendar
     * flag and replaces this screen.
     */
    private void gotoCalendar(){
        preference.setMonth(calendar.get(Calendar.MONTH));
        preference.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        preference.setYear(calendar.get(Calendar.YEAR));
        preference.setLetsGoToCalendar(true);

        Fragment fragment = new CalendarFragrament();
        ((Dashboard) getActivity()).changeFragment(fragment, "Calendar- Focus -30-20-10", "TM");
    }

    /**
     * Converts each stored quadrant entry into an item. Only the text, both timestamps and the
     * source fragment name come from the row; every date and time field is taken from the captured
     * calendar.
     */
    private void getAllData() {
        ArrayList<QuadrantModel> quadrantModels = business_builder_database.getAllData();

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        for (int i = 0; i < quadrantModels.size(); i++) {

            //Saving data to list
            ModelLifeWheel itemdetails = new ModelLifeWheel();
            // Calendar.MONTH is zero-based, so index 2 becomes 3 here and in the month, start date
            // and end date fields below.
            itemdetails.setUpdatedDate("" + (calendar.get(Calendar.MONTH)+1));
            itemdetails.setActionRemark(quadrantModels.get(i).getText());
            itemdetails.setTimeStamp("" + quadrantModels.get(i).getTimestamp());
            itemdetails.setCurrentTs("" + quadrantModels.get(i).getCurrentTs());
            itemdetails.setCategory(quadrantModels.get(i).getFromFragment());
            itemdetails.setYear(calendar.get(Calendar.YEAR));
            itemdetails.setMonth(calendar.get(Calendar.MONTH)+1);
            itemdetails.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            itemdetails.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            // Hours and minutes are not zero-padded, so 9 hours 7 minutes becomes "9:7". Start and
            // end times are identical because every entry is stamped with the same instant.
            itemdetails.setCompleteEndTime(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            itemdetails.setCompleteStartTime(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            itemdetails.setStartDate("" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH)+1) + "/" + calendar.get(Calendar.YEAR));
            itemdetails.setEndDate("" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH)+1) + "/" + calendar.get(Calendar.YEAR));
            itemdetails.setStartTime("" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            itemdetails.setEndTime("" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

            //If from Fragment is Task
            if (quadrantModels.get(i).getFromFragment().equalsIgnoreCase("Task")) {
                // The colour stored is the drawable resource id written as decimal text, not a
                // colour value.
                itemdetails.setCategoryColor("" + R.drawable.radio_button_blue);
                isTaskData = true;

            } else if (quadrantModels.get(i).getFromFragment().equalsIgnoreCase("BusinessBuilders")
                    || quadrantModels.get(i).getFromFragment().equalsIgnoreCase("Business Builders")) {
                itemdetails.setCategoryColor("" + R.drawable.radio_button_dark_pink);
                isBusinessData = true;

            } else {
                itemdetails.setCategoryColor("" + R.drawable.radio_button_green);
                isMoneyData = true;
            }

            modelLifeWheels.add(itemdetails);
        }
    }

    /**
     * Confirms publishing when at least one category is empty, then runs the same upload sequence
     * as a full publish. With an empty database the count is 0, so the wait ends at once and the
     * (empty) table is cleared before moving to the calendar.
     */
    private void publishDataWithSomeFilled() {

        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Are you Sure As All the Quadrant Values Are Not Filled ?");
        backAlert.setInverseBackgroundForced(true);

        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        numberOfEventsUploadedOnServer.set(0);
                        // The target is fixed to the list size before any request is queued. This
                        // way an early callback cannot satisfy a smaller count.
                        totalNumberOfEventsToUploadOnServer=modelLifeWheels.size();
                        for (int i = 0; i < modelLifeWheels.size(); i++) {
                            uploadOnServer(modelLifeWheels.get(i));
                        }


                        for (int i = 0; i < modelLifeWheels.size(); i++) {
                        }

                        Log.e("calbug","partial Quadrant saved in db="+modelLifeWheels.size());
                        isBusinessData = false;
                        isMoneyData = false;
                        isTaskData = false;
                        new WaitUntilEventsAreUploadedOnServer().execute();
                        dialog.dismiss();
                    }
                });
        backAlert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Confirms before leaving this screen. Choosing Yes replaces it with HomeFragment through the
     * Dashboard host; nothing is uploaded or deleted.
     */
    public void goBack() {
        // request to close fragment
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to close this page?");
        backAlert.setInverseBackgroundForced(true);

        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment homeFragment = new HomeFragment();


                        ((Dashboard) getActivity()).changeFragment(homeFragment, "HOME", "");
                        dialog.dismiss();
                    }
                });

        backAlert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = backAlert.create();
        alert.show();


    }

    /**
     * Bridges the asynchronous Volley callbacks and the follow-up navigation. It waits off the UI
     * thread so the progress dialog stays responsive.
     */
    private class WaitUntilEventsAreUploadedOnServer extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // wait.
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {


            try {

                // Polls every 100 ms until each request has reported success or error. If the
                // sleep is interrupted, the exception ends the loop early and onPostExecute runs
                // with whatever has been counted.
                while(numberOfEventsUploadedOnServer.get()<totalNumberOfEventsToUploadOnServer){
                    Thread.sleep(100);
                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after the wait, so it can touch the dialog and switch
            // fragments.
            pDialog.dismiss();
            // The items stay until every one has reached the server; a failure keeps them all here.
            if (uploadFailed) {
                Toast.makeText(getActivity(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_SHORT).show();
                ((Dashboard) getActivity()).changeFragment(new Fourquadrant(), "4 Quadrant- Focus -30-20-10", "TM");
                return;
            }
            // The table is cleared only on the success path, just before navigating to the
            // calendar with the stored moment.
            business_builder_database.deleteDatabase();
            Log.e("calbug","Now going to calendar");
            gotoCalendar();
        }

    }


}
