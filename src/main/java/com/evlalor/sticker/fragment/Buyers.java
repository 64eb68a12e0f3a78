/*
 * Runs a buyer-management screen. It loads the signed-in user's buyers from the server and shows
 * one buyer at a time through spinners and read-only fields. The user can create, edit or delete
 * buyers, reach them by call, SMS or mail, and attach documents or photos to them. Each server
 * record becomes a ModelBuyer and is copied into per-field string lists that stay index-aligned
 * with moBuyer, so a position in the name spinner also picks the buyer's id for edit and delete.
 * The email spinner's selection is the key for uploads and for listing a buyer's documents, and
 * the update flag decides whether saving creates or edits. Each save or delete response triggers
 * getBuyerApi, which reloads the list.
 */
package com.evlalor.sticker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.AdapterUploadDoc_popup;
import com.evlalor.sticker.adapter.DocShowAdapter;
import com.evlalor.sticker.adapter.ViewDocAdapter;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.apicall.UpdateMultipartListener;
import com.evlalor.sticker.apicall.VolleyMultipartRequest;
import com.evlalor.sticker.apicall.onUpdateViewListener;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.model.CheckboxModel;
import com.evlalor.sticker.model.FileUploadModel;
import com.evlalor.sticker.model.ImageSearchModel;
import com.evlalor.sticker.model.ModelBuyer;
import com.evlalor.sticker.model.ModelMediaUploadServer;
import com.evlalor.sticker.model.ModelPdf;
import com.evlalor.sticker.model.ModelUploadFile;
import com.evlalor.sticker.utils.BitmapUtils;
import com.evlalor.sticker.utils.ConnectivityUtils;
import com.evlalor.sticker.utils.DocumentUtils;
import com.evlalor.sticker.utils.StringUtils;
import com.evlalor.sticker.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * Must be hosted by Dashboard: many handlers cast getActivity() to it, so any other host activity
 * would throw ClassCastException when those handlers run.
 */
public class Buyers extends Fragment {
    public static final int RESULT_OK = Activity.RESULT_OK;
    private Dialog dialog;
    Dialog documentsDialog;
    /**
     * The display spinners show the selected buyer's stored values one field each; spinSold alone
     * belongs to the edit form and holds the editable No/Yes choice.
     */
    private Spinner soldSpinner, nameSpinner, citySpinner, cellSpinner, homeSpinner, addressSpinner, postalSpinner, workSpinner, emailSpinner, spinSold;
    private ProgressDialog pDialog_;
    private ScrollView scroll_12;
    /**
     * Per-field lists filled from moBuyer in getBuyerApi; index i of every list belongs to
     * moBuyer.get(i), which updateSpinnerList and the id lookups in save and delete rely on.
     * alSpiSold is separate and holds the two form choices No and Yes.
     */
    ArrayList<String> alName, alCity, alCell, alHome, alAddress, alPostal, alWork, alEmail, alSold, alType, alSpiSold;
    private Dialog localDocsDialog;
    /**
     * Entries for the documents dialog: server uploads put here by getUserDocs plus, when
     * showDocuments(false) runs, local upload records; entries with a locally deleted title are
     * filtered out before display.
     */
    private ArrayList<ImageSearchModel> imageSearchModel;
    /**
     * PDF and Word files found directly in the public Downloads folder, shown in localDocsDialog.
     */
    private ArrayList<ModelPdf> localDocs;
    private ArrayList<ModelBuyer> moBuyer;
    private AimPreferences aimPreferences;
    /**
     * Screen density factor read in onCreateView; getBase64FromImage multiplies it to size
     * thumbnails in pixels.
     */
    private float mDensity;
    /**
     * Delay in milliseconds between one successful uploadDocs response and the request for the
     * next queued path.
     */
    final int intervalTime = 500;
    /**
     * Queue of checked library paths; uploadDocs sends the head and removes it after each
     * successful response.
     */
    private ArrayList<String> imgPaths;
    private LinearLayout rl_upload, ll_scroll,
            llLeadData, llLeadDataEdit,
            ll_prequalificationlist, ll_prequalificationlist_n;
    private TextView btn_save, tv_edit, txt_lead_to_contact, txtLeadData,
            tv_prequal_new_entry,
            tv_prequalifications, tv_mortgage_broker, tv_direct,
            tv_prequal_amt, tv_down_payment_amt, tv_purchase_price, tv_amt_deposit,
            tv_source_deposit;
    private ArrayList<ModelPdf> imageSearchFromFiles;
    private ArrayList<String> alNotes;
    private Button btn_uploaddoc;
    private EditText etName, etEmail,
            etCity,//cityspinner
            etCellPhoneNumber,//cell spinner
            etHome,//home spinner
            etAddress,//address spinner
            etPostal,//postal spinner
            etWork,//work spinner
            et_mortgage_broker,
            et_direct,
            et_prequal_amt,
            et_down_payment_amt,
            et_purchase_price,
            et_amt_deposit,
            et_source_deposit;
    private EditText buyers_notes1, buyers_notes2;
    /**
     * Output file of the last camera request; onActivityResult reads the picture back from it for
     * request code 1001, so it must still hold the same file when the result arrives.
     */
    private File photo;
    private Bitmap mImageBitmap;
    private ArrayList<ModelMediaUploadServer> modelMediaUploadServers;
    private ArrayList<ModelMediaUploadServer> modelMediaToMyServer;
    /**
     * Only pickFromGallery sets this, to 1002; startCamera passes 1001 directly.
     */
    int reqCode = 0;
    String PROFILE_IMAGE = "profileImage";
    private Button btn_new_buyer, btn_view_docs;
    private String mediaUrl = "";
    private String save_email = "";

    public Buyers() {
    }

    /**
     * Looks up every view, creates the reusable dialogs and wires all listeners, then builds the
     * lead picker and finally calls getBuyerApi. The listeners read the al* lists, which stay
     * empty until that request's response arrives, and their size checks keep early touches from
     * doing anything.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.buyers, container, false);
        // Shared non-cancelable progress dialog for the document-library upload chain; uploadDocs
        // cancels it when the chain ends or a request fails.
        pDialog_ = new ProgressDialog(getActivity());
        pDialog_.setCancelable(false);
        pDialog_.setMessage("Loading...");
        mDensity = getResources().getDisplayMetrics().density;
        ((Dashboard) getActivity()).updateList();
        aimPreferences = new AimPreferences(getActivity());
        localDocs = new ArrayList<>();
        alNotes = new ArrayList<>();
        imageSearchModel = new ArrayList<>();

        // Both dialogs are built once per view and reused: showLocalDocs and showDocuments only
        // swap in a new adapter and show them, and the public dismiss methods close these same
        // instances.
        localDocsDialog = new Dialog(getActivity());
        localDocsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDocsDialog.setCancelable(true);
        localDocsDialog.setContentView(R.layout.ind_files);

        documentsDialog = new Dialog(getActivity());
        documentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentsDialog.setCancelable(true);
        documentsDialog.setContentView(R.layout.saved_vision_board_dialog);
        llLeadData = (LinearLayout) view.findViewById(R.id.llLeadData);
        llLeadDataEdit = (LinearLayout) view.findViewById(R.id.llLeadDataEdit);
        txt_lead_to_contact = (TextView) view.findViewById(R.id.txt_lead_to_contact);
        txtLeadData = (TextView) view.findViewById(R.id.txtLeadData);
        tv_prequal_new_entry = (TextView) view.findViewById(R.id.tv_prequal_new_entry);
        tv_prequalifications = (TextView) view.findViewById(R.id.tv_prequalifications);
        btn_view_docs = (Button) view.findViewById(R.id.btn_view_docs);


        ll_prequalificationlist_n = (LinearLayout) view.findViewById(R.id.ll_prequalificationlist_n);
        ll_prequalificationlist = (LinearLayout) view.findViewById(R.id.ll_prequalificationlist);


        jumpToPosModel = new ModelBuyer();
        moBuyer = new ArrayList<>();
        alName = new ArrayList<>();
        alCity = new ArrayList<>();
        alCell = new ArrayList<>();
        alHome = new ArrayList<>();
        alAddress = new ArrayList<>();
        alPostal = new ArrayList<>();
        alWork = new ArrayList<>();
        alEmail = new ArrayList<>();
        alSold = new ArrayList<>();
        alType = new ArrayList<>();

        etName = (EditText) view.findViewById(R.id.et_1);
        etCity = (EditText) view.findViewById(R.id.et_2);
        etCellPhoneNumber = (EditText) view.findViewById(R.id.et_3);
        etHome = (EditText) view.findViewById(R.id.et_4);
        etAddress = (EditText) view.findViewById(R.id.et_5);
        etPostal = (EditText) view.findViewById(R.id.et_6);
        etWork = (EditText) view.findViewById(R.id.et_7);
        etEmail = (EditText) view.findViewById(R.id.et_8);
        et_mortgage_broker = (EditText) view.findViewById(R.id.et_mortgage_broker);
        et_direct = (EditText) view.findViewById(R.id.et_direct);
        et_prequal_amt = (EditText) view.findViewById(R.id.et_prequal_amt);
        et_down_payment_amt = (EditText) view.findViewById(R.id.et_down_payment_amt);
        et_purchase_price = (EditText) view.findViewById(R.id.et_purchase_price);
        et_amt_deposit = (EditText) view.findViewById(R.id.et_amt_deposit);
        et_source_deposit = (EditText) view.findViewById(R.id.et_source_deposit);
        btn_uploaddoc = (Button) view.findViewById(R.id.btn_uploaddoc);
        spinSold = (Spinner) view.findViewById(R.id.spin_sold);
        scroll_12 = (ScrollView) view.findViewById(R.id.scroll_12);
        buyers_notes1 = (EditText) view.findViewById(R.id.buyers_notes1);
        buyers_notes2 = (EditText) view.findViewById(R.id.buyers_notes2);


        tv_mortgage_broker = (TextView) view.findViewById(R.id.tv_mortgage_broker);
        tv_direct = (TextView) view.findViewById(R.id.tv_direct);
        tv_prequal_amt = (TextView) view.findViewById(R.id.tv_prequal_amt);
        tv_down_payment_amt = (TextView) view.findViewById(R.id.tv_down_payment_amt);
        tv_purchase_price = (TextView) view.findViewById(R.id.tv_purchase_price);
        tv_amt_deposit = (TextView) view.findViewById(R.id.tv_amt_deposit);
        tv_source_deposit = (TextView) view.findViewById(R.id.tv_source_deposit);

        rl_upload = (LinearLayout) view.findViewById(R.id.rl_upload);
        ll_scroll = (LinearLayout) view.findViewById(R.id.ll_scroll);
        btn_new_buyer = (Button) view.findViewById(R.id.btn_new_buyer);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);

        nameSpinner = (Spinner) view.findViewById(R.id.spinner_name);
        citySpinner = (Spinner) view.findViewById(R.id.spinner_city);
        cellSpinner = (Spinner) view.findViewById(R.id.spinner_cell);
        homeSpinner = (Spinner) view.findViewById(R.id.spinner_home);
        addressSpinner = (Spinner) view.findViewById(R.id.spinner_address);
        postalSpinner = (Spinner) view.findViewById(R.id.spinner_postal_code);
        workSpinner = (Spinner) view.findViewById(R.id.spinner_work);
        emailSpinner = (Spinner) view.findViewById(R.id.spinner_email);
        soldSpinner = (Spinner) view.findViewById(R.id.spinner_sold);

        // Fixed choices for the form's sold spinner; the order No, Yes makes No the selected value
        // whenever an adapter is rebound to this list.
        alSpiSold = new ArrayList<>();
        alSpiSold.add("No");
        alSpiSold.add("Yes");

        // Fetches the selected buyer's uploads from the server; getUserDocs then opens the
        // documents dialog.
        btn_view_docs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserDocs();
            }
        });

        // Contact dialog for the cell spinner. The outer test needs at least one loaded buyer and
        // a non-empty selected number, and the inner test reacts only to ACTION_DOWN, so one tap
        // opens one dialog. Returning false lets the spinner still handle the touch and open its
        // own dropdown.
        cellSpinner.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if ((alCell.size() >= 1) && (cellSpinner.getSelectedItem().toString().length() > 0)) {
                    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                        cellspinneralert.setCancelable(true);
                        cellspinneralert.setTitle("Aim Alert :");
                        cellspinneralert.setMessage("How Would you like to Contact?");
                        cellspinneralert.setInverseBackgroundForced(true);
                        cellspinneralert.setPositiveButton("Via Call",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // countPhone is a debounce shared by every call
                                            // action: the first tap raises it to 1 and places the
                                            // call, and refreshCounts resets it 900 ms later, so
                                            // another call tap within that window does nothing.
                                            // The catch covers a null selection or a detached
                                            // activity.
                                            if (countPhone == 0) {
                                                countPhone++;
                                                refreshCounts();
                                                ((Dashboard) getActivity()).call(cellSpinner.getSelectedItem().toString());
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                    }

                                });

                        cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // SDK_INT > M sends Android N and later an ACTION_SENDTO with an
                                // smsto: URI and the number URI-encoded, while older versions get
                                // ACTION_VIEW with the raw number in an sms: URI; e.g. the number
                                // 555 0100 becomes smsto:555%200100.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("smsto:" + Uri.encode(cellSpinner.getSelectedItem().toString())));
                                    startActivity(intent);
                                } else {
                                    Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + cellSpinner.getSelectedItem().toString()));
                                    startActivity(intentsms);
                                }
                            }
                        });

                        AlertDialog alert = cellspinneralert.create();
                        alert.show();


                    }
                }
                return false;
            }
        });

        // Unlike the phone spinners this one does not filter by action, so the down and up events
        // of a single tap both arrive here. The countEmail debounce lets only the first send mail
        // through the host's sendMail with the selected address, and refreshCounts clears it after
        // 900 ms.
        emailSpinner.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (alEmail.size() >= 1 && (countEmail == 0)) {
                    countEmail++;
                    refreshCounts();
                    ((Dashboard) getActivity()).sendMail(emailSpinner.getSelectedItem().toString(), "Aim Mail.");
                }
                return false;
            }
        });

        // Same contact flow as the cell spinner, gated on the work list and reading the work
        // number; it shares countPhone, so a call from either spinner blocks calls from the other
        // for 900 ms.
        workSpinner.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if ((alWork.size() >= 1) && (workSpinner.getSelectedItem().toString().length() > 0)) {
                    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                        cellspinneralert.setCancelable(true);
                        cellspinneralert.setTitle("Aim Alert :");
                        cellspinneralert.setMessage("How Would you like to Contact?");
                        cellspinneralert.setInverseBackgroundForced(true);
                        cellspinneralert.setPositiveButton("Via Call",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (countPhone == 0) {
                                                countPhone++;
                                                refreshCounts();
                                                ((Dashboard) getActivity()).call(workSpinner.getSelectedItem().toString());
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                    }

                                });

                        cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("smsto:" + Uri.encode(workSpinner.getSelectedItem().toString())));
                                    startActivity(intent);
                                } else {
                                    Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + workSpinner.getSelectedItem().toString()));
                                    startActivity(intentsms);
                                }
                            }
                        });

                        AlertDialog alert = cellspinneralert.create();
                        alert.show();


                    }
                }
                return false;
            }
        });

        // Contact dialog for the direct number shown in the detail view. The gate checks alCell,
        // not the direct value, so the dialog opens once any buyer is loaded and the direct text
        // is non-empty. All three conditions sit in one test, so only ACTION_DOWN opens it.
        tv_direct.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if ((alCell.size() >= 1) && (tv_direct.getText().length() > 0) && (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
                    AlertDialog.Builder sms_call = new AlertDialog.Builder(getActivity());
                    sms_call.setCancelable(true);
                    sms_call.setTitle("Aim Alert :");
                    sms_call.setMessage("How Would you like to Contact?");
                    sms_call.setInverseBackgroundForced(true);
                    sms_call.setPositiveButton("Via Call",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (countPhone == 0) {
                                            countPhone++;
                                            refreshCounts();
                                            ((Dashboard) getActivity()).call(tv_direct.getText().toString());
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }

                            });

                    sms_call.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + Uri.encode(tv_direct.getText().toString())));
                                startActivity(intent);
                            } else {
                                Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + tv_direct.getText().toString()));
                                startActivity(intentsms);
                            }
                        }
                    });

                    AlertDialog alert = sms_call.create();
                    alert.show();


                }
                return false;
            }
        });

        // Same contact flow again for the home number, also sharing the countPhone debounce with
        // the other call actions.
        homeSpinner.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if ((alHome.size() >= 1) && (homeSpinner.getSelectedItem().toString().length() > 0)) {
                    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                        cellspinneralert.setCancelable(true);
                        cellspinneralert.setTitle("Aim Alert :");
                        cellspinneralert.setMessage("How Would you like to Contact?");
                        cellspinneralert.setInverseBackgroundForced(true);
                        cellspinneralert.setPositiveButton("Via Call",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (countPhone == 0) {
                                                countPhone++;
                                                refreshCounts();
                                                ((Dashboard) getActivity()).call(homeSpinner.getSelectedItem().toString());
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                    }

                                });

                        cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("smsto:" + Uri.encode(homeSpinner.getSelectedItem().toString())));
                                    startActivity(intent);
                                } else {
                                    Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + homeSpinner.getSelectedItem().toString()));
                                    startActivity(intentsms);
                                }
                            }
                        });

                        AlertDialog alert = cellspinneralert.create();
                        alert.show();


                    }
                }
                return false;
            }
        });


        // spinSold starts on No here; editData and cleanForm rebind it later.
        ArrayAdapter<String> adapterBS = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alSpiSold);
        spinSold.setAdapter(adapterBS);

        // Selecting a name narrows every other display spinner to that buyer's single value.
        // Rebinding the name spinner in populateSpinnersUsingAvailableData normally fires this
        // listener for position 0, so the first buyer is shown after each load.
        nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSpinnerList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_uploaddoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDocDialog();
            }
        });

        // Opens the empty form in create mode. update=false makes setEditBuyerApi send set_buyers,
        // and the CANCEL label lets the save check pass and lets tv_edit discard the form.
        btn_new_buyer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanForm();
                update = false;
                scroll_12.setVisibility(View.VISIBLE);
                rl_upload.setVisibility(View.GONE);
                ll_scroll.setVisibility(View.GONE);
                tv_edit.setText("CANCEL");
            }
        });

        btn_save = (TextView) view.findViewById(R.id.btn_save_buyer);
        btn_save.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (btn_save.getText().toString().equalsIgnoreCase("save") && (tv_edit.getText().toString().equalsIgnoreCase("edit"))) {
                    Toast.makeText(getActivity(), "Please Use Edit to change values..", Toast.LENGTH_LONG).show();
                } else if (isEmailValid(etEmail.getText().toString())) {
                    // Non-short-circuit & reads all three fields, and any empty one fails the
                    // check; the email part is already non-empty here because isEmailValid
                    // rejected anything under 3 characters.
                    boolean mandatoryData = (etName.getText().toString().length() > 0) & (etCellPhoneNumber.getText().toString().length() > 0) & (etEmail.getText().toString().length() > 0);
                    if (mandatoryData) {
                        aimPreferences.setClientEmail("" + etEmail.getText().toString());
                        setEditBuyerApi();
                    } else {
                        Toast.makeText(getActivity(), "Fill Name, Cell and Email..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Invalid Email.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The label doubles as screen state. EDIT in list view opens the Delete/Edit choice for
        // the selected buyer, and CANCEL in the form replaces the whole fragment with a fresh
        // Buyers, discarding input. Any other label returns to the list view, and the comparisons
        // are case-sensitive.
        tv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().equals("EDIT")) {
                    try {
                        // With no buyer selected getSelectedItem() is null, toString throws, and
                        // the choice dialog is not shown.
                        save_email = emailSpinner.getSelectedItem().toString();
                        deleteEdit("");
                    } catch (NullPointerException e) {
                    }
                } else if (tv_edit.getText().equals("CANCEL")) {
                    ((Dashboard) getActivity()).changeFragment(new Buyers(), "Buyers", "");
                } else {
                    scroll_12.setVisibility(View.GONE);
                    rl_upload.setVisibility(View.VISIBLE);
                    ll_scroll.setVisibility(View.VISIBLE);
                    btn_save.setText("SAVE");
                    tv_edit.setText("EDIT");
                }
            }
        });


        // Tapping the current lead label opens the A/B/C picker built by setLeadContactEdit and
        // hides the label until a row is picked.
        txt_lead_to_contact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llLeadDataEdit.setVisibility(View.VISIBLE);
                txt_lead_to_contact.setVisibility(View.GONE);
            }
        });

        // isShown is also false while a parent is hidden, so a tap while the section is off screen
        // expands it; the end icon shows minus when expanded and plus when collapsed.
        tv_prequalifications.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_prequalificationlist_n.isShown()) {
                    ll_prequalificationlist_n.setVisibility(View.VISIBLE);
                    tv_prequalifications.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.minus_sign, 0);
                } else {
                    ll_prequalificationlist_n.setVisibility(View.GONE);
                    tv_prequalifications.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.plus_sign, 0);
                }
            }
        });

        tv_prequal_new_entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_prequalificationlist.isShown()) {
                    ll_prequalificationlist.setVisibility(View.VISIBLE);
                    tv_prequal_new_entry.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.minus_sign, 0);
                } else {
                    ll_prequalificationlist.setVisibility(View.GONE);
                    tv_prequal_new_entry.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.plus_sign, 0);
                }
            }
        });


        setLeadContactEdit();

        txt_lead_to_contact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llLeadDataEdit.setVisibility(View.VISIBLE);
                txt_lead_to_contact.setVisibility(View.GONE);
            }
        });

        // Starts the first buyer load; the display spinners stay empty until its response arrives.
        getBuyerApi();

        return view;
    }

    /**
     * Scans only the top level of the public Downloads directory; subfolders are not searched.
     */
    public void listDownloads() {
        File appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        getFilesFromDir(appDirectory);
    }

    /**
     * A null listing, such as an unreadable path or a non-directory, or an empty folder leaves
     * localDocs and the dialog as they were, so an earlier result is not cleared. Names are
     * matched with contains, so report.pdf, notes.doc and notes.docx qualify, and so would
     * a.pdf.bak.
     */
    public void getFilesFromDir(final File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            if (files.length > 0) {
                localDocs.clear();
                for (File file : files) {
                    ModelPdf mo = new ModelPdf();
                    mo.setTitle(file.getName());
                    mo.setLink(file.getAbsoluteFile());
                    mo.setImgLink(file.getAbsolutePath());
                    mo.setFile(file);
                    if (file.getName().contains(".pdf")) {
                        localDocs.add(mo);
                    } else if (file.getName().contains(".docx") || file.getName().contains(".doc")) {
                        localDocs.add(mo);
                    }
                    if (localDocs.size() > 0) {
                        showLocalDocs();
                    }
                }
            }
        }
    }

    /**
     * Binds a new DocShowAdapter over localDocs each time and hands it this fragment, so the grid
     * can call back into it.
     */
    private void showLocalDocs() {
        GridView gridView = (GridView) localDocsDialog.findViewById(R.id.google_gridview);
        gridView.setAdapter(new DocShowAdapter(getActivity(), localDocs, Buyers.this));
        localDocsDialog.show();
    }

    /**
     * Sends a chosen local file through the host Dashboard with type file and rule upload, tagged
     * with the selected buyer's trimmed email, or an empty string if none is selected.
     */
    public void uploadFileToServer(File file) {
        ((Dashboard) getActivity()).hitUploadFileApiRequest(file, "file", userEmail().trim(), "upload");
    }

    /**
     * Returns the email spinner's selection, or an empty string when nothing is selected and
     * toString throws.
     */
    public String userEmail() {
        String email = "";
        try {
            email = emailSpinner.getSelectedItem().toString();
        } catch (Exception e) {
        }
        return email;
    }

    /**
     * Builds the documents dialog from imageSearchModel. Entries matching a locally deleted title
     * are dropped, and unless fromAdapter is true the local upload records for the selected buyer
     * are then appended. With fromAdapter=true the list is only re-filtered, so records already in
     * it are not added twice. The dialog shows if anything remains; otherwise it is closed and a
     * toast reports no documents.
     */
    public void showDocuments(boolean fromAdapter) {
        UploadFileDatabase uploadFileDatabase = UploadFileDatabase.getInstance(getActivity());
        // Reads the selected email directly, so a buyer must be selected; the database is queried
        // even when fromAdapter is true.
        ArrayList<ModelUploadFile> uploads = uploadFileDatabase.getDetails(getActivity(), emailSpinner.getSelectedItem().toString().trim());

        // Drop items that were deleted locally from the doc list
        DeletedImageDb deletedImageDb = DeletedImageDb.getInstance(getActivity());
        ArrayList<String> deletedTitles = deletedImageDb.getDeletedImageList();
        // Each deleted title removes every entry with that title, compared case-insensitively, not
        // just the first match.
        for (int j = 0; j < deletedTitles.size(); j++) {
            for (int k = 0; k < imageSearchModel.size(); k++) {
                if (deletedTitles.get(j).equalsIgnoreCase(imageSearchModel.get(k).getTitle())) {
                    imageSearchModel.remove(k);
                    // Stepping k back after remove revisits the index the next element shifted
                    // into; without it, of two adjacent matches the second would be skipped.
                    k--;
                }
            }
        }
        if (!fromAdapter) {
            for (int i = 0; i < uploads.size(); i++) {
                ImageSearchModel mo = new ImageSearchModel();
                // Local records use their timestamp as the title, the same field the deleted-title
                // filter compares; server entries use their id there.
                mo.setTitle(uploads.get(i).getTimeStamp());
                mo.setLink(uploads.get(i).getPath());
                mo.setName(uploads.get(i).getName());
                imageSearchModel.add(mo);
            }
        }
        ListView gridView = (ListView) documentsDialog.findViewById(R.id.lv);
        gridView.setAdapter(new ViewDocAdapter(getActivity(), imageSearchModel, Buyers.this));
        if (imageSearchModel.size() > 0) {
            documentsDialog.show();
        } else {
            if (documentsDialog.isShowing()) {
                documentsDialog.dismiss();
            }
            Toast.makeText(getActivity(), "No Documents to Show.", Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissDocumentsDialog() {
        documentsDialog.dismiss();
    }

    public void dismissLocalDocsDialog() {
        localDocsDialog.dismiss();
    }

    /**
     * Offers four sources, each closing this picker: the local document library (popUpUpload), the
     * camera, the gallery, or the Downloads folder. Cancel only closes it, and a new Dialog is
     * built on every call and kept in the dialog field.
     */
    private void uploadDocDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.document_upload);
        dialog.setCancelable(true);
        final ImageView btn_camera = (ImageView) dialog.findViewById(R.id.btn_camera);
        final ImageView btn_gallery = (ImageView) dialog.findViewById(R.id.btn_gallery);
        final ImageView btn_upload;
        final TextView btn_cancel;
        btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btn_upload = (ImageView) dialog.findViewById(R.id.btn_upload);
        ImageView txt_docLib = (ImageView) dialog.findViewById(R.id.txt_docLib);

        txt_docLib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpUpload();
                dialog.dismiss();
            }
        });
        btn_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startCamera();
            }
        });

        btn_gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFromGallery();
            }
        });

        btn_upload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listDownloads();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists the images stored by DocUploadDataBase with one unchecked CheckboxModel per row. Both
     * lists are filled in the same loop, so row i of checkbox matches row i of imageArrayList,
     * which the upload button relies on when it maps checked rows to paths.
     */
    private void popUpUpload() {
        final Dialog docPopup;
        docPopup = new Dialog(getActivity());
        docPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        docPopup.setContentView(R.layout.doc_upload_popup);

        final WindowManager.LayoutParams wmlp = getActivity().getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        Button upload_doc_popup = (Button) docPopup.findViewById(R.id.upload_doc_popup);
        ListView list_upload_docs = (ListView) docPopup.findViewById(R.id.list_upload_docs);

        imageSearchFromFiles = new ArrayList<>();
        final ArrayList<CheckboxModel> checkbox = new ArrayList<>();
        final ArrayList<MyImage> imageArrayList = new ArrayList<>();
        AdapterUploadDoc_popup imageAdapter = new AdapterUploadDoc_popup(getActivity(), imageArrayList, checkbox);
        list_upload_docs.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        DocUploadDataBase docUploadDataBase = new DocUploadDataBase(getActivity());
        imageArrayList.clear();
        for (MyImage mi : docUploadDataBase.getImages()) {
            CheckboxModel modelchecklist = new CheckboxModel();
            modelchecklist.setCheckbox(false);
            checkbox.add(modelchecklist);
            imageArrayList.add(mi);
        }
        // Collects the paths of checked rows in list order. If at least one row is checked, the
        // progress dialog opens and uploadDocs starts the chain with the first path; with nothing
        // checked the popup stays open and nothing is sent.
        upload_doc_popup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPaths = new ArrayList<>();
                for (int i = 0; i < checkbox.size(); i++) {
                    if (checkbox.get(i).getCheckbox()) {
                        imgPaths.add(imageArrayList.get(i).getPath());
                        docPopup.dismiss();
                    }
                }
                if (imgPaths.size() > 0) {
                    pDialog_.show();
                    uploadDocs(imgPaths.get(0) + "", userEmail());
                }
            }
        });
        docPopup.show();
    }

    /**
     * Posts one document path as the image parameter, with the buyer email and user identity, then
     * chains itself. Each success removes the sent head of imgPaths and, intervalTime ms later,
     * sends the new head. On an empty queue get(0) throws and the catch closes the progress
     * dialog, so three checked files give three requests, three success toasts and one close.
     */
    public void uploadDocs(final String imgPath, final String clientEmail) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                try {
                    imgPaths.remove(0);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadDocs(imgPaths.get(0) + "", clientEmail);
                            } catch (Exception e) {
                                pDialog_.cancel();
                            }
                        }
                    }, intervalTime);
                } catch (Exception e) {
                    pDialog_.cancel();
                }
                Toast.makeText(getActivity(), "Document saved successfully!", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request ends the chain; the remaining paths stay queued in imgPaths and
                // the progress dialog closes.
                pDialog_.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Long tsLong = System.currentTimeMillis() / 1000;
                params.put("vname", "" + tsLong.toString());
                params.put("date", "" + tsLong.toString());
                params.put("buyer_email", "" + clientEmail);
                params.put("text", "text");
                params.put("audio", "audio");
                params.put("vedio", "video");
                params.put("image", "" + imgPath);
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("device_type", "2");
                params.put("device_id", "" + aimPreferences.getDeviceId());
                params.put("rule", "upload");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 1001);
    }

    /**
     * Asks a picker for any image type; the choice comes back as request 1002 with its URI in the
     * result intent's data.
     */
    public void pickFromGallery() {
        String fileType = "image/*";
        reqCode = 1002;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType(fileType);
        startActivityForResult(photoPickerIntent, reqCode);
    }

    public boolean isEmailValid(String email) {
        if (email.trim().length() < 3) {
            return false;
        } else {
            String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);
            return matcher.matches();
        }
    }

    /**
     * The spinners are rebound to the empty lists straight away, so old values disappear before
     * the new response is parsed.
     */
    private void clearAllModel() {
        alName.clear();
        alCity.clear();
        alCell.clear();
        alHome.clear();
        alAddress.clear();
        alPostal.clear();
        alWork.clear();
        alEmail.clear();
        alSold.clear();
        alType.clear();
        moBuyer.clear();
        alNotes.clear();
        jumpToPosModel = new ModelBuyer();
        populateSpinnersUsingAvailableData();
        alNotes.clear();
        // Both notes boxes are emptied, so the previous buyer's notes do not stay visible while
        // the new response is parsed.
        buyers_notes1.setText("");
        buyers_notes2.setText("");
    }

    private void setLeadContactEdit() {
        // Adds three fixed-height rows for categories A, B and C. Tapping a row sets leadCategory and the
        // label, then collapses the picker. It is only called once from onCreateView, so the rows
        // are not added twice.
        for (int i = 0; i < 3; i++) {
            // The height of 100 and the top padding of 20 are raw pixels, so the rows take less
            // physical space on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setLayoutParams(layoutParams);
            tv.setPadding(0, 20, 0, 0);
            // The loop index doubles as the view id (0, 1 or 2), which the click listener's switch
            // uses to tell the rows apart.
            tv.setId(i);

            switch (i) {
                case 0:
                    tv.setText("A                                                     30 Days");
                    tv.setBackgroundColor(Color.GREEN);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 1:
                    tv.setText("B                                               60-90 Days");
                    tv.setBackgroundColor(Color.parseColor("#35C4FF"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 2:
                    tv.setText("C                                                120+ Days");
                    tv.setBackgroundColor(Color.RED);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    break;

            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            leadCategory = "A";
                            txt_lead_to_contact.setText("A                                                   30 Days");
                            txt_lead_to_contact.setBackgroundColor(Color.GREEN);
                            txt_lead_to_contact.setTextColor(Color.parseColor("#ffffff"));

                            break;
                        case 1:
                            leadCategory = "B";
                            txt_lead_to_contact.setText("B                                               60-90 Days");
                            txt_lead_to_contact.setBackgroundColor(Color.parseColor("#35C4FF"));
                            txt_lead_to_contact.setTextColor(Color.parseColor("#ffffff"));
                            break;
                        case 2:
                            leadCategory = "C";
                            txt_lead_to_contact.setText("C                                                 120+ Days");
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

    /**
     * Copies the selected buyer's displayed values into the edit form: spinner selections into the
     * EditTexts, the detail TextViews, trimmed, into the finance fields, and the display notes
     * into the editable notes. Everything runs in one try, so with no buyer selected the first
     * getSelectedItem().toString() throws and every field after it keeps its old text.
     */
    private void editData() {
        try {
            buyers_notes2.setText("" + buyers_notes1.getText().toString());
            etName.setText(nameSpinner.getSelectedItem().toString());
            etCity.setText(citySpinner.getSelectedItem().toString());
            etCellPhoneNumber.setText(cellSpinner.getSelectedItem().toString());
            etHome.setText(homeSpinner.getSelectedItem().toString());
            etAddress.setText(addressSpinner.getSelectedItem().toString());
            etPostal.setText(postalSpinner.getSelectedItem().toString());
            etWork.setText(workSpinner.getSelectedItem().toString());
            etEmail.setText(emailSpinner.getSelectedItem().toString());
            et_mortgage_broker.setText(tv_mortgage_broker.getText().toString().trim());
            et_direct.setText(tv_direct.getText().toString().trim());
            et_prequal_amt.setText(tv_prequal_amt.getText().toString().trim());
            et_down_payment_amt.setText(tv_down_payment_amt.getText().toString().trim());
            et_purchase_price.setText(tv_purchase_price.getText().toString().trim());
            et_amt_deposit.setText(tv_amt_deposit.getText().toString().trim());
            et_source_deposit.setText(tv_source_deposit.getText().toString().trim());
            // The form's sold spinner starts again at ["No", "Yes"], with the buyer's stored value
            // (the one the sold spinner shows) selected.
            alSpiSold.clear();
            alSpiSold = new ArrayList<>();
            alSpiSold.add("No");
            alSpiSold.add("Yes");

            ArrayAdapter<String> adapterBS = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, alSpiSold);
            spinSold.setAdapter(adapterBS);
            // Example: for a sold buyer updateSpinnerList gave soldSpinner [Yes, No], so its
            // selection is Yes, indexOf returns 1 and the form spinner shows Yes.
            spinSold.setSelection(alSpiSold.indexOf(soldSpinner.getSelectedItem().toString()));

            // The category is read back from the display label, testing for a capital A before B:
            // B   60-90 Days has no capital A, so it yields B, and a label with neither letter
            // falls through to C.
            if (txtLeadData.getText().toString().contains("A")) {
                leadCategory = "A";
            } else if (txtLeadData.getText().toString().contains("B")) {
                leadCategory = "B";
            } else {
                leadCategory = "C";
            }

            // The edit label copies the display text, and that text is what setEditBuyerApi sends
            // as abc.
            txt_lead_to_contact.setText(txtLeadData.getText().toString());
        } catch (Exception e) {

        }
    }

    /**
     * Debounce counters for call and mail actions: 0 lets an action run, each action sets its own
     * counter to 1, and refreshCounts clears both.
     */
    private int countPhone = 0, countEmail = 0;

    /**
     * Resets both counters 900 ms after the call, through a Handler on the calling thread. Each
     * call posts its own reset: a call at 0 ms and a mail touch at 500 ms schedule resets at 900
     * ms and 1400 ms, and the first already clears both counters.
     */
    private void refreshCounts() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countPhone = 0;
                countEmail = 0;
            }
        }, 900);
    }

    private ModelBuyer jumpToPosModel;
    /**
     * Set by the picker rows and by editData, starting at A; the save request sends the label text
     * rather than this value.
     */
    private String leadCategory = "A";

    /**
     * Sends the form as set_buyers for a new buyer or as edit_buyers with the selected buyer's id,
     * depending on update. Any response that parses as a JSON object counts as success, clearing
     * the form and restoring the list view. getBuyerApi runs after every response, parsed or not;
     * a network error only closes the progress dialog and keeps the form.
     */
    public void setEditBuyerApi() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
                    cleanForm();
                    scroll_12.setVisibility(View.GONE);
                    ll_scroll.setVisibility(View.VISIBLE);
                    rl_upload.setVisibility(View.VISIBLE);
                    btn_save.setText("SAVE");
                    tv_edit.setText("EDIT");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                getBuyerApi();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_type", "2");
                // The device id here is the platform ANDROID_ID, while uploadDocs sends the device
                // id stored in preferences.
                params.put("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                if (!update) {
                    params.put("rule", "set_buyers");
                } else {
                    params.put("rule", "edit_buyers");
                    // An ArrayAdapter's item id equals the item's position, and moBuyer is
                    // index-aligned with alName, so the third name (id 2) sends
                    // moBuyer.get(2).getId().
                    long indexOfCurrentlySelectedBuyer = nameSpinner.getSelectedItemId();
                    String buyerId = moBuyer.get((int) indexOfCurrentlySelectedBuyer).getId();
                    params.put("id", buyerId);
                }
                params.put("notes", "" + buyers_notes2.getText().toString().trim());
                params.put("name", "" + etName.getText().toString().trim());
                params.put("city", "" + etCity.getText().toString().trim());
                params.put("cell", "" + etCellPhoneNumber.getText().toString().trim());
                params.put("home", "" + etHome.getText().toString().trim());
                params.put("address", "" + etAddress.getText().toString().trim());
                params.put("postal_code", "" + etPostal.getText().toString().trim());
                params.put("work", "" + etWork.getText().toString().trim());
                params.put("email", "" + etEmail.getText().toString().trim());
                // Lower-cased to yes or no; getBuyerApi maps the server value back to Yes or No.
                params.put("sold", "" + spinSold.getSelectedItem().toString().toLowerCase());
                // abc carries the whole label text, e.g. B   60-90 Days, which getBuyerApi and
                // updateSpinnerList later classify by searching for the letters A and B.
                params.put("abc", "" + txt_lead_to_contact.getText().toString().trim());
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("broker", "" + et_mortgage_broker.getText().toString().trim());
                params.put("direct", "" + et_direct.getText().toString().trim());
                params.put("m_amount", "" + et_prequal_amt.getText().toString().trim());
                params.put("down_payment", "" + et_down_payment_amt.getText().toString().trim());
                params.put("purchase", "" + et_purchase_price.getText().toString().trim());
                params.put("a_deposit", "" + et_amt_deposit.getText().toString().trim());
                params.put("s_deposit", "" + et_source_deposit.getText().toString().trim());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Empties every editable form field and rebinds the form's sold spinner to alSpiSold, putting
     * its selection back on No. Notes and the lead label are left as they are.
     */
    private void cleanForm() {
        etName.setText("");
        etCity.setText("");
        etCellPhoneNumber.setText("");
        etHome.setText("");
        etAddress.setText("");
        etPostal.setText("");
        etWork.setText("");
        etEmail.setText("");
        et_mortgage_broker.setText("");
        et_direct.setText("");
        et_prequal_amt.setText("");
        et_down_payment_amt.setText("");
        et_purchase_price.setText("");
        et_amt_deposit.setText("");
        et_source_deposit.setText("");
        ArrayAdapter<String> adapterS9 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alSpiSold);
        spinSold.setAdapter(adapterS9);
    }

    /**
     * false means saving creates a buyer, true means it edits the buyer at the name spinner's
     * position. Only the Edit choice sets it true; New Buyer sets it false.
     */
    private boolean update = false;

    /**
     * Fetches all buyers of the signed-in user with rule get_buyers and rebuilds moBuyer and the
     * parallel lists from the status array. Old data is cleared before parsing, so a malformed
     * response or a missing key leaves the spinners empty and shows the No data found toast. A
     * network error keeps the old lists, and each call shows its own progress dialog, closed in
     * both callbacks.
     */
    public void getBuyerApi() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                try {
                    clearAllModel();
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaStatus = jObj.getJSONArray("status");
                    for (int i = 0; i < jaStatus.length(); i++) {
                        JSONObject ja = jaStatus.getJSONObject(i);
                        ModelBuyer mo = new ModelBuyer();
                        mo.setId(ja.getString("id"));
                        mo.setName(ja.getString("name"));
                        Log.e("sss", "buyer id=" + mo.getId() + " for name=" + mo.getName());
                        mo.setCity(ja.getString("city"));
                        mo.setAddress(ja.getString("address"));
                        mo.setCell(ja.getString("cell"));
                        mo.setHome(ja.getString("home"));
                        mo.setPostal(ja.getString("postal_code"));
                        mo.setWork(ja.getString("work"));
                        mo.setEmail(ja.getString("email"));
                        // yes in any letter case maps to Yes; everything else, an empty value
                        // included, maps to No, matching the two form choices.
                        if (ja.getString("sold").toString().toLowerCase().equalsIgnoreCase("yes")) {
                            mo.setSold("Yes");
                        } else {
                            mo.setSold("No");
                        }
                        mo.setType(ja.getString("abc"));
                        mo.setBroker(ja.getString("broker"));
                        mo.setDirect(ja.getString("direct"));
                        mo.setM_amount(ja.getString("m_amount"));
                        mo.setDown_payment(ja.getString("down_payment"));
                        mo.setPurchase(ja.getString("purchase"));
                        mo.setA_deposit(ja.getString("a_deposit"));
                        mo.setS_deposit(ja.getString("s_deposit"));
                        mo.setNotes(ja.getString("notes"));
                        moBuyer.add(mo);
                        // The display label is set inside the loop, so after parsing it shows the
                        // last buyer's category until a name selection redraws it through
                        // updateSpinnerList.
                        if (ja.getString("abc").contains("A")) {
                            txtLeadData.setText("A                                                  30 Days");
                        } else if (ja.getString("abc").contains("B")) {
                            txtLeadData.setText("B                                               60-90 Days");
                        } else {
                            txtLeadData.setText("C                                                120+ Days");
                        }
                    }

                    // The lists are filled in moBuyer order, keeping index i of each list on the
                    // same buyer.
                    for (int i = 0; i < moBuyer.size(); i++) {
                        alType.add(moBuyer.get(i).getType());
                        alName.add(moBuyer.get(i).getName());
                        alCity.add(moBuyer.get(i).getCity());
                        alCell.add(moBuyer.get(i).getCell());
                        alHome.add(moBuyer.get(i).getHome());
                        alAddress.add(moBuyer.get(i).getAddress());
                        alPostal.add(moBuyer.get(i).getPostal());
                        alWork.add(moBuyer.get(i).getWork());
                        alEmail.add(moBuyer.get(i).getEmail());
                        alSold.add(moBuyer.get(i).getSold());
                        alNotes.add(moBuyer.get(i).getNotes());

                    }

                    // Binding the filled adapters is what makes the data visible; the name
                    // spinner's listener then narrows the other spinners to one buyer.
                    populateSpinnersUsingAvailableData();
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "get_buyers");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Binds each display spinner to its full list. clearAllModel calls it with empty lists to
     * blank the screen and getBuyerApi with filled ones; the single-buyer view comes afterwards
     * from updateSpinnerList, which narrows every spinner but the name spinner.
     */
    private void populateSpinnersUsingAvailableData() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alName);
        nameSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alCity);
        citySpinner.setAdapter(adapterS2);

        ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alCell);
        cellSpinner.setAdapter(adapterS3);

        ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alHome);
        homeSpinner.setAdapter(adapterS4);

        ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alAddress);
        addressSpinner.setAdapter(adapterS5);

        ArrayAdapter<String> adapterS6 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alPostal);
        postalSpinner.setAdapter(adapterS6);

        ArrayAdapter<String> adapterS7 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alWork);
        workSpinner.setAdapter(adapterS7);

        ArrayAdapter<String> adapterS8 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alEmail);
        emailSpinner.setAdapter(adapterS8);

        ArrayAdapter<String> adapterS9 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alSold);
        soldSpinner.setAdapter(adapterS9);
    }

    /**
     * Shows the buyer at position. Every display spinner except the name spinner is rebound to a
     * one-item list holding that buyer's value, and the lead label, finance fields and notes come
     * from the same index. Any exception, such as an index past the end of a list, is swallowed
     * and can leave the view partly updated.
     */
    private void updateSpinnerList(int position) {
        try {
            ArrayList<String> alNameTemp = new ArrayList<>();
            ArrayList<String> alCityTemp = new ArrayList<>();
            ArrayList<String> alCellTemp = new ArrayList<>();
            ArrayList<String> alHomeTemp = new ArrayList<>();
            ArrayList<String> alAddressTemp = new ArrayList<>();
            ArrayList<String> alPostalTemp = new ArrayList<>();
            ArrayList<String> alWorkTemp = new ArrayList<>();
            ArrayList<String> alEmailTemp = new ArrayList<>();
            ArrayList<String> alSoldTemp = new ArrayList<>();
            ArrayList<String> alTypeTemp = new ArrayList<>();
            ArrayList<String> alNotesTemp = new ArrayList<>();

            alNameTemp.add(alName.get(position));
            alCityTemp.add(alCity.get(position));
            alCellTemp.add(alCell.get(position));
            alHomeTemp.add(alHome.get(position));
            alAddressTemp.add(alAddress.get(position));
            alPostalTemp.add(alPostal.get(position));
            alWorkTemp.add(alWork.get(position));
            alEmailTemp.add(alEmail.get(position));
            alSoldTemp.add(alSold.get(position));
            alTypeTemp.add(alType.get(position));
            alNotesTemp.add(alNotes.get(position));
            // Anything without a capital A or B, including an empty value, shows as C. A and C use
            // white text, while B uses its own background and text colours.
            if (alType.get(position).contains("A")) {
                txtLeadData.setText("A                                                  30 Days");
                txtLeadData.setBackgroundColor(Color.GREEN);
                txtLeadData.setTextColor(Color.parseColor("#ffffff"));

            } else if (alType.get(position).contains("B")) {
                txtLeadData.setText("B                                               60-90 Days");
                txtLeadData.setBackgroundColor(Color.parseColor("#35C4FF"));
                txtLeadData.setTextColor(Color.parseColor("#000000"));

            } else {
                txtLeadData.setText("C                                                120+ Days");
                txtLeadData.setBackgroundColor(Color.RED);
                txtLeadData.setTextColor(Color.parseColor("#ffffff"));

            }

            // The sold spinner lists the stored value first and the other choice second: Yes gives
            // [Yes, No] and No gives [No, Yes]. editData relies on the first entry being the
            // stored value.
            if (alSold.get(position).equalsIgnoreCase("yes")) {
                alSoldTemp.add("No");
            } else if (alSold.get(position).equalsIgnoreCase("no")) {
                alSoldTemp.add("Yes");
            }

            ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alCityTemp);
            citySpinner.setAdapter(adapterS2);

            ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alCellTemp);
            cellSpinner.setAdapter(adapterS3);

            ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alHomeTemp);
            homeSpinner.setAdapter(adapterS4);

            ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alAddressTemp);
            addressSpinner.setAdapter(adapterS5);

            ArrayAdapter<String> adapterS6 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alPostalTemp);
            postalSpinner.setAdapter(adapterS6);

            ArrayAdapter<String> adapterS7 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alWorkTemp);
            workSpinner.setAdapter(adapterS7);

            ArrayAdapter<String> adapterS8 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alEmailTemp);
            emailSpinner.setAdapter(adapterS8);

            ArrayAdapter<String> adapterS9 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alSoldTemp);
            soldSpinner.setAdapter(adapterS9);

            // moBuyer is read at the same position, relying on its alignment with the per-field
            // lists.
            tv_mortgage_broker.setText(moBuyer.get(position).getBroker());
            tv_direct.setText(moBuyer.get(position).getDirect());
            tv_prequal_amt.setText(moBuyer.get(position).getM_amount());
            tv_down_payment_amt.setText(moBuyer.get(position).getDown_payment());
            tv_purchase_price.setText(moBuyer.get(position).getPurchase());
            tv_amt_deposit.setText(moBuyer.get(position).getA_deposit());
            tv_source_deposit.setText(moBuyer.get(position).getS_deposit());
            // alNotesTemp holds exactly one entry, the selected buyer's notes.
            buyers_notes1.setText("" + alNotesTemp.get(0));
        } catch (Exception e) {

        }
    }

    /**
     * Handles the camera (1001) and gallery (1002) results and ignores any result that is not
     * RESULT_OK. The image is loaded scaled to BitmapUtils' maximum size, turned upright from its
     * EXIF orientation and shown in the upload preview. Any exception along the way shows Image
     * not supported.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    try {
                        int maxImageSize = BitmapUtils.getMaxSize(getActivity());
                        Bitmap sourceBitmap = BitmapUtils.getScaledBitmap(photo, maxImageSize);

                        Log.e("Cam Image", "Cam Image");
                        // EXIF is read from the file, not the decoded bitmap. Only the 90, 180 and
                        // 270 degree orientations are rotated; mirrored or missing orientations
                        // leave the matrix unrotated.
                        ExifInterface ei = new ExifInterface(photo.getPath());
                        int orientation = ei.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        Matrix matrix = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }


                        // Rotating with the matrix swaps the dimensions for 90 and 270 degrees,
                        // e.g. a scaled 1200x900 bitmap tagged ROTATE_90 comes out 900x1200.
                        mImageBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        // The preview shows the rotated bitmap, but the file handed on for upload
                        // is the original photo file.
                        uploadImgDialog(mImageBitmap, photo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 1002) {
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImage = data.getData();
                        String filePath = DocumentUtils.getPath(getActivity(), selectedImage);
                        Log.e("Gal Image", "" + filePath);
                        File file = new File(new URI("file://" + filePath.replace(" ", "%20")));

                        int maxImageSize = BitmapUtils.getMaxSize(getActivity());
                        Bitmap sourceBitmap = BitmapUtils.getScaledBitmap(file, maxImageSize);
                        ExifInterface ei = new ExifInterface(file.getPath());
                        int orientation = ei.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        Matrix matrix = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }
                        mImageBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        uploadImgDialog(mImageBitmap, file);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Previews the image; upload hands the file, not the bitmap, to the host Dashboard with type
     * image and the selected buyer's trimmed email, and cancel only closes the preview.
     */
    public void uploadImgDialog(final Bitmap mImageBitmap, final File f) {
        final Dialog uploadImgD = new Dialog(getActivity());
        uploadImgD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadImgD.setCancelable(true);
        uploadImgD.setContentView(R.layout.upload_img_dialog);
        ImageView imgUpload = (ImageView) uploadImgD.findViewById(R.id.imgUpload);
        TextView tv_upload = (TextView) uploadImgD.findViewById(R.id.tv_upload);
        TextView tv_cancel = (TextView) uploadImgD.findViewById(R.id.tv_cancel);
        imgUpload.setImageBitmap(mImageBitmap);
        uploadImgD.show();

        tv_upload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard) getActivity()).hitUploadFileApiRequest(f, "image",
                        userEmail().trim(), "upload");
                uploadImgD.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImgD.dismiss();
            }
        });
    }

    /**
     * Back handling for this screen. While the form (scroll_12) is visible it asks whether to
     * save; otherwise it asks whether to leave, and Yes replaces this fragment with HomeFragment.
     */
    public void goBack() {
        if (scroll_12.getVisibility() == View.VISIBLE) {
            backPressed();
        } else {
            AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
            backAlert.setCancelable(true);
            backAlert.setTitle("Aim Alert :");
            backAlert.setMessage("Do you want to close this page?");
            backAlert.setInverseBackgroundForced(true);
            backAlert.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Dashboard) getActivity()).changeFragment(new HomeFragment(), "HOME", "");
                            dialog.dismiss();
                        }
                    });


            backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = backAlert.create();
            alert.show();
        }
    }

    private void backPressed() {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to Save Data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // performClick runs the full save validation, so an invalid or incomplete
                        // form only shows a toast and stays open.
                        btn_save.performClick();
                    }
                });

        // No throws away the form input, returns to the list view and reloads buyers from the
        // server. Yes saves the form as the save button does.
        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etName.setText("");
                etCity.setText("");
                etCellPhoneNumber.setText("");
                etHome.setText("");
                etAddress.setText("");
                etPostal.setText("");
                etWork.setText("");
                etEmail.setText("");
                et_mortgage_broker.setText("");
                et_direct.setText("");
                et_prequal_amt.setText("");
                et_down_payment_amt.setText("");
                et_purchase_price.setText("");
                et_amt_deposit.setText("");
                et_source_deposit.setText("");
                scroll_12.setVisibility(View.GONE);
                ll_scroll.setVisibility(View.VISIBLE);
                rl_upload.setVisibility(View.VISIBLE);
                btn_save.setText("Save");
                tv_edit.setText("Edit");
                getBuyerApi();
            }
        });

        AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Fetches the selected buyer's uploaded documents with rule get_upload, keyed by user and
     * buyer email, into imageSearchModel after clearing it. The documents dialog then opens
     * through showDocuments(false), which also adds local upload records. A network error only
     * closes the progress dialog.
     */
    public void getUserDocs() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                try {
                    imageSearchModel.clear();
                    JSONObject jObj = new JSONObject(response);
                    JSONArray items = jObj.getJSONArray("status");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ja = items.getJSONObject(i);
                        ImageSearchModel mo = new ImageSearchModel();
                        // The id serves as both title and image id; the title is what
                        // showDocuments matches against deleted titles.
                        mo.setTitle(ja.getString("id"));
                        mo.setLink(ja.getString("image"));
                        // Each entry is labelled with the buyer email selected at the moment the
                        // response arrives.
                        mo.setName(emailSpinner.getSelectedItem().toString().trim());
                        mo.setImgId(ja.getString("id"));
                        imageSearchModel.add(mo);
                    }
                    // Zero server items opens nothing here. A parse failure still calls
                    // showDocuments, so the locally stored documents can be shown.
                    if (imageSearchModel.size() > 0) {
                        showDocuments(false);
                    }
                } catch (JSONException e1) {
                    showDocuments(false);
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
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("buyer_email", "" + emailSpinner.getSelectedItem().toString().trim());
                params.put("rule", "get_upload");

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Two-way choice for the selected buyer: Delete asks for confirmation first, while Edit fills
     * the form from the display through editData and enters update mode with the UPDATE and CANCEL
     * labels.
     */
    private void deleteEdit(final String clientEmail) {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Choose option to perform :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm_delete();
                        dialog.dismiss();
                    }
                });


        editAlert.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editData();
                scroll_12.setVisibility(View.VISIBLE);
                rl_upload.setVisibility(View.GONE);
                ll_scroll.setVisibility(View.GONE);
                // update=true makes the next save send edit_buyers with the id at the name
                // spinner's position.
                update = true;
                btn_save.setText("UPDATE");
                tv_edit.setText("CANCEL");
                dialog.dismiss();
            }
        });

        AlertDialog alert = editAlert.create();
        alert.show();
    }

    //Confirm Delete
    private void confirm_delete() {
        // Second step before deleting: only Yes sends the delete request, and No or cancelling
        // leaves the record.
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Are You Sure You want to Delete :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBuyerRecordFromServer(emailSpinner.getSelectedItem().toString());
                        dialog.dismiss();
                    }
                });


        editAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = editAlert.create();
        alert.show();
    }

    //Delete Buyer Record
    private void deleteBuyerRecordFromServer(final String clientEmail) {
        // Posts delete_buyer_record for the selected buyer and reloads the buyer list when the
        // response arrives, whatever its content; a network error only closes the progress dialog.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                getBuyerApi();
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray items = jObj.getJSONArray("status");
                } catch (JSONException e1) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "delete_buyer_record");
                params.put("user_id", "" + aimPreferences.getEmail());
                // getParams runs when Volley sends, so the id comes from the name spinner's
                // position at that moment; position 2 sends moBuyer.get(2).getId().
                long indexOfCurrentlySelectedBuyer = nameSpinner.getSelectedItemId();
                String buyerId = moBuyer.get((int) indexOfCurrentlySelectedBuyer).getId();
                params.put("id", buyerId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
        getBuyerApi();
    }

    private String mThumbNailBase64;
    private ProgressDialog pd;

    private void hitUploadFileApiRequest(File file, String fileType) {
        if (!ConnectivityUtils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), String.valueOf(R.string.internet_not_available));
        } else {
            int reqType;
            String url;

            {
                if (fileType.equals("image") || fileType.equals("video")) {
                    mThumbNailBase64 = getBase64FromImage(file, fileType);
                    if (StringUtils.isNullOrEmpty(mThumbNailBase64)) {
                        return;
                    }
                }
                reqType = 1000;
                pd.show();
                url = "https://api.example/aim_api/aim_functionapi.php";
            }

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest
                    (url, new UpdateMultipartListener(getActivity(), new onUpdateViewListener() {
                        @Override
                        public void updateView(Object responseObject, boolean isSuccess, int reqType) {
                            pd.dismiss();

                            if (isSuccess) {
                                switch (reqType) {
                                    case 1000:
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(responseObject.toString())
                                                    .getJSONArray("status").getJSONObject(0);
                                            ModelMediaUploadServer modelMediaUploadServer = new ModelMediaUploadServer();
                                            modelMediaUploadServer.setPath(jsonObject1.getString("media"));
                                            modelMediaToMyServer.add(modelMediaUploadServer);
                                        } catch (Exception e) {
                                        }

                                        if (modelMediaUploadServers.size() == modelMediaToMyServer.size()) {
                                            String img = "", video = "", audio = "";
                                            for (int i = 0; i < modelMediaToMyServer.size(); i++) {
                                                if (modelMediaToMyServer.get(i).getPath().contains(".mp4")) {
                                                    video += modelMediaToMyServer.get(i).getPath() + "@";

                                                } else if (modelMediaToMyServer.get(i).getPath().contains(".jpeg")
                                                        || modelMediaToMyServer.get(i).getPath().contains(".png")
                                                        || modelMediaToMyServer.get(i).getPath().contains(".jpg")) {
                                                    img += modelMediaToMyServer.get(i).getPath() + "@";

                                                } else {
                                                    audio += modelMediaToMyServer.get(i).getPath() + "@";

                                                }
                                            }
                                            modelMediaUploadServers = new ArrayList<>();
                                            modelMediaToMyServer = new ArrayList<>();
                                        }
                                        break;
                                }
                            }
                        }
                    }, reqType) {
                    }, FileUploadModel.class, "file", file, getParams(reqType, fileType));
            ((AppController) getContext()).getVolleyManagerInstance().addToRequestQueue(volleyMultipartRequest, url);
        }
    }

    private HashMap<String, String> getParams(int reqType, String fileType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rule", "media_upload");
        map.put("type", "jpg");
        map.put("postThumb", "");

        return map;
    }

    /**
     * Makes a small square thumbnail and returns it as Base64 PNG text, or an empty string with a
     * toast when no bitmap can be made. THUMBSIZE is 30 scaled by density, so on a 2.0 screen it
     * is 60 and images become 60x60 centre crops from extractThumbnail. Videos use the platform's
     * MINI_KIND frame, which getScaledCroppedBitmap reduces to the same size.
     */
    protected String getBase64FromImage(File file, String fileType) {
        final int THUMBSIZE = (int) (30 * mDensity);
        Bitmap bm;
        String s;
        bm = (fileType.equals("image")) ?
                ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()),
                        THUMBSIZE, THUMBSIZE)
                : ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                MediaStore.Video.Thumbnails.MINI_KIND);

        // A null bitmap means the image could not be decoded or no frame could be taken from the
        // video; callers test for the empty string.
        if (bm == null) {
            ToastUtils.showToast(getActivity(), "Something went wrong!, please try selecting another file");
            s = "";
        } else {
            Bitmap scaledBitmap = (fileType.equals("video")) ?
                    BitmapUtils.getScaledCroppedBitmap(bm, THUMBSIZE, THUMBSIZE) : bm;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 10 does not reduce detail, and
            // Base64.DEFAULT output wraps its text with line breaks.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
            s = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }


        return s;

    }
}
