/*
 * Lets the user list, add, edit and delete the showings of one listing through form POSTs to a
 * single URL. getShowingsApi fills showingList and the parallel realtor-name list behind
 * realtorSpinner, so a spinner position indexes showingList directly. showForm switches between
 * two modes, details of the selected showing or an entry form. The texts of btn_edit ("Edit" or
 * "Cancel") and btn_save ("Save" or "Update") carry that mode and decide whether a save creates a
 * showing or edits one. Every save and delete ends by fetching the list again.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.model.ShowingTrackerModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * The showings of the listing chosen on the Listings Page (pref listing_id), kept on the server
 * with the rules set_showing_tracker, edit_showing_tracker, get_showing_tracker and
 * delete_showing_tracker_record.
 */
public class ShowingTracker extends Fragment {
    /**
     * Every rule goes to this one endpoint; the rule name travels as a form field.
     */
    private static final String URL = "https://api.example/aim_api/aim_functionapi.php?";
    private AimPreferences aimPreferences;
    /**
     * Rebuilt on each fetch; its order is the spinner's order.
     */
    private ArrayList<ShowingTrackerModel> showingList;
    /**
     * Realtor names in showingList's order; the spinner's data.
     */
    private ArrayList<String> alRealtor;
    private Spinner realtorSpinner, confSpinner;
    private TextView tv_listing_email, tv_company, tv_phone, tv_showing_date, tv_time, tv_conf, tv_feedback, tv_r_email;
    private TextView tv_new_date, tv_new_time;
    private EditText et_realtor_name, et_company, et_phone, et_feedback, et_r_email;
    private LinearLayout ll_showings, ll_new_showing;
    private Button btn_new_showing, btn_save, btn_edit;
    private ProgressDialog pDialog;
    /**
     * Shared by the date and time pickers: picking a time keeps the chosen date and the reverse,
     * and each picker opens at the last chosen value, or at the current time at first.
     */
    private Calendar myCalendar = Calendar.getInstance();

    public ShowingTracker() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.showing_tracker, container, false);
        // Must run first, since it creates aimPreferences and the lists that the next lines and
        // the listeners use.
        initViews(view);

        tv_listing_email.setText(aimPreferences.getPrefsSellerEmail());
        // Index 0 is "No" and 1 is "Yes"; fillForm relies on this order, and the selected text is
        // what a save sends as conf.
        confSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"No", "Yes"}));

        realtorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match showingList because alRealtor is built from it in the same
                // order.
                showDetails(showingList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_new_showing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank model empties the form, and "Save" marks the coming save as a new
                // showing.
                fillForm(new ShowingTrackerModel());
                showForm(true, "Save");
            }
        });

        tv_new_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(year, monthOfYear, dayOfMonth);
                        // Shown, and later sent, as two-digit month, day and year.
                        tv_new_date.setText(new SimpleDateFormat("MM/dd/yy", Locale.US).format(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tv_new_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        // 12-hour text with AM or PM, e.g. hour 14, minute 5 gives "02:05 PM".
                        tv_new_time.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_edit reads "Edit" while details are shown and "Cancel" while the form is
                // open, so one button enters or leaves the form.
                if (btn_edit.getText().toString().equals("Edit")) {
                    if (showingList.size() > 0) {
                        // The chosen showing is remembered before the choice dialog opens, so the
                        // next fetch lists it first whichever option is taken.
                        aimPreferences.setTrackerIdToDisplay(showingList.get(realtorSpinner.getSelectedItemPosition()).getId());
                        deleteEdit();
                    } else {
                        Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Cancel closes the form without saving and puts btn_save back to "Save".
                    showForm(false, "Save");
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is open only while btn_edit reads "Cancel"; a tap at any other time
                // only shows a hint.
                if (!btn_edit.getText().toString().equals("Cancel")) {
                    Toast.makeText(getActivity(), "Choose Edit to update values..", Toast.LENGTH_SHORT).show();
                } else if (et_realtor_name.getText().toString().trim().length() < 1) {
                    Toast.makeText(getActivity(), "Fill Realtor Name.", Toast.LENGTH_SHORT).show();
                } else if (!isEmailValid(et_r_email.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Invalid Email.", Toast.LENGTH_SHORT).show();
                } else {
                    saveShowingApi();
                }
            }
        });

        // The first fetch fills the spinner; until it returns, showingList is empty.
        getShowingsApi();
        return view;
    }

    private void initViews(View view) {
        aimPreferences = new AimPreferences(getActivity());
        showingList = new ArrayList<>();
        alRealtor = new ArrayList<>();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");

        tv_listing_email = view.findViewById(R.id.tv_listing_email);
        realtorSpinner = view.findViewById(R.id.spinner_realtor);
        tv_company = view.findViewById(R.id.tv_company);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_showing_date = view.findViewById(R.id.tv_showing_date);
        tv_time = view.findViewById(R.id.tv_time);
        tv_conf = view.findViewById(R.id.tv_conf);
        tv_feedback = view.findViewById(R.id.tv_feedback);
        tv_r_email = view.findViewById(R.id.tv_r_email);
        ll_showings = view.findViewById(R.id.ll_showings);
        ll_new_showing = view.findViewById(R.id.ll_new_showing);
        et_realtor_name = view.findViewById(R.id.et_realtor_name);
        et_company = view.findViewById(R.id.et_company);
        et_phone = view.findViewById(R.id.et_phone);
        tv_new_date = view.findViewById(R.id.tv_new_date);
        tv_new_time = view.findViewById(R.id.tv_new_time);
        confSpinner = view.findViewById(R.id.spinner_conf);
        et_feedback = view.findViewById(R.id.et_feedback);
        et_r_email = view.findViewById(R.id.et_r_email);
        btn_new_showing = view.findViewById(R.id.btn_new_showing);
        btn_save = view.findViewById(R.id.btn_save);
        btn_edit = view.findViewById(R.id.btn_edit);
    }

    public boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_PATTERN).matcher(email).matches();
    }

    // Shows the showings, or the form with btn_save reading saveText ("Save" or "Update")
    private void showForm(boolean form, String saveText) {
        // Exactly one of the two panes is visible at a time.
        ll_new_showing.setVisibility(form ? View.VISIBLE : View.GONE);
        ll_showings.setVisibility(form ? View.GONE : View.VISIBLE);
        btn_save.setText(saveText);
        btn_edit.setText(form ? "Cancel" : "Edit");
    }

    // An empty model clears the fields
    private void showDetails(ShowingTrackerModel mo) {
        tv_company.setText(mo.getReal_estate_company());
        tv_phone.setText(mo.getPhone());
        tv_showing_date.setText(mo.getShowing_date());
        tv_time.setText(mo.getTime());
        tv_conf.setText(mo.getConf());
        tv_feedback.setText(mo.getFeedback());
        tv_r_email.setText(mo.getR_email());
    }

    // Fills the form from the selected showing and switches to update mode
    private void setEdit() {
        // Uses the spinner's current position, so the form holds the showing that was selected
        // when Edit was tapped.
        fillForm(showingList.get(realtorSpinner.getSelectedItemPosition()));
        showForm(true, "Update");
    }

    // An empty model clears the form
    private void fillForm(ShowingTrackerModel mo) {
        et_realtor_name.setText(mo.getRealtor_name());
        et_company.setText(mo.getReal_estate_company());
        et_phone.setText(mo.getPhone());
        tv_new_date.setText(mo.getShowing_date());
        tv_new_time.setText(mo.getTime());
        // Only "yes" in any case selects "Yes"; any other value, null included, selects "No".
        confSpinner.setSelection("yes".equalsIgnoreCase(mo.getConf()) ? 1 : 0);
        et_feedback.setText(mo.getFeedback());
        et_r_email.setText(mo.getR_email());
    }

    private void deleteEdit() {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Choose option to perform :");
        editAlert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirm_delete();
            }
        });
        editAlert.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setEdit();
            }
        });
        editAlert.create().show();
    }

    private void confirm_delete() {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Are You Sure You want to Delete :");
        editAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is read when Yes is tapped, from the spinner's current selection.
                deleteShowingApi(showingList.get(realtorSpinner.getSelectedItemPosition()).getId());
            }
        });
        editAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        editAlert.create().show();
    }

    public void saveShowingApi() {
        // btn_save's text picks the rule: "Save" in any case sends a new showing with no id, and
        // any other text ("Update") sends the selected showing's id with edit_showing_tracker.
        String id = btn_save.getText().toString().equalsIgnoreCase("save") ? null
                : showingList.get(realtorSpinner.getSelectedItemPosition()).getId();
        Map<String, String> params = new HashMap<>();
        params.put("rule", id == null ? "set_showing_tracker" : "edit_showing_tracker");
        if (id != null) {
            params.put("id", id);
        }
        // The "" + form turns a null preference into the text "null" instead of leaving the field
        // out.
        params.put("user_id", "" + aimPreferences.getEmail());
        params.put("listing_id", "" + aimPreferences.getListingId());
        params.put("realtor_name", et_realtor_name.getText().toString().trim());
        params.put("real_estate_company", et_company.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        params.put("showing_date", tv_new_date.getText().toString().trim());
        params.put("time", tv_new_time.getText().toString().trim());
        params.put("conf", confSpinner.getSelectedItem().toString());
        params.put("feedback", et_feedback.getText().toString().trim());
        params.put("r_email", et_r_email.getText().toString().trim());
        // email is the listing's seller email, while user_id is the user's own.
        params.put("email", "" + aimPreferences.getPrefsSellerEmail());
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A returned id becomes the showing to display, so the refresh below lists the
                    // saved showing first and the spinner opens on it.
                    if (jobj.has("id")) {
                        aimPreferences.setTrackerIdToDisplay(jobj.getString("id"));
                    }
                    Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
                    showForm(false, "Save");
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                }
                // Runs after either outcome, so the list is fetched again even when the reply was
                // not JSON and the form stayed open.
                getShowingsApi();
            }
        });
    }

    public void getShowingsApi() {
        Map<String, String> params = new HashMap<>();
        params.put("rule", "get_showing_tracker");
        params.put("user_id", "" + aimPreferences.getEmail());
        params.put("listing_id", "" + aimPreferences.getListingId());
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showingList.clear();
                alRealtor.clear();
                try {
                    // Rows come from the reply's "status" array, and every field is required.
                    JSONArray jaStatus = new JSONObject(response).getJSONArray("status");
                    for (int i = 0; i < jaStatus.length(); i++) {
                        JSONObject row = jaStatus.getJSONObject(i);
                        ShowingTrackerModel mo = new ShowingTrackerModel();
                        mo.setId(row.getString("id"));
                        mo.setRealtor_name(row.getString("realtor_name"));
                        mo.setReal_estate_company(row.getString("real_estate_company"));
                        mo.setPhone(row.getString("phone"));
                        mo.setShowing_date(row.getString("showing_date"));
                        mo.setTime(row.getString("time"));
                        mo.setConf(row.getString("conf"));
                        mo.setFeedback(row.getString("feedback"));
                        mo.setR_email(row.getString("r_email"));
                        mo.setEmail(row.getString("email"));
                        // the showing the user last worked with comes first
                        if (mo.getId().equals(aimPreferences.getTrackerIdToDisplay())) {
                            showingList.add(0, mo);
                        } else {
                            showingList.add(mo);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a status that isn't an array throws, and rows parsed before
                    // the error are dropped with the rest.
                    showingList.clear();
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                }
                for (ShowingTrackerModel mo : showingList) {
                    alRealtor.add(mo.getRealtor_name());
                }
                // A new adapter starts at the first item, which is the remembered showing when it
                // was found.
                realtorSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alRealtor));
                // With no rows nothing can be selected, so the details are cleared directly.
                if (showingList.size() == 0) {
                    showDetails(new ShowingTrackerModel());
                }
            }
        });
    }

    private void deleteShowingApi(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("rule", "delete_showing_tracker_record");
        params.put("user_id", "" + aimPreferences.getEmail());
        params.put("id", id);
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is fetched again whatever the reply says.
                getShowingsApi();
            }
        });
    }

    // Posts params to the API; onReply gets the reply only while the page is still shown
    private void post(final Map<String, String> params, final Response.Listener<String> onReply) {
        // The non-cancelable progress dialog stays up until the reply or the error arrives.
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.dismiss();
                // The progress dialog is dismissed before this check; the callback is skipped when
                // the fragment is no longer attached, since it would use getActivity and the
                // views.
                if (!isAdded()) {
                    return; // the user has left the page
                }
                onReply.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only closes the progress dialog; onReply is not called and nothing is
                // shown.
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form-encoded POST body.
                return params;
            }
        };
        // Queued on the shared application queue under its default tag.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Leaves this page for a new Listings Page through Dashboard.
     */
    public void goBack() {
        ((Dashboard) getActivity()).changeFragment(new ListingPage(), "Listings Page", "");
    }
}
