/*
 * Shows a user's sales-closing records, fetched from a server, as a set of linked spinners, and
 * lets the user create, edit, delete and export those records and view their documents.
 * getSalesApi loads the records into salesClosingModelList and into parallel string lists that
 * back the spinners; picking a client in clientSpinner narrows the other spinners to that record.
 * Two screen states swap visibility: the list view (lr_upload and lr_main) and the entry form
 * (lr_hide). The update flag decides whether saving the form creates a record or edits the
 * selected one. Every network call is a Volley POST to one endpoint, chosen by its "rule"
 * parameter, and shows a non-cancelable progress dialog until the response or error arrives.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.ViewDocAdapSales;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.CheckListDataBase;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.model.ImageSearchModel;
import com.evlalor.sticker.model.ModelUploadFile;
import com.evlalor.sticker.model.SalesClosingModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * Assumes it is hosted by Dashboard: calls, mail, fragment changes and navigation all cast
 * getActivity() to that class.
 */
public class SalesClosing extends Fragment {
    private AimPreferences aimPreferences;
    EditText sales_notes1, sales_notes2;
    private List<SalesClosingModel> salesClosingModelList;
    /**
     * Parallel lists filled by getSalesApi: index i of each list, of checkListYN and of
     * salesClosingModelList describes the same record, and clientSpinner positions index into all
     * of them.
     */
    ArrayList<String> alClName, alAddress, alEmail, alPhone, sBuyerSeller, alBuyerSeller, alNotes, alComdate, alPossdate, checkListYN;
    /**
     * One calendar shared by both date pickers, so the date chosen in one picker becomes the
     * starting date of the other.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener comp_date, poss_date;
    private TextView new_completion_date, new_possession_date;
    /**
     * Holds the record that getSalesApi moves to the front of the list; clearAllModel resets it
     * before each load.
     */
    private SalesClosingModel jumpToPosModel;
    private EditText et_client_name, et_address, et_phone, et_email;
    private LinearLayout lr_upload, lr_hide, lr_main;
    private Button btn_sales, btn_save, btn_edit, btn_view_checklist, btn_view_docs, exportButton;
    private TextView tv_completionsales, tv_possesionsales;
    /**
     * False while the form holds a new record (set_sales), true after choosing Edit (edit_sales);
     * setSalesApi reads it when building the request.
     */
    private boolean update = false;
    /**
     * Email of the record last chosen for edit or delete; getSalesApi uses it to put that record
     * first after a reload.
     */
    private String save_email = "";
    private Spinner clientSpinner, addressSpinner, phoneSpinner, emailSpinner, buyerSellerSpinner, sellerSpinner;
    /**
     * Shared document list: getUserDocs fills it from the server, and showDocuments filters it,
     * appends local uploads and binds it to the dialog.
     */
    private ArrayList<ImageSearchModel> imageSearchModel;
    private Dialog documentsDialog;
    private Fragment fragment;
    /**
     * Debounce counters for the phone and email spinners; a non-zero value blocks another call or
     * mail until refreshCounts resets both.
     */
    private int countPhone = 0, countEmail = 0;
    private TextView exportOnlyTextView;
    private TextView exportAndDeleteTextView;
    private TextView cancelTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initview must run before the listeners are attached, because every listener below uses
        // views and lists that it creates.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sales_closing, container, false);
        initview(view);

        // Touching the phone spinner offers a choice between calling and texting the selected
        // number; it does nothing when no phone is loaded or the selected number is empty.
        phoneSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (alPhone.size() >= 1) {
                    if (phoneSpinner.getSelectedItem().toString().length() > 0) {
                        // Only ACTION_DOWN opens the dialog, so a single tap (down then up)
                        // produces one dialog and not two.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                            cellspinneralert.setCancelable(true);
                            cellspinneralert.setTitle("Aim Alert :");
                            cellspinneralert.setMessage("How Would you like to Contact?");
                            cellspinneralert.setInverseBackgroundForced(true);
                            cellspinneralert.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The counter lets one call start per 900 ms window, so
                                        // repeated clicks cannot start several calls.
                                        if (countPhone == 0) {
                                            countPhone++;
                                            refreshCounts();
                                            ((Dashboard) getActivity()).
                                                    call(phoneSpinner.getSelectedItem().toString());

                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            });
                            cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Above API 23 an ACTION_SENDTO intent with an encoded smsto:
                                    // URI is used; older versions use ACTION_VIEW with an
                                    // unencoded sms: URI.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("smsto:" + Uri.encode(phoneSpinner.getSelectedItem().toString())));
                                        startActivity(intent);
                                    } else {
                                        Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
                                                + phoneSpinner.getSelectedItem().toString()));
                                        startActivity(intentsms);
                                    }
                                }
                            });
                            AlertDialog alert = cellspinneralert.create();
                            alert.show();
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // drop-down as usual.
                return false;
            }
        });

        // Unlike the phone spinner, this runs on every touch action, so one tap sends several
        // events; the countEmail guard lets only the first of them open the mail composer within
        // 900 ms.
        emailSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (alEmail.size() >= 1) {
                    if (countEmail == 0) {
                        countEmail++;
                        refreshCounts();
                        ((Dashboard) getActivity()).
                                sendMail(emailSpinner.getSelectedItem().toString(), "Aim Mail.");
                    }
                }
                return false;
            }
        });

        // This local list backs the form's Buyer/Seller spinner until editData replaces the
        // adapter with one built on the sBuyerSeller field.
        ArrayList<String> sBuyerSeller = new ArrayList<>();
        sBuyerSeller.add("Buyer");
        sBuyerSeller.add("Seller");
        ArrayAdapter<String> adapterSS = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sBuyerSeller);
        sellerSpinner.setAdapter(adapterSS);
        // Opens a blank form for a new record: update is reset so that saving posts set_sales, and
        // the list view is hidden.
        btn_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanData();
                update = false;
                lr_upload.setVisibility(View.GONE);
                lr_main.setVisibility(View.GONE);
                lr_hide.setVisibility(View.VISIBLE);
                btn_save.setText("Save");
                btn_edit.setText("Cancel");
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDataTapped();
            }
        });

        // The picker starts at whatever date myCalendar last held; comp_date is read when the user
        // taps, so assigning it further down still works.
        new_completion_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), comp_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        new_possession_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), poss_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Writes the chosen date into the shared calendar and shows it as MM/dd/yy with the US
        // locale, e.g. 7 March 2024 becomes 03/07/24; this text is what setSalesApi sends as
        // com_date.
        comp_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat1 = "MM/dd/yy";
                SimpleDateFormat sdf3 = new SimpleDateFormat(myFormat1, Locale.US);
                new_completion_date.setText(sdf3.format(myCalendar.getTime()));
            }

        };
        // Same as comp_date but fills the possession date label that is sent as poss_date.
        poss_date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat1 = "MM/dd/yy";
                SimpleDateFormat sdf3 = new SimpleDateFormat(myFormat1, Locale.US);
                new_possession_date.setText(sdf3.format(myCalendar.getTime()));
            }

        };

        btn_view_checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty email spinner the stored client email is left unchanged before
                // switching fragments.
                if (emailSpinner.getCount() > 0) {
                    aimPreferences.setClientEmail(emailSpinner.getSelectedItem().toString());
                }
                fragment = new ViewChecklistFragment();
                ((Dashboard) getActivity()).changeFragment(fragment, "Check List", "");
            }
        });

        // Each client selection narrows the other spinners and the notes and date labels to that
        // client's record.
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSpinnerList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: required fields first, then the email format; only when both
                // pass is the record posted.
                if (showAlertIfMandatoryFieldsNotFilled()) {

                    if (isEmailValid(et_email.getText().toString())) {
                        setSalesApi();
                        // The preference is written right after the request is queued and before
                        // its response arrives, so the reload started from the response moves this
                        // client's record to the top.
                        aimPreferences.setClientEmail("" + et_email.getText().toString());
                    } else {
                        if (!isEmailValid(et_email.getText().toString())) {
                            Toast.makeText(getActivity(), "Invalid Email.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label acts as its state: "Edit" opens the Edit/Delete choice for
                // the selected record, and any other label except "CANCEL" (such as "Cancel" set
                // by the new-record and edit flows) closes the form and shows the list again.
                if (btn_edit.getText().equals("Edit")) {
                    try {
                        // getSelectedItem returns null when the email spinner is empty, so
                        // toString throws and the catch skips the dialog.
                        save_email = emailSpinner.getSelectedItem().toString();
                        aimPreferences.setClientEmail("" + save_email);
                        // Stores the email first so that, after an edit or delete, the reload puts
                        // this record first again.
                        deleteEdit("");
                    } catch (NullPointerException e) {
                        //No email selected
                    }
                } else if (btn_edit.getText().equals("CANCEL")) {
                    ((Dashboard) getActivity()).changeFragment(new SalesClosing(), "Sales Closing", "");
                } else {
                    lr_upload.setVisibility(View.VISIBLE);
                    lr_main.setVisibility(View.VISIBLE);
                    lr_hide.setVisibility(View.GONE);
                    btn_save.setText("Save");
                    btn_edit.setText("Edit");
                }
            }
        });

        btn_view_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserDocs();
            }
        });
        // Loads the records as soon as the view is built; the spinners stay empty until the
        // response arrives.
        getSalesApi();
        return view;
    }

    /**
     * Returns true when the name, phone and email fields all contain non-blank text; the address
     * is optional. For example a name of "  " trims to length 0, so the method returns false and
     * shows a toast.
     */
    private boolean showAlertIfMandatoryFieldsNotFilled() {
        boolean allRequiredFieldsFilled = true;
        if (et_client_name.getText().toString().trim().length() < 1 ||
                et_phone.getText().toString().trim().length() < 1
                || et_email.getText().toString().trim().length() < 1) {
            allRequiredFieldsFilled = false;
            Toast.makeText(getActivity(), "Please fill Name, Phone and Email.", Toast.LENGTH_SHORT).show();
            return allRequiredFieldsFilled;
        }
        return allRequiredFieldsFilled;
    }

    /**
     * Creates the per-view state: empty parallel lists, a fresh jumpToPosModel, and one documents
     * dialog whose content layout is set here and reused by every showDocuments call.
     */
    private void initview(View view) {
        aimPreferences = new AimPreferences(getActivity());
        salesClosingModelList = new ArrayList<>();
        alClName = new ArrayList<>();
        alAddress = new ArrayList<>();
        alEmail = new ArrayList<>();
        alPhone = new ArrayList<>();
        alBuyerSeller = new ArrayList<>();
        sBuyerSeller = new ArrayList<>();
        checkListYN = new ArrayList<>();
        alNotes = new ArrayList<>();
        alComdate = new ArrayList<>();
        alPossdate = new ArrayList<>();
        jumpToPosModel = new SalesClosingModel();
        imageSearchModel = new ArrayList<>();
        documentsDialog = new Dialog(getActivity());
        documentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentsDialog.setCancelable(true);
        sales_notes1 = view.findViewById(R.id.sales_notes1);
        sales_notes2 = view.findViewById(R.id.sales_notes2);
        lr_upload = view.findViewById(R.id.lr_upload);
        lr_main = view.findViewById(R.id.lr_main);
        lr_hide = view.findViewById(R.id.lr_hide);
        btn_sales = view.findViewById(R.id.btn_sales);
        exportButton = view.findViewById(R.id.exportButton);
        btn_save = view.findViewById(R.id.btn_save);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_view_checklist = view.findViewById(R.id.btn_view_checklist);
        et_client_name = view.findViewById(R.id.et_client_name);
        et_address = view.findViewById(R.id.et_address);
        et_phone = view.findViewById(R.id.et_phone);
        et_email = view.findViewById(R.id.et_email);
        sellerSpinner = view.findViewById(R.id.s_buyer_seller);
        btn_view_docs = view.findViewById(R.id.btn_view_docs);
        clientSpinner = view.findViewById(R.id.spn_client_name);
        addressSpinner = view.findViewById(R.id.spn_address);
        phoneSpinner = view.findViewById(R.id.spn_phone);
        emailSpinner = view.findViewById(R.id.spn_email);
        buyerSellerSpinner = view.findViewById(R.id.spn_buyer_seller);
        documentsDialog.setContentView(R.layout.saved_vision_board_dialog);
        new_completion_date = view.findViewById(R.id.new_tv_completion_sales);
        new_possession_date = view.findViewById(R.id.new_tv_possesion_sales);
        tv_completionsales = view.findViewById(R.id.tv_completionsales);
        tv_possesionsales = view.findViewById(R.id.tv_possesionsales);
    }

    /**
     * Builds the documents dialog from the server list plus local uploads stored for the selected
     * email, drops any entry whose title is in the deleted-image database, and shows the dialog or
     * a toast when nothing remains.
     */
    public void showDocuments(boolean fromAdapter) {
        UploadFileDatabase uploadFileDatabase = UploadFileDatabase.getInstance(getActivity());
        // Local uploads are looked up by the trimmed email currently selected, so this needs a
        // non-empty email spinner.
        ArrayList<ModelUploadFile> uploads = uploadFileDatabase.getDetails(getActivity(), emailSpinner.getSelectedItem().toString().trim());

        DeletedImageDb deletedImageDb = DeletedImageDb.getInstance(getActivity());
        ArrayList<String> deletedTitles = deletedImageDb.getDeletedImageList();
        // Titles are compared without regard to case against every loaded entry; local uploads use
        // their timestamp as title and server items use their id.
        for (int j = 0; j < deletedTitles.size(); j++) {
            for (int k = 0; k < imageSearchModel.size(); k++) {
                if (deletedTitles.get(j).equalsIgnoreCase(imageSearchModel.get(k).getTitle())) {
                    imageSearchModel.remove(k);
                }
            }
        }

        // When true, the list is only refiltered and shown again, without appending the local
        // uploads a second time.
        if (fromAdapter == false) {
            for (int i = 0; i < uploads.size(); i++) {
                ImageSearchModel mo = new ImageSearchModel();
                mo.setTitle(uploads.get(i).getTimeStamp());
                mo.setLink(uploads.get(i).getPath());
                mo.setName(uploads.get(i).getName());
                imageSearchModel.add(mo);
            }
        }
        ListView gridView = documentsDialog.findViewById(R.id.lv);
        // Passes this fragment to the adapter together with the shared list, so the adapter can
        // work on the same entries.
        gridView.setAdapter(new ViewDocAdapSales(getActivity(), imageSearchModel, this));
        if (imageSearchModel.size() > 0) {
            documentsDialog.show();
        } else {
            Toast.makeText(getActivity(), "No Documents to Show", Toast.LENGTH_SHORT).show();
            documentsDialog.dismiss();
        }
    }

    /**
     * Resets both debounce counters 900 ms after a call or mail starts, allowing the next one.
     */
    private void refreshCounts() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countPhone = countEmail = 0;
            }
        }, 900);
    }

    /**
     * Empties the parallel lists and the model list together so their indexes stay aligned, then
     * rebinds the spinners to the empty lists; if the following parse fails, the spinners stay
     * empty.
     */
    private void clearAllModel() {
        alClName.clear();
        alAddress.clear();
        alPhone.clear();
        alEmail.clear();
        alBuyerSeller.clear();
        alNotes.clear();
        alPossdate.clear();
        alComdate.clear();
        checkListYN.clear();
        salesClosingModelList.clear();
        jumpToPosModel = new SalesClosingModel();
        populateSpinnersWithAvailableData();
    }

    public boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Copies the selected record from the spinners and read-only labels into the form fields; any
     * exception, such as an empty spinner, is swallowed and leaves the remaining fields unfilled.
     */
    private void editData() {
        try {
            et_client_name.setText(clientSpinner.getSelectedItem().toString());
            et_address.setText(addressSpinner.getSelectedItem().toString());
            et_phone.setText(phoneSpinner.getSelectedItem().toString());
            et_email.setText(emailSpinner.getSelectedItem().toString());
            sales_notes2.setText("" + sales_notes1.getText().toString());
            new_completion_date.setText("" + tv_completionsales.getText().toString());
            new_possession_date.setText("" + tv_possesionsales.getText().toString());
            sBuyerSeller.clear();
            sBuyerSeller.add("Buyer");
            sBuyerSeller.add("Seller");
            ArrayAdapter<String> adapterSS = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sBuyerSeller);
            sellerSpinner.setAdapter(adapterSS);
            // Selects "Buyer" or "Seller" by the record's stored value; getSalesApi only ever
            // stores those two labels, so indexOf finds a match.
            sellerSpinner.setSelection(sBuyerSeller.indexOf(buyerSellerSpinner.getSelectedItem().toString()));
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the documents uploaded for the selected client and then hands them to showDocuments.
     */
    public void getUserDocs() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        pDialog.cancel();
                        try {
                            // Clears earlier server results first, so documents from a previously
                            // viewed client are not mixed in.
                            imageSearchModel.clear();
                            JSONObject obj = new JSONObject(response);
                            final JSONArray items = obj.getJSONArray("status");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ja = items.getJSONObject(i);
                                ImageSearchModel mo = new ImageSearchModel();
                                mo.setTitle(ja.getString("id"));
                                mo.setLink(ja.getString("image"));
                                mo.setImgId(ja.getString("id"));
                                // Each item is named by the selected client's email rather than by
                                // a field from the response.
                                mo.setName(emailSpinner.getSelectedItem().toString().trim());
                                imageSearchModel.add(mo);
                            }
                            // With an empty array nothing is shown, not even local uploads; a
                            // response that fails to parse still calls showDocuments, so local
                            // uploads can appear.
                            if (imageSearchModel.size() > 0) {
                                showDocuments(false);
                            }
                        } catch (JSONException e) {
                            showDocuments(false);
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "No document found", Toast.LENGTH_SHORT).show();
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
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("buyer_email", "" + emailSpinner.getSelectedItem().toString().trim());
                params.put("rule", "get_upload");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts the form as a new record or, when update is true, as an edit of the record at the
     * client spinner's position.
     */
    public void setSalesApi() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        pDialog.cancel();
                        try {
                            // A body that parses as a JSON object counts as success; its contents
                            // are not read.
                            JSONObject obj = new JSONObject(response);
                            Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
                            cleanData();
                            lr_upload.setVisibility(View.VISIBLE);
                            lr_main.setVisibility(View.VISIBLE);
                            lr_hide.setVisibility(View.GONE);
                            btn_edit.setText("Edit");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads the list whether or not the body parsed, but not on a network
                        // error, where only the progress dialog closes.
                        getSalesApi();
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
                params.put("device_type", "2");
                params.put("device_id", Settings.Secure.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                if (update == false) {
                    params.put("rule", "set_sales");
                } else {
                    params.put("rule", "edit_sales");
                    // Uses the client spinner position as an index into salesClosingModelList,
                    // which depends on the spinner and the list sharing the order set by
                    // getSalesApi.
                    params.put("id", salesClosingModelList.get(clientSpinner.getSelectedItemPosition()).getId());
                }
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("client_name", "" + et_client_name.getText().toString().trim());
                params.put("address", "" + et_address.getText().toString().trim());
                params.put("phone", "" + et_phone.getText().toString().trim());
                params.put("email", "" + et_email.getText().toString().trim());
                // Sends "buyer" or "seller" in lower case; getSalesApi maps "buyer" back to
                // "Buyer" ignoring case, and any other value to "Seller".
                params.put("buyer_saler", "" + sellerSpinner.getSelectedItem().toString().toLowerCase());
                params.put("notes", "" + sales_notes2.getText().toString());
                params.put("com_date", "" + new_completion_date.getText().toString());
                params.put("poss_date", "" + new_possession_date.getText().toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Clears the read-only notes and the four text inputs; the form's notes field and the two date
     * labels keep their text.
     */
    private void cleanData() {
        sales_notes1.setText("");
        et_client_name.setText("");
        et_address.setText("");
        et_phone.setText("");
        et_email.setText("");
    }

    /**
     * Loads every record for the logged-in user, rebuilds the model list and the parallel lists in
     * one order, and rebinds the spinners.
     */
    public void getSalesApi() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        pDialog.cancel();
                        try {
                            // Clearing before parsing keeps the lists from growing on each reload
                            // and resets jumpToPosModel.
                            clearAllModel();
                            JSONObject obj = new JSONObject(response);
                            JSONArray jaStatus = obj.getJSONArray("status");
                            boolean firstEntryChosen = false;
                            for (int i = 0; i < jaStatus.length(); i++) {
                                boolean shouldAddInOrder = true;
                                JSONObject ja = jaStatus.getJSONObject(i);
                                SalesClosingModel salesClosingModel = new SalesClosingModel();
                                salesClosingModel.setAddress(ja.getString("address"));
                                if (ja.getString("buyer_saler").equalsIgnoreCase("buyer")) {
                                    salesClosingModel.setBuyer_saler("Buyer");
                                } else {
                                    salesClosingModel.setBuyer_saler("Seller");
                                }
                                salesClosingModel.setClient_name(ja.getString("client_name"));
                                salesClosingModel.setEmail(ja.getString("email"));
                                salesClosingModel.setNotes(ja.getString("notes"));
                                salesClosingModel.setPhone(ja.getString("phone"));
                                salesClosingModel.setCompletion(ja.getString("com_date"));
                                salesClosingModel.setPossession(ja.getString("poss_date"));
                                salesClosingModel.setChecked(ja.getString("checklist"));
                                salesClosingModel.setId(ja.getString("id"));

                                // first entry matching the saved client email is moved to the top
                                if (firstEntryChosen == false && (save_email.equalsIgnoreCase(ja.getString("email")) ||
                                        aimPreferences.getClientEmail().equalsIgnoreCase(ja.getString("email")))) {
                                    jumpToPosModel = salesClosingModel;
                                    firstEntryChosen = true;
                                    shouldAddInOrder = false;
                                }

                                if (true == shouldAddInOrder) {
                                    salesClosingModelList.add(salesClosingModel);
                                }
                            }

                            // The model is fresh after clearAllModel, so its email is set only
                            // when a match was found in this response. For example, records A, B
                            // and C with the stored client email equal to B's come out as B, A, C.
                            if (null != jumpToPosModel.getEmail()) {
                                salesClosingModelList.add(0, jumpToPosModel);
                            }
                            // Builds the parallel lists from the reordered model list, so position
                            // 0 of each spinner is the matched record when there is one.
                            for (int i = 0; i < salesClosingModelList.size(); i++) {
                                alClName.add(salesClosingModelList.get(i).getClient_name());
                                alEmail.add(salesClosingModelList.get(i).getEmail());
                                alAddress.add(salesClosingModelList.get(i).getAddress());
                                alPhone.add(salesClosingModelList.get(i).getPhone());
                                alBuyerSeller.add(salesClosingModelList.get(i).getBuyer_saler());
                                alNotes.add(salesClosingModelList.get(i).getNotes());
                                alComdate.add(salesClosingModelList.get(i).getCompletion());
                                alPossdate.add(salesClosingModelList.get(i).getPossession());
                                checkListYN.add(salesClosingModelList.get(i).getChecked());
                            }

                            populateSpinnersWithAvailableData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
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
                params.put("rule", "get_sales");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Binds every spinner to the full lists; clientSpinner is the only one that keeps the full
     * list afterwards, because a client selection narrows the others.
     */
    private void populateSpinnersWithAvailableData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alClName);
        clientSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alAddress);
        addressSpinner.setAdapter(adapterS2);

        ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alPhone);
        phoneSpinner.setAdapter(adapterS3);

        ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alEmail);
        emailSpinner.setAdapter(adapterS4);

        ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alBuyerSeller);
        buyerSellerSpinner.setAdapter(adapterS5);
    }

    /**
     * Narrows the address, phone, email and buyer/seller spinners to the one record at position,
     * fills the notes and date labels from it, and sets the checklist icon from its flag. Any
     * exception, such as a position outside the lists, leaves the views as they were.
     */
    private void updateSpinnerList(int position) {
        try {
            CheckListDataBase checkListDataBase = CheckListDataBase.getInstance(getActivity());
            // The result of this lookup is not used here.
            checkListDataBase.searchCheckListInfo(alEmail.get(position));
            // A checklist flag that contains "1" shows the filled-checklist icon; any other value
            // shows the default icon.
            if (checkListYN.get(position).contains("1")) {
                btn_view_checklist.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fill_checklist, 0, 0);
            } else {
                btn_view_checklist.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sticker_icon, 0, 0);
            }

            ArrayList<String> alClNameTemp = new ArrayList<>();
            ArrayList<String> alAddressTemp = new ArrayList<>();
            ArrayList<String> alPhoneTemp = new ArrayList<>();
            ArrayList<String> alEmailTemp = new ArrayList<>();
            ArrayList<String> alBuyerSellerTemp = new ArrayList<>();
            ArrayList<String> alNotesTemp = new ArrayList<>();
            ArrayList<String> alComDateTemp = new ArrayList<>();
            ArrayList<String> alPossDateTemp = new ArrayList<>();

            alClNameTemp.add(alClName.get(position));
            alAddressTemp.add(alAddress.get(position));
            alPhoneTemp.add(alPhone.get(position));
            alEmailTemp.add(alEmail.get(position));
            alBuyerSellerTemp.add(alBuyerSeller.get(position));
            alNotesTemp.add(alNotes.get(position));
            alPossDateTemp.add(alPossdate.get(position));
            alComDateTemp.add(alComdate.get(position));


            ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alAddressTemp);
            addressSpinner.setAdapter(adapterS2);

            ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alPhoneTemp);
            phoneSpinner.setAdapter(adapterS3);

            ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alEmailTemp);
            emailSpinner.setAdapter(adapterS4);

            ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alBuyerSellerTemp);
            buyerSellerSpinner.setAdapter(adapterS5);

            sales_notes1.setText(alNotesTemp.get(0) + "");
            tv_completionsales.setText(alComDateTemp.get(0) + "");
            tv_possesionsales.setText(alPossDateTemp.get(0) + "");

        } catch (Exception e) {

        }
    }

    /**
     * When the list view is showing, asks whether to leave for the home screen; when the form is
     * showing, asks whether to save it instead.
     */
    public void goBack() {
        if (lr_upload.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
            backAlert.setCancelable(true);
            backAlert.setTitle("Aim Alert :");
            backAlert.setMessage("Do you want to close this page?");
            backAlert.setInverseBackgroundForced(true);
            backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((Dashboard) getActivity()).changeFragment(new HomeFragment(), "HOME", "");
                    dialog.dismiss();
                }
            });
            backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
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
     * "Yes" goes through btn_save's click handler, so the same validation applies and an invalid
     * form stays open; "No" discards the form, shows the list and reloads it.
     */
    private void backPressed() {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to Save Data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                btn_save.performClick();
            }
        });
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                et_client_name.setText("");
                et_address.setText("");
                et_phone.setText("");
                et_email.setText("");
                lr_upload.setVisibility(View.VISIBLE);
                lr_main.setVisibility(View.VISIBLE);
                lr_hide.setVisibility(View.GONE);
                btn_edit.setText("Edit");
                getSalesApi();
            }
        });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Offers Delete or Edit for the selected record; the argument is not read.
     */
    private void deleteEdit(String clientEmail) {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Choose option to perform :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirm_delete();
                dialog.dismiss();
            }
        });
        editAlert.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Edit fills the form from the selected record and sets update, so the next save
                // posts edit_sales with this record's id.
                editData();
                lr_upload.setVisibility(View.GONE);
                lr_main.setVisibility(View.GONE);
                lr_hide.setVisibility(View.VISIBLE);
                update = true;
                btn_save.setText("Update");
                btn_edit.setText("Cancel");
                dialog.dismiss();
            }
        });
        AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * Asks for confirmation, then deletes the record at the client spinner's position.
     */
    private void confirm_delete() {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Are You Sure You want to Delete :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSalesClosingFromServer(salesClosingModelList.get(clientSpinner.getSelectedItemPosition()));
                dialog.dismiss();
            }
        });
        editAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * Deletes one record by its server id and reloads the list on any response; a network error
     * only closes the progress dialog.
     */
    private void deleteSalesClosingFromServer(final SalesClosingModel modelSalesClosing) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("res", response);
                    pDialog.cancel();
                    getSalesApi();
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
                params.put("rule", "delete_sales_closing_record");
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("id", modelSalesClosing.getId());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Shows the export options dialog; one listener handles all three options by view id, and
     * every choice, Cancel included, dismisses the dialog afterwards.
     */
    private void exportDataTapped() {
        final Dialog exportActionOptionDialog = new Dialog(getContext());
        exportActionOptionDialog.setCancelable(true);
        exportActionOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exportActionOptionDialog.setContentView(R.layout.sales_closing_export_data_action_options_dialog);
        View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.exportTextView:
                        exportData();
                        break;

                    case R.id.exportAndDeleteAllTextView:
                        exportAndDeleteData();
                        break;

                    case R.id.cancelTextView:
                    default:
                        break;
                }

                exportActionOptionDialog.dismiss();
            }
        };

        exportActionOptionDialog.findViewById(R.id.exportTextView).setOnClickListener(optionClickListener);
        exportActionOptionDialog.findViewById(R.id.exportAndDeleteAllTextView).setOnClickListener(optionClickListener);
        exportActionOptionDialog.findViewById(R.id.cancelTextView).setOnClickListener(optionClickListener);
        exportActionOptionDialog.show();
    }

    /**
     * Exports the records without deleting anything.
     */
    private void exportData() {
        boolean shouldDeleteAfterExport = false;
        askBackendToExport(shouldDeleteAfterExport);
    }

    /**
     * Exports, and then deletes all records once the export request gets a response.
     */
    private void exportAndDeleteData() {
        boolean shouldDeleteAfterExport = true;
        askBackendToExport(shouldDeleteAfterExport);
    }

    /**
     * Asks the server to export the user's records; shouldDeleteAfterExport is final so the
     * response callback can read it.
     */
    private void askBackendToExport(final boolean shouldDeleteAfterExport) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("export", response);
                        Toast.makeText(getActivity(), "Export successfull.", Toast.LENGTH_SHORT).show();
                        // The delete starts only after a response; an export error shows a toast
                        // and deletes nothing.
                        if (shouldDeleteAfterExport) {
                            askBackendToDeleteAllDocuments();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error Occurred while Exporting: " + error.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "export_sales_closing");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Asks the server to delete every sales-closing record of the user, then reloads so the
     * spinners show the emptied list.
     */
    private void askBackendToDeleteAllDocuments() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("export", response);
                        Toast.makeText(getActivity(), "Delete successfull.", Toast.LENGTH_SHORT).show();
                        // Reloads before closing this progress dialog; getSalesApi opens its own
                        // dialog for the reload.
                        getSalesApi();
                        pDialog.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error Occurred while deleting: " + error.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("rule", "delete_all_sales_closing_record");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }
}
