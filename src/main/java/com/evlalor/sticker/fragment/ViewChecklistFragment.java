/*
 * Shows a nine-step closing checklist for the client whose email is held in AimPreferences, loads
 * the steps already ticked from the remote API, and saves the selection back. onCreateView fills
 * two parallel lists with nine unchecked entries, binds them to the adapter and then calls
 * getSelectedItem, whose response refills those same lists and refreshes the adapter. The save
 * button turns the flag list into a comma-separated index string, posts it with
 * saveClientCheckList, stores it locally through CheckListDataBase and switches the Dashboard to
 * SalesClosing. Both requests go through the shared Volley queue in AppController.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.CheckListAdapter;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.CheckListDataBase;
import com.evlalor.sticker.model.ModelCheckList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class ViewChecklistFragment extends Fragment{
    private ListView mainListView ;
    private CheckListAdapter checkListAdapter;
    private Fragment fragment;
    private ArrayList<ModelCheckList> modelCheckLists;
    /**
     * One string per step, aligned by index with checklistSteps and modelCheckLists: "true" marks
     * an unchecked step and "false" a checked one, and the save handler also counts a flag equal
     * to its own index, such as "4" at position 4, as checked.
     */
    private ArrayList<String> uncheckedFlags;
    private CheckListDataBase checkListDataBase;
    private AimPreferences aimPreferences;
    /**
     * Comma-terminated list of checked step indices built by the save button, for example "0,2,";
     * saveClientCheckList reads this same field when its request parameters are built.
     */
    private String selectedCkList = "";
    private TextView btn_save_list;
    private String[] checklistSteps={
            "Add client to database",
            "Confirm that our conveyancing has all document and contact info.",
            "3 weeks before completion, confirm that lawyer/notary has all documents including buyers insurance.",
            "How is the buyer's moving checklist proceeding?i.e. insurance,utilities,moving, change of address etc.",
            "Client gift.",
            "Make key pickup arrangements before possession day.",
            "Meet client for key exchange.",
            "One week follow up call.",
            "Set sheduler to call a client every month for the next 6 month."};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.closing_checklist, container, false);
        aimPreferences=new AimPreferences(getActivity());
        // The lists are created and filled before the adapter is built, so it starts with nine
        // unchecked rows while the server state is still loading.
        modelCheckLists = new ArrayList<>();
        checkListDataBase = CheckListDataBase.getInstance(getActivity());
        btn_save_list = (TextView)v.findViewById(R.id.btn_save_list);
        mainListView = (ListView )v.findViewById( R.id.lst_checklist);
        uncheckedFlags = new ArrayList<>();
        for (int i=0; i < checklistSteps.length;i++){
            ModelCheckList mchk = new ModelCheckList();
            mchk.setChecked(false);
            modelCheckLists.add(mchk);
            uncheckedFlags.add("true");
        }
        checkListAdapter = new CheckListAdapter(getActivity(), checklistSteps,uncheckedFlags,modelCheckLists);
        mainListView.setAdapter(checkListAdapter);

        btn_save_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count = 0;
                for (int i=0;i<uncheckedFlags.size();i++){
                    // Example: flags ["false","true","2","true",...] match at 0 and 2, appending
                    // "0," and "2," and giving count 2, so saveClientCheckList(0) is sent.
                    if(uncheckedFlags.get(i).equalsIgnoreCase(""+i)||uncheckedFlags.get(i).equalsIgnoreCase("false")){
                        selectedCkList = selectedCkList +i+",";
                        count++;
                    }
                }

                // All items checked when every one of the nine entries is selected
                if(count>8){
                    saveClientCheckList(1);
                }else {
                    saveClientCheckList(0);
                }
                // Runs right after the request is queued, without waiting for the server reply, so
                // the local copy is written and the screen changes whatever the post returns.
                checkListDataBase.insertChecks(aimPreferences.getClientEmail(),selectedCkList);
                fragment = new SalesClosing();
                ((Dashboard)getActivity()).changeFragment(fragment,"Sales Closing","");
            }
        });

        // Called after setAdapter so that the response callback's notifyDataSetChanged has an
        // adapter to refresh.
        getSelectedItem();
        return v;
    }
    /**
     * Switches back to SalesClosing; the cast requires the host activity to be a Dashboard,
     * otherwise a ClassCastException is thrown.
     */
    public void goBack() {
        fragment = new SalesClosing();
        ((Dashboard)getActivity()).changeFragment(fragment,"Sales Closing","");
    }
    /**
     * Posts the checked-index string and the all-checked flag, 1 or 0, for the current client; the
     * reply body is not read and only closes the progress dialog, which the user may also dismiss
     * because it is cancelable.
     */
    private void saveClientCheckList(final int allCheckedStat) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(true);
        pDialog.setMessage("Loading...");
        pDialog.show();
        String url = "https://checklist-api.example/aim_api/aim_functionapi.php?";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so selectedCkList and the
                // preference values are read at send time, not when this request object is
                // created.
                Map<String, String> params = new HashMap<>();
                params.put("field", ""+selectedCkList);
                params.put("rule", "set_checklist");
                params.put("all_checked", ""+allCheckedStat);
                params.put("email", ""+aimPreferences.getClientEmail());
                params.put("user_id", ""+aimPreferences.getEmail());
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Fetches the client's saved checklist and rebuilds both lists from the "field" value of the
     * JSON reply; the dialog cannot be dismissed by the user and closes in either callback.
     */
    public void getSelectedItem(){
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        String url = "https://checklist-api.example/aim_api/aim_functionapi.php?";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 Log.e("res", response);
                pDialog.cancel();
                JSONObject dataObj;
                String records;

                try {
                    dataObj = new JSONObject(response);
                    // getString throws JSONException when "field" is absent, which skips the
                    // clears below and leaves the current rows untouched.
                    records = dataObj.getString("field");


                    // The lists are emptied and refilled rather than replaced, so the list objects
                    // handed to the adapter are the ones that hold the new state.
                    modelCheckLists.clear();
                    uncheckedFlags.clear();
                    // A value without a comma, such as "" or a lone "5", takes the else branch and
                    // shows every step unchecked.
                    if(records.contains(",")){
                      String[] selectedPostion =  records.split(",");
                        for (int i=0;i<checklistSteps.length; i++ ){
                            // A step counts as checked when its index digit occurs anywhere in the
                            // string: for "0,3," indices 0 and 3 get flag "false" and the other
                            // seven stay "true".
                            if(records.contains(""+i)){
                                ModelCheckList mchk = new ModelCheckList();
                                mchk.setChecked(true);
                                modelCheckLists.add(mchk);
                                uncheckedFlags.add("false");
                            }else {
                                ModelCheckList mchk = new ModelCheckList();
                                mchk.setChecked(false);
                                modelCheckLists.add(mchk);
                                uncheckedFlags.add("true");
                            }
                        }
                    }else {
                        for (int i=0; i < checklistSteps.length;i++){
                            ModelCheckList mchk = new ModelCheckList();
                            mchk.setChecked(false);
                            modelCheckLists.add(mchk);
                            uncheckedFlags.add("true");
                        }
                    }
                    checkListAdapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Log.wtf("TAG", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_checklist_filled_data");
                params.put("email", ""+aimPreferences.getClientEmail());
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }
}
