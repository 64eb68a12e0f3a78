/*
 * Fragment screen that lists a user's sales leads fetched from a remote API and lets the user add,
 * edit, delete and contact them. onCreateView binds the views, wires the listeners and calls
 * getLeads. The getLeads response rebuilds modelLeadPages and a set of parallel string lists
 * (names, emails, phones, addresses, categories, buyer/seller, notes) that share one index, then
 * binds them to spinners. Picking a name calls updateSpinnerList, which narrows the other spinners
 * to that one lead; the selected name's position is also what edit and delete use to find the lead
 * id. Two scroll views act as modes: scrollView shows the list and scrollView1 the add/edit form,
 * while the update flag and the button labels decide whether saving creates or edits a lead.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.model.ModelLeadPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class LeadPage extends Fragment {
    private Spinner spinnerForNewLeadType;
    private EditText lp_et_notes2, lp_et_notes;
    private TextView lp_tv_notes,lp_tv_notes2,txt_lead_to_contact,tv_save,btn_edit, txtLeadData;
    private Button btn_new_lead;
    private LinearLayout llLeadData,llLeadDataEdit;
    private ScrollView scrollView,scrollView1;
    private EditText et_client_name,et_address,et_phone,et_email;
    private boolean saveBtn = true;
    /**
     * When true, saveDataEditApi sends an edit of the selected lead instead of creating a new one;
     * the Edit dialog choice sets it and the new-lead button clears it.
     */
    private boolean update = false;

    /**
     * Category sent as select_lead, one of "A", "B" or "C"; it changes when a category row is
     * tapped or when editData reads the shown category label.
     */
    private String leadCategory="A";
    private AimPreferences aimPreferences;
    /**
     * Leads from the last getLeads response, in the same order as the al* lists and the name
     * spinner, so a name spinner position is also an index into this list.
     */
    private ArrayList<ModelLeadPage> modelLeadPages;
    private Spinner clientNameSpinner,clientAddressSpinner,clientBuyerSellerSpinner,clientPhoneSpinner,clientEmailSpinner;
    /**
     * Parallel lists with one entry per lead, at the same index as modelLeadPages; alBS instead
     * holds the three lead types offered for a new or edited lead.
     */
    private ArrayList<String> alClName,alAddress,alEmail,alPhone,alSelectlead,
            alBuyerSeller,alBS,alNotes;

    /**
     * Model that getLeads puts at the front of the list when its email is non-null; clearAllModel
     * replaces it with a fresh instance.
     */
    private ModelLeadPage oldDataModel;
    /**
     * Debounce counters: a contact action runs only while its counter is 0, and refreshCounts puts
     * both back to 0 after 900 ms.
     */
    private int countEmail =0, countPhone = 0;
    /**
     * oldSelectedEmail holds the email shown when EDIT is tapped, so the edit flow can try to
     * select it again; oldEmail records the email shown before editing.
     */
    private String oldEmail = "", oldSelectedEmail = "";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public LeadPage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.lead_page, container, false);

        aimPreferences = new AimPreferences(getActivity());
        // The lists are created here, before getLeads runs, because its response and clearAllModel
        // clear and fill them in place rather than replacing them.
        modelLeadPages = new ArrayList<>();

        alClName =  new ArrayList<>();
        alAddress =  new ArrayList<>();
        alEmail =  new ArrayList<>();
        alPhone =  new ArrayList<>();
        alSelectlead =  new ArrayList<>();
        alBuyerSeller =  new ArrayList<>();
        alNotes =  new ArrayList<>();

        et_client_name =  rootView.findViewById(R.id.et_client_name);
        et_address =  rootView.findViewById(R.id.et_address);
        et_phone =  rootView.findViewById(R.id.et_phone);
        et_email =  rootView.findViewById(R.id.et_email);
        spinnerForNewLeadType =  rootView.findViewById(R.id.sp_buyer_seller);
        txtLeadData = rootView.findViewById(R.id.txtLeadData);

        btn_edit = rootView.findViewById(R.id.btn_edit);
        lp_et_notes = rootView.findViewById(R.id.lp_et_notes);
        lp_et_notes2 = rootView.findViewById(R.id.lp_et_notes2);

        lp_tv_notes = rootView.findViewById(R.id.lp_tv_notes);
        lp_tv_notes = rootView.findViewById(R.id.lp_tv_notes2);
        scrollView =  rootView.findViewById(R.id.scrollView);
        scrollView1 =  rootView.findViewById(R.id.scrollView1);
        btn_new_lead =  rootView.findViewById(R.id.btn_new_leads);
        tv_save =  rootView.findViewById(R.id.tv_save);
        llLeadData =  rootView.findViewById(R.id.llLeadData);
        llLeadDataEdit =  rootView.findViewById(R.id.llLeadDataEdit);
        txt_lead_to_contact =  rootView.findViewById(R.id.txt_lead_to_contact);


        // Lead types for the new-lead spinner; editData looks up the stored type in this list to
        // preselect it.
        alBS = new ArrayList<>();
        alBS.add("lead");
        alBS.add("buyer");
        alBS.add("seller");

        oldDataModel = new ModelLeadPage();

        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> adapterBS  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alBS);
        spinnerForNewLeadType.setAdapter(adapterBS);

        // Tapping the category label swaps it for the row of three category choices that
        // setLeadContactEdit builds.
        txt_lead_to_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLeadDataEdit.setVisibility(View.VISIBLE);
                txt_lead_to_contact.setVisibility(View.GONE);
            }
        });
        // Must run after llLeadDataEdit and txt_lead_to_contact are looked up, because it adds
        // rows to the first and its click handlers restyle the second.
        setLeadContactEdit();
        // Switches to the empty form in create mode: update set to false makes the save send
        // set_leads, and the CANCEL label makes btn_edit reload the page.
        btn_new_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView1.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                update = false;
                tv_save.setText("SAVE");
                btn_edit.setText("CANCEL");

                // A fresh list is bound each time, so the type spinner starts again at "lead".
                alBS = new ArrayList<>();
                alBS.add("lead");
                alBS.add("buyer");
                alBS.add("seller");

                //Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<String> adapterBS  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alBS);
                spinnerForNewLeadType.setAdapter(adapterBS);

                // Only the label is reset to A here; leadCategory keeps its last value until a category
                // row is tapped.
                setGreenA();
            }
        });

        // Only the email format decides whether a save is sent; the other fields go as typed, and
        // an invalid email shows the toast and sends nothing.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEmailValid(et_email.getText().toString())) {
                    saveDataEditApi();
                }else{
                    Toast.makeText(getActivity(),"Fill mandatory fields !",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // btn_edit changes role with its label. EDIT opens the Delete/Edit choice for the selected
        // lead. CANCEL replaces this fragment with a new LeadPage, which drops anything typed in
        // the form. Any other label returns from the form to the list and empties the four entry
        // fields.
        rootView.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_edit.getText().equals("EDIT")){
                    // Exceptions here, such as an email spinner with no selected item, are
                    // swallowed, so the tap then does nothing.
                    try {
                        if(clientEmailSpinner.getSelectedItem().toString()!=null) {
                            oldSelectedEmail = clientEmailSpinner.getSelectedItem().toString();
                        }
                        deleteEdit("");
                    }catch (Exception e){}
                }else if(btn_edit.getText().equals("CANCEL")){
                    ((Dashboard)getActivity()).changeFragment(new LeadPage(),"Lead Page","");
                }else {

                    oldEmail = clientEmailSpinner.getSelectedItem().toString()+"";
                    // scrollView1 holds the form and scrollView the list; swapping their
                    // visibility returns to the list screen.
                    scrollView1.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    tv_save.setText("SAVE");
                    btn_edit.setText("EDIT");

                    et_client_name.setText("");
                    et_address.setText("");
                    et_phone.setText("");
                    et_email.setText("");
                }
            }
        });

        // The spinners are looked up after the btn_edit listener is created; that listener reads
        // clientEmailSpinner only when tapped, and by then it is set.
        clientNameSpinner  = rootView.findViewById(R.id.spinner_client_name);
        clientEmailSpinner  = rootView.findViewById(R.id.spinner_email);
        clientPhoneSpinner  = rootView.findViewById(R.id.spinner_phone);
        clientAddressSpinner  = rootView.findViewById(R.id.spinner_address);
        clientBuyerSellerSpinner  = rootView.findViewById(R.id.spinner_buyer_seller);

        // Touching the phone spinner offers a call or an SMS to the shown number, but only on
        // ACTION_DOWN and only when a non-empty number is selected.
        clientPhoneSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(alPhone.size() >= 1 && clientPhoneSpinner.getSelectedItem().toString().length()>0){
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        final AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                        // Cancelable, so tapping outside dismisses the dialog without contacting
                        // anyone.
                        cellspinneralert.setCancelable(true);
                        cellspinneralert.setTitle("Aim Alert :");
                        cellspinneralert.setMessage("How Would you like to Contact?");
                        cellspinneralert.setInverseBackgroundForced(true);
                        cellspinneralert.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (countPhone == 0) { // to prevent dialog getting opening continuously
                                        // The counter stays at 1 until refreshCounts resets it 900
                                        // ms later, so a second Via Call within that window does
                                        // nothing.
                                        countPhone++;
                                        refreshCounts();
                                        ((Dashboard) getActivity()).call(clientPhoneSpinner.getSelectedItem().toString());
                                } }catch(NullPointerException e)
                                {
                                    // Do Nothing
                                }
                            }
                        });cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Above API 23 it sends an ACTION_SENDTO intent with an smsto URI
                                // and the number encoded; on older versions it sends an
                                // ACTION_VIEW intent with an sms URI and the raw number.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("smsto:" + Uri.encode(clientPhoneSpinner.getSelectedItem().toString())));
                                    startActivity(intent);
                                }else {
                                    Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + clientPhoneSpinner.getSelectedItem().toString()));
                                    startActivity(intentsms);
                                }
                            }
                        });
                        AlertDialog alert = cellspinneralert.create();
                        alert.show();
                    }
                }
                // Returning false leaves the touch unconsumed, so the spinner's own dropdown still
                // opens after the dialog is shown.
                return false;
            }

        });

        // Unlike the phone spinner, this does not check the touch action. The first event
        // delivered while countEmail is 0 opens the mail composer, and the counter blocks the rest
        // of that gesture for 900 ms.
        clientEmailSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(alEmail.size() >= 1) {
                    if(countEmail == 0) {
                        countEmail++;
                        refreshCounts();
                        ((Dashboard) getActivity()).sendMail(clientEmailSpinner.getSelectedItem().toString(), "Aim Mail.");
                    }
                }
                return false;
            }
        });

        // Selecting a name narrows the email, phone, address and type spinners to that lead
        // through its position.
        clientNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?>parent,View view,int position,long id) {
                updateSpinnerList(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the asynchronous fetch; the spinners stay empty until its response is handled.
        getLeads();

        if(oldSelectedEmail.length()>0){
            for(int i=0;i<clientEmailSpinner.getCount();i++) {
                if(oldSelectedEmail == clientEmailSpinner.getItemAtPosition(i).toString()){
                    clientEmailSpinner.setSelection(i);
                }
                oldSelectedEmail = "";
            }
        }

        return rootView;
    }

    /**
     * Sets both debounce counters back to 0 after 900 ms. The Handler is built on the calling
     * thread's looper, which here is the main thread because the callers are UI callbacks, so the
     * reset runs there too.
     */
    private void refreshCounts() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countPhone = 0;
                countEmail =0;
            }
        }, 900);
    }

    /**
     * Builds three tappable rows for categories A, B and C, with view ids 0, 1 and 2; the click
     * handler switches on these ids, so they must match its case labels.
     */
    private void setLeadContactEdit(){

        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each row fills the width and has a fixed height of 100 pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    100);
            tv.setLayoutParams(layoutParams);
            tv.setPadding(0,5,0,5);
            tv.setId(i);
            switch (i) {
                case 0:
                    tv.setTextSize(19.0F);
                    tv.setText("A                                        30 Days");
                    tv.setBackgroundColor(Color.GREEN);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 1:
                    tv.setTextSize(19.0F);
                    tv.setText("B                                     60-90 Days");
                    tv.setBackgroundColor(Color.parseColor("#35C4FF"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case  2:
                    tv.setTextSize(19.0F);
                    tv.setText("C                                      120+ Days");
                    tv.setBackgroundColor(Color.RED);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }

            // A tap stores the category in leadCategory, copies its text and colour to
            // txt_lead_to_contact, and collapses the choices back to that single label.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case 0:
                            leadCategory = "A";
                            txt_lead_to_contact.setHeight(45);
                            txt_lead_to_contact.setTextSize(19.0F);
                            txt_lead_to_contact.setText("A                                       30 Days");
                            txt_lead_to_contact.setBackgroundColor(Color.GREEN);
                            txt_lead_to_contact.setTextColor(Color.parseColor("#ffffff"));
                            break;
                        case 1:
                            leadCategory = "B";
                            txt_lead_to_contact.setHeight(45);
                            txt_lead_to_contact.setTextSize(19.0F);
                            txt_lead_to_contact.setText("B                                     60-90 Days");
                            txt_lead_to_contact.setBackgroundColor(Color.parseColor("#35C4FF"));
                            txt_lead_to_contact.setTextColor(Color.parseColor("#ffffff"));

                            break;
                        case 2:
                            leadCategory = "C";
                            txt_lead_to_contact.setHeight(45);
                            txt_lead_to_contact.setTextSize(19.0F);
                            txt_lead_to_contact.setText("C                                      120+ Days");
                            txt_lead_to_contact.setBackgroundColor(Color.RED);
                            txt_lead_to_contact.setTextColor(Color.parseColor("#ffffff"));

                            break;
                    }
                    llLeadDataEdit.setVisibility(View.GONE);
                    txt_lead_to_contact.setVisibility(View.VISIBLE);
                }
            });
            llLeadDataEdit.addView(tv);
        }

    }

    public boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Copies the lead shown in the list spinners into the form fields and derives leadCategory
     * from the label text. Any exception, such as a spinner with no selection, stops the copying
     * and leaves the form filled only up to that point.
     */
    private void editData() {
        try {

            oldEmail = clientEmailSpinner.getSelectedItem().toString();
            et_client_name.setText(clientNameSpinner.getSelectedItem().toString());
            et_email.setText(clientEmailSpinner.getSelectedItem().toString());
            et_phone.setText(clientPhoneSpinner.getSelectedItem().toString());
            et_address.setText(clientAddressSpinner.getSelectedItem().toString());
            // lp_et_notes holds the selected lead's notes, which updateSpinnerList wrote there.
            lp_et_notes2.setText("" + lp_et_notes.getText().toString().trim());

            alBS.clear();
            alBS.add("lead");
            alBS.add("buyer");
            alBS.add("seller");

            //Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<String> adapterBS  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alBS);
            spinnerForNewLeadType.setAdapter(adapterBS);
            // Preselects the stored type by its position in alBS; indexOf gives -1 for a stored
            // value that is not exactly "lead", "buyer" or "seller".
            spinnerForNewLeadType.setSelection(alBS.indexOf(clientBuyerSellerSpinner.getSelectedItem().toString()));

            // The category comes from the first capital A or B found in the label text, else C.
            // For example, "B ... 60-90 Days" gives B because it holds no capital A, and "C ...
            // 120+ Days" falls through to C.
            if (txtLeadData.getText().toString().contains("A")) {
            leadCategory = "A";
            } else if (txtLeadData.getText().toString().contains("B")) {
                leadCategory = "B";
            } else {
                leadCategory = "C";
            }

            txt_lead_to_contact.setText(txtLeadData.getText().toString());
            // The background follows leadCategory: green for A, the light blue shade for B and red
            // for C, matching the rows built in setLeadContactEdit.
            txt_lead_to_contact.setBackgroundColor(leadCategory.equals("A") ? Color.GREEN : leadCategory.equals("B") ? Color.parseColor("#35C4FF") : Color.RED);
        }catch (Exception e ){
        }
    }

    /**
     * Posts the form as a new lead, or as an edit of the lead selected in the name spinner when
     * update is true. On a response status of "1" the form stays open and the server's message is
     * shown; any other status empties the form, returns to the list and reloads the leads.
     */
    public void  saveDataEditApi(){

        // The non-cancelable progress dialog blocks the screen until a response or an error
        // arrives, and each of those cancels it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST,"https://leads-api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res",response);
                pDialog.cancel();

                try {

                    JSONObject jsonO = new JSONObject(response);
                    // The typed email is stored in preferences first and cleared again only when
                    // status is "1", so any other status leaves it stored.
                    aimPreferences.setClientEmail(""+et_email.getText().toString());
                    // getString throws JSONException when the status key is missing, which lands
                    // in the catch below and shows the generic toast.
                    if(jsonO.getString("status").equals("1")) {
                        aimPreferences.setClientEmail("");
                        Toast.makeText(getActivity(),jsonO.getString("message"),Toast.LENGTH_SHORT).show();
                    }else{

                        et_client_name.setText("");
                        et_address.setText("");
                        et_phone.setText("");
                        et_email.setText("");
                        lp_et_notes2.setText("");

                        scrollView1.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        tv_save.setText("SAVE");
                        btn_edit.setText("EDIT");

                        // Clears the lists and rebinds empty adapters before the reload, so the
                        // spinners show no old leads while getLeads is in flight.
                        clearAllModel();
                        getLeads();
                    }
                }catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getActivity(),"Something wrong happened!",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs the error; the form and its
                // contents stay as they were.
                pDialog.cancel();
                // Log error message
                Log.wtf("TAG", "Error: " + error.getMessage());
            }
        }) {

            // Volley calls getParams when it builds the request body, so the fields, the update
            // flag and the selected lead are read at that moment rather than when saveDataEditApi
            // was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_type", "2");
                params.put("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("notes", ""+ lp_et_notes2.getText().toString().trim());
                if(!update) {
                    params.put("rule", "set_leads");
                }else{
                    params.put("rule", "edit_leads");
                    // For an ArrayAdapter the item id equals the position, so this is the selected
                    // name's index. It is valid in modelLeadPages because getLeads fills both in
                    // the same order.
                    long indexOfCurrentlySelectedLead = clientNameSpinner.getSelectedItemId();
                    String leadId = modelLeadPages.get((int) indexOfCurrentlySelectedLead).getId();
                    params.put("id", leadId);
                }
                params.put("user_id",""+ aimPreferences.getEmail());
                params.put("client_name",""+ et_client_name.getText().toString().trim());
                params.put("address",""+ et_address.getText().toString().trim());
                params.put("phone",""+ et_phone.getText().toString().trim());
                params.put("email",""+ et_email.getText().toString().trim());
                // String concatenation turns a missing selection into the text "null" instead of
                // throwing.
                params.put("buyer_seller",""+ spinnerForNewLeadType.getSelectedItem());
                params.put("select_lead",""+ leadCategory);
                return params;
            }
        };
       AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Fetches all leads for the user email stored in preferences, then rebuilds the model list,
     * the parallel lists and the five spinners from the response's status array.
     */
    public void getLeads(){
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST,"https://leads-api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res",response);
                pDialog.cancel();
                try {

                    // Clearing first stops repeated calls from appending duplicate leads.
                    clearAllModel();

                    JSONObject jsonObject = new JSONObject(response);
                    // The response must hold status as a JSON array. Any other shape, or a row
                    // missing one of the keys read below, throws JSONException and ends in the "No
                    // data found." toast, with the spinners left empty from the clear above.
                    JSONArray jaStatus = jsonObject.getJSONArray("status");
                    for(int i= 0 ;i< jaStatus.length(); i++){

                        JSONObject ja = jaStatus.getJSONObject(i);
                        ModelLeadPage mo = new ModelLeadPage();
                        mo.setAddress(ja.getString("address"));
                        mo.setBuyer_saler(ja.getString("buyer_seller"));
                        mo.setClient_name(ja.getString("client_name"));
                        mo.setEmail(ja.getString("email"));
                        mo.setId(ja.getString("id"));
                        mo.setSelect_lead(ja.getString("select_lead"));
                        mo.setPhone(ja.getString("phone"));
                        mo.setNotes(ja.getString("notes"));

                        // This label is rewritten for each row, and the loop below sets
                        // txtLeadData again from each lead's raw select_lead, so after both loops
                        // it shows the last lead's stored value.
                        if (ja.getString("select_lead").contains("A")) {
                            txt_lead_to_contact.setTextSize(19.0F);
                            txtLeadData.setText("A                                        30 Days");
                        } else if (ja.getString("select_lead").contains("B")) {
                            txt_lead_to_contact.setTextSize(19.0F);
                            txtLeadData.setText("B                                     60-90 Days");
                        } else {
                            txt_lead_to_contact.setTextSize(19.0F);
                            txtLeadData.setText("C                                      120+ Days");

                        }

                        modelLeadPages.add(mo);
                    }

                    try {
                        if(oldDataModel.getEmail() != null) {

                            // Both branches put oldDataModel first; the size check only chooses
                            // between appending to an empty list and inserting at index 0.
                            if (modelLeadPages.size() == 0) {
                                modelLeadPages.add(oldDataModel);
                            } else {
                                modelLeadPages.add(0, oldDataModel);
                            }
                        }
                    } catch (Exception e1) {
                        Log.e("res", "Exception:" + e1.toString());
                    }
                    // Copies each model into the parallel lists in order, so index k means the
                    // same lead in every list and in every spinner.
                    for (int k=0;k<modelLeadPages.size();k++){
                        alClName.add(modelLeadPages.get(k).getClient_name());
                        alEmail.add(modelLeadPages.get(k).getEmail());
                        alPhone.add(modelLeadPages.get(k).getPhone());
                        alAddress.add(modelLeadPages.get(k).getAddress());
                        alSelectlead.add(modelLeadPages.get(k).getSelect_lead());
                        alBuyerSeller.add(modelLeadPages.get(k).getBuyer_saler());
                        alNotes.add(modelLeadPages.get(k).getNotes());

                        txtLeadData.setText(modelLeadPages.get(k).getSelect_lead());

                    }

                    //Create an ArrayAdapter using the string array and a default spinner layout
                    ArrayAdapter<String> adapter  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alClName);
                    // All five spinners get the full lists here; the name spinner's selection then
                    // lets updateSpinnerList narrow the other four.
                    clientNameSpinner.setAdapter(adapter);

                    ArrayAdapter<String> adapterS2  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alEmail);
                    clientEmailSpinner.setAdapter(adapterS2);

                    ArrayAdapter<String> adapterS3  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alPhone);
                    clientPhoneSpinner.setAdapter(adapterS3);

                    ArrayAdapter<String> adapterS4  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alAddress);
                    clientAddressSpinner.setAdapter(adapterS4);

                    ArrayAdapter<String> adapterS5  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alBuyerSeller);
                    clientBuyerSellerSpinner.setAdapter(adapterS5);

                }catch (JSONException e1) {
                    Toast.makeText(getActivity(),"No data found.",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the lists and spinners already built are kept.
                pDialog.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "get_leads");
                params.put("user_id",""+ aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Empties every model list and rebinds all five spinners to the emptied lists. It also clears
     * the form's notes and replaces oldDataModel with a fresh instance.
     */
    private void clearAllModel(){
        alClName.clear();
        alAddress.clear();
        alEmail.clear();
        alPhone.clear();
        alSelectlead.clear();
        alBuyerSeller.clear();
        modelLeadPages.clear();
        alNotes.clear();

        lp_et_notes2.setText("");
        oldDataModel = new ModelLeadPage();

        ArrayAdapter<String> adapter  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alClName);
        clientNameSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapterS2  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alEmail);
        clientEmailSpinner.setAdapter(adapterS2);

        ArrayAdapter<String> adapterS3  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alPhone);
        clientPhoneSpinner.setAdapter(adapterS3);

        ArrayAdapter<String> adapterS4  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item, alAddress);
        clientAddressSpinner.setAdapter(adapterS4);

        ArrayAdapter<String> adapterS5  = new ArrayAdapter <>(getActivity(),android.R.layout.simple_spinner_item,alBuyerSeller);
        clientBuyerSellerSpinner.setAdapter(adapterS5);
    }

    /**
     * setGreenA, setBlueB and setRedC set the text size of txt_lead_to_contact but write their
     * text and colours to txtLeadData, the category label on the list screen.
     */
    private void setGreenA(){
        txt_lead_to_contact.setTextSize(19.0F);
        txtLeadData.setText("A                                        30 Days");
        txtLeadData.setBackgroundColor(Color.GREEN);
        txtLeadData.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setBlueB(){
        txt_lead_to_contact.setTextSize(19.0F);
        txtLeadData.setText("B                                     60-90 Days");
        txtLeadData.setBackgroundColor(Color.parseColor("#35C4FF"));
        // Only the B style uses black text; A and C use white.
        txtLeadData.setTextColor(Color.parseColor("#000000"));
    }

    private void setRedC(){
        txt_lead_to_contact.setTextSize(19.0F);
        txtLeadData.setText("C                                      120+ Days");
        txtLeadData.setBackgroundColor(Color.RED);
        txtLeadData.setTextColor(Color.parseColor("#ffffff"));
    }
    /**
     * Narrows the email, phone, address and type spinners to the lead at the given name position,
     * colours the category label and fills the notes view. An index outside the lists throws in
     * the lookups below, before any adapter is replaced, and the catch swallows it.
     */
    private void updateSpinnerList(int position){

        try {
            ArrayList<String> alEmailTemp = new ArrayList<>();
            ArrayList<String> alPhoneTemp = new ArrayList<>();
            ArrayList<String> alAddressTemp = new ArrayList<>();
            ArrayList<String> alSelectleadTemp = new ArrayList<>();
            ArrayList<String> alBuyerSellerTemp = new ArrayList<>();
            ArrayList<String> alNotesTemp = new ArrayList<>();

            // Each temporary list holds only the selected lead's value, so these spinners show one
            // entry each.
            alEmailTemp.add(alEmail.get(position));
            alPhoneTemp.add(alPhone.get(position));
            alAddressTemp.add(alAddress.get(position));
            alSelectleadTemp.add(alSelectlead.get(position));
            alBuyerSellerTemp.add(alBuyerSeller.get(position ));
            alNotesTemp.add(alNotes.get(position ));

            // The category is matched in order: a value containing A is shown green, otherwise a
            // value containing B is shown blue, and anything else, including an empty value, is
            // shown red.
            if (alSelectlead.get(position).contains("A")) {
                setGreenA();
            } else if (alSelectlead.get(position).contains("B")) {
                setBlueB();
            } else {
                setRedC();

            }

            // The type spinner offers the stored value first and the other type second. For
            // example, a stored "Buyer" gives ["Buyer", "seller"], and any value other than buyer
            // or seller gets "lead " as its second entry.
            if (alBuyerSeller.get(position).equalsIgnoreCase("buyer")) {
                alBuyerSellerTemp.add("seller");
            } else if (alBuyerSeller.get(position).equalsIgnoreCase("seller")) {
                alBuyerSellerTemp.add("buyer");
            } else {
                alBuyerSellerTemp.add("lead ");
            }
            ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alEmailTemp);
            clientEmailSpinner.setAdapter(adapterS2);

            ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alPhoneTemp);
            clientPhoneSpinner.setAdapter(adapterS3);

            ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alAddressTemp);
            clientAddressSpinner.setAdapter(adapterS4);

            ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alBuyerSellerTemp);
            clientBuyerSellerSpinner.setAdapter(adapterS5);
            // A null note is shown as an empty field.
            lp_et_notes.setText(alNotesTemp.get(0)!=null?alNotesTemp.get(0):"");
        }catch (Exception e){}
    }

    /**
     * Handles back navigation. On the list screen it asks before replacing the page with
     * HomeFragment; on the form it passes the decision to backPressed.
     */
    public void goBack() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            final AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
            backAlert.setCancelable(true);
            backAlert.setTitle("Aim Alert :");
            backAlert.setMessage("Do you want to close this page?");
            backAlert.setInverseBackgroundForced(true);
            backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ((Dashboard)getActivity()).changeFragment(new HomeFragment(),"HOME","");
                    dialog.dismiss();
                }
            });
            backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = backAlert.create();
            alert.show();
        } else {
            backPressed();
        }
    }

    /**
     * Yes reuses the save button's click handler, so the email check and the create/edit choice
     * apply just as for a tap. No discards the form, returns to the list and reloads the leads.
     */
    private void backPressed(){
        final AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to Save Data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // performClick runs tv_save's listener at once, on this thread.
                tv_save.performClick();
            }
        });
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                et_client_name.setText("");
                et_address.setText("");
                et_phone.setText("");
                et_email.setText("");

                scrollView1.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                tv_save.setText("SAVE");
                btn_edit.setText("EDIT");
                getLeads();
            }
        });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Offers Delete, which goes through a second confirmation, or Edit, which fills the form from
     * the selected lead and switches to update mode.
     */
    private void deleteEdit(final String clientEmail){
        final AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Choose option to perform :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                confirm_delete();
                dialog.dismiss();
            }
        });
        editAlert.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                editData();

                scrollView1.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                // With update set to true, the next save sends edit_leads with the selected lead's
                // id.
                update = true;
                tv_save.setText("UPDATE");
                btn_edit.setText("CANCEL");

                // Tries to select again the email recorded when EDIT was tapped.
                if(oldSelectedEmail.length()>0){
                    for(int i=0;i<clientEmailSpinner.getCount();i++) {
                        if(oldSelectedEmail == clientEmailSpinner.getItemAtPosition(i).toString()){
                            clientEmailSpinner.setSelection(i);
                        }
                        oldSelectedEmail = "";
                    }
                }
            }
        });
        AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * Second confirmation before deletion; Yes sends the delete for the lead selected in the name
     * spinner.
     */
    private void confirm_delete(){
        final AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Are You Sure You want to Delete :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                long clientNameIndex = clientNameSpinner.getSelectedItemId();
                Log.e("sss","clientNameIndex="+clientNameIndex);

                // The request identifies the record by the id at the name spinner's position,
                // which getParams reads.
                deleteLeadRecordFromServer(clientEmailSpinner.getSelectedItem().toString());
                dialog.dismiss();
            }
        });
        editAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * Posts delete_lead_record with the id of the lead at the name spinner's selected position,
     * and reloads the list when the server answers.
     */
    private void deleteLeadRecordFromServer(final String clientEmail){

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST,"https://leads-api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res",response);
                pDialog.cancel();
                // The reload is queued first, whatever the response body contains.
                getLeads();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jaStatus = jsonObject.getJSONArray("status");
                }catch (JSONException e1) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "delete_lead_record");
                params.put("user_id",""+ aimPreferences.getEmail());
                // Read when Volley builds the body, so the position is taken from the name spinner
                // at that moment.
                long indexOfCurrentlySelectedLead = clientNameSpinner.getSelectedItemId();
                String leadId = modelLeadPages.get((int) indexOfCurrentlySelectedLead).getId();
                params.put("id", leadId);
                 return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);

        // A reload is also queued at once, so each delete sends two list requests: this one and
        // the one in onResponse.
        getLeads();

    }

}
