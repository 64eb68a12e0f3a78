/*
 * Runs a screen that loads the user's property listings from the server, shows the details of
 * whichever seller is picked, and lets the user add, edit or delete a listing and attach documents
 * to it. getListingsApi posts a "get_listing" request, turns each row of the "status" array into a
 * ListingPageModel and fills parallel string lists that back the spinners; picking a seller calls
 * updateSpinnerList, which narrows the other spinners to that row and copies its fields into
 * read-only text views. Edit copies those views into the form through setEdit, and Save posts the
 * form through saveDataForNewEntryApi, then reloads the list. Documents come from the camera, the
 * gallery, a local database or the Downloads folder and go to the server either through Dashboard
 * or through the uploadDocs methods. The texts of btn_edit ("Edit" or "Cancel") and btn_save
 * ("Save" or "Update") act as the screen's mode, and the click handlers read them to decide what
 * to do.
 */
package com.evlalor.sticker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.AdapterDoc;
import com.evlalor.sticker.adapter.AdapterUploadDoc_popup;
import com.evlalor.sticker.adapter.ViewDocAdapListing;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.model.CheckboxModel;
import com.evlalor.sticker.model.ImageSearchModel;
import com.evlalor.sticker.model.ModelPdf;
import com.evlalor.sticker.model.ModelUploadFile;
import com.evlalor.sticker.utils.BitmapUtils;
import com.evlalor.sticker.utils.DocumentUtils;
import com.evlalor.sticker.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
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

public class ListingPage extends Fragment {
    /**
     * Supplies the signed-in user's email, the device id and the stored listing id. Nearly every
     * request and handler reads it, and getListingsApi uses the stored listing id to decide which
     * listing goes first.
     */
    private AimPreferences aimPreferences;
    /**
     * sellerSpinner lists every seller. updateSpinnerList then rebinds the address, work, phone
     * and email spinners to the one value of the chosen row. soldSpinner belongs to the entry
     * form, while yesNoSpinner only displays the sold state of the chosen row.
     */
    private Spinner sellerSpinner, addressSpinner, workSpinner, phoneSpinner, spinner_cellwork, emailSpinner, yesNoSpinner, soldSpinner;
    /**
     * Entry i of each list belongs to listingPageModelList entry i. getListingsApi fills them
     * together in one loop and clearAllModel empties them together, so any new list must follow
     * both steps or spinner positions will point at the wrong row. alSpSold is the fixed "No",
     * "Yes" choice list for the form's sold spinner.
     */
    private ArrayList<String> alSeller, alAddress, alEmail, alWork, alPhone, alSold, alNotes, alSpSold;
    /**
     * Read-only views that show the chosen listing. tv_list_date and tv_expires in the next lines
     * are form fields filled by date pickers, not display views.
     */
    private TextView txt_pc, txt_pc_h, txt_lnfo, txt_lnfo_h, txt_stata, txt_stata_h, tv_price_list, tv_date_list, tv_expire, tv_commission_list, tv_commission_sale;
    private TextView tv_show_instruction, tv_legal_description, tv_pid, tv_lot_size, tv_age, tv_sq_ft, tv_bed, tv_bath, tv_fire_place, tv_heat, tv_parking, tv_tax, tv_other;
    private TextView tv_sub_rem_date, tv_sold_price, tv_buyer_real, tv_phone_no, tv_com_date, tv_pos_date, tv_main_fee, tv_storage, tv_manas_co, tv_phn, tv_law;
    /**
     * tv_25, tv_29 and tv_30 are form date fields. They are sent as sub_remove, com_date and
     * poss_date, and each is filled by its own date picker listener.
     */
    private TextView tv_unity, tv_others, tv_25, tv_29, tv_30, tv_list_date, tv_expires;
    /**
     * listing_notes1 shows the chosen listing's notes. listing_notes2 is the form copy that is
     * sent as "notes" on save.
     */
    private EditText listing_notes1, listing_notes2;

    /**
     * new_enter holds the entry form and ll_spinner holds the browse view. The handlers show one
     * and hide the other to switch between browse mode and form mode.
     */
    private LinearLayout ll_pricelist, ll_pricelist_h, ll_strata, ll_strata_h, lg_info, lg_info_h, ll_spinner, rl_upload, new_enter;
    private Button btn_new_entry, btn_upload_doc, btn_view_docs, btn_save, btn_showing_tracker, btn_edit;
    private EditText etName, etAddress, etCellWork, etPhone, etEmail, etListPrice, et_8, et_9, etListCommission, etSellCommission, etShowingInstructions, etLegalDescription, etPid, etLotSize, etAge, etSqFt;
    private EditText etBedrooms, etBathrooms, etFireplace, etHeating, etParking, etTaxes, etOther, etSoldPrice, etBuyersRealtor, etRealtorPhone, etMaintenanceFee, etStorage, etManagement, etManagementPhone, etBylaws, etUnitEntitlement, etStrataOther;
    private EditText et_phone;
    /**
     * Listings in the same order as the seller spinner's items, so
     * sellerSpinner.getSelectedItemPosition() is used directly as an index into it when reading a
     * listing id.
     */
    private List<ListingPageModel> listingPageModelList;
    /**
     * base64Image is set after a camera or gallery pick and is sent by the no-argument uploadDocs.
     * The selected* strings keep the chosen row's values so that setEdit can fill the form.
     */
    private String base64Image = "", selectedSeller = "", selectedEmail = "", selectedAddress = "", selectedSold = "", selectedPhone = "", selectedWork = "";
    private boolean saveBtn = true, update = false;
    /**
     * pDialog is driven by showLoader for listing requests. pDialog_ stays up while a queue of
     * document paths is uploaded one by one, and it is cancelled when that queue ends or a request
     * fails.
     */
    private ProgressDialog pDialog, pDialog_;
    /**
     * Holds the listing whose id matches the stored listing id. An empty model, whose email is
     * still null, means no listing matched.
     */
    private ListingPageModel jumpToPosModel;
    private Bitmap mImageBitmap;
    /**
     * File that the camera is asked to write into. startCamera sets it, and the result branch for
     * request 1001 reads it back.
     */
    private File photo;
    private Fragment fragment;
    /**
     * Screen density, used to size video thumbnails in getBase64FromBitmap.
     */
    private float mDensity;
    /**
     * Document entries shown in documentsDialog. getUserDocs fills it from the server and
     * showDocuments adds local uploads to it.
     */
    private ArrayList<ImageSearchModel> imageSearchModel;
    /**
     * Both dialogs are built once in initViews and reused. documentsDialog lists uploaded
     * documents and docDialog shows a grid of local doc and pdf files.
     */
    private Dialog documentsDialog, docDialog;
    /**
     * Queue of local paths for uploadDocs(String, String). The head is removed after each
     * successful request, so the list shrinks as uploads finish.
     */
    private ArrayList<String> imgPaths;
    /**
     * Gates against starting a call or mail twice. A value of 0 allows the action, the action sets
     * it to 1, and refreshCounts puts it back to 0 after 900 ms.
     */
    private int countPhone = 0, countEmail = 0;
    /**
     * Doc and pdf files found in the Downloads folder, shown by showLocalDocs.
     */
    private ArrayList<ModelPdf> localDocs;
    /**
     * One listener for each date field. All five write into the shared myCalendar before
     * formatting.
     */
    private DatePickerDialog.OnDateSetListener date, date1, date2, date3, date4;

    int reqCode = 0;
    private Dialog dialog;
    /**
     * Shared by every date picker. Each picker opens on the date most recently picked in any of
     * the five fields, and the first picker opens on the current date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private String save_email = "";

    /**
     * Delay in milliseconds between two chained document uploads.
     */
    final int intervalTime = 500;
    public static final int RESULT_OK = Activity.RESULT_OK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before any listener is attached, because every listener below reads
        // view fields that it assigns.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.listing_page, container, false);
        initViews(view);

        // This dialog cannot be dismissed by the user. Only the upload chain in uploadDocs(String,
        // String) cancels it, once the queue is empty or a request fails.
        pDialog_ = new ProgressDialog(getActivity());
        pDialog_.setCancelable(false);
        pDialog_.setMessage("Loading...");
        mDensity = getResources().getDisplayMetrics().density;

        ((Dashboard) getActivity()).updateList();

        // Saves the chosen email and listing id to preferences and then opens ShowingTracker. If
        // the email spinner has no items, getSelectedItem returns null, and the exception this
        // causes is caught and shown as the "No data to display" toast.
        btn_showing_tracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (emailSpinner.getSelectedItem().toString().length() > 0) {
                        aimPreferences.setClientEmail(emailSpinner.getSelectedItem().toString().trim());
                        aimPreferences.setPrefsSellerEmail(emailSpinner.getSelectedItem().toString().trim());
                        // The seller spinner's position is the index into listingPageModelList,
                        // because both were built from the same ordered loop.
                        aimPreferences.setListingId(listingPageModelList.get(sellerSpinner.getSelectedItemPosition()).getId());

                        fragment = new ShowingTracker();
                        ((Dashboard) getActivity()).changeFragment(fragment, "ShowingTracker", "");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No data to display", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Enters form mode with a blank form. Setting btn_edit to "Cancel" is what lets btn_save
        // submit, and the "Save" label makes saveDataForNewEntryApi send rule set_listing.
        btn_new_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_enter.setVisibility(View.VISIBLE);
                ll_spinner.setVisibility(View.GONE);
                cleanForm();
                saveBtn = false;
                btn_save.setText("Save");
                btn_edit.setText("Cancel");
            }
        });

        tv_list_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date is assigned a few statements below. A click can only happen after
                // onCreateView has returned, so by then the field holds the listener and is no
                // longer null.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Stores the picked day in myCalendar and shows it as MM/dd/yy. monthOfYear is zero-based,
        // so a value of 0 prints as month 01. Locale.US keeps ASCII digits whatever the device
        // locale.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_list_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Opens the picker for the expiry field, starting from whatever date myCalendar last held.
        tv_expires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Same steps as the list-date listener, but the result goes into tv_expires, which is sent
        // as "expires".
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_expires.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Opens the picker for the field sent as "sub_remove".
        tv_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date2, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Writes the picked date into tv_25 in MM/dd/yy form.
        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_25.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Opens the picker for the field sent as "com_date".
        tv_29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date3, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Writes the picked date into tv_29 in MM/dd/yy form.
        date3 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_29.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Opens the picker for the field sent as "poss_date".
        tv_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date4, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Writes the picked date into tv_30 in MM/dd/yy form.
        date4 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_30.setText(sdf.format(myCalendar.getTime()));
            }

        };
        // Fetches the server-side documents for the chosen email. The documents dialog opens from
        // the response.
        btn_view_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserDocs();
            }
        });

        // Saves the chosen seller email to preferences only when the email spinner has items, then
        // opens the dialog for choosing an upload source.
        btn_upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailSpinner.getCount() > 0)
                    aimPreferences.setEmailSellerListing(emailSpinner.getSelectedItem().toString().trim());
                uploadDocDialog();
            }
        });

        // With the label "Edit", stores the chosen listing id and offers Delete or Edit. With the
        // label "Cancel", it leaves form mode without saving. Exceptions, such as an empty listing
        // list, are swallowed, so the click then does nothing.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (btn_edit.getText().equals("Edit")) {
                        aimPreferences.setListingId(listingPageModelList.get(sellerSpinner.getSelectedItemPosition()).getId());
                        deleteEdit("");
                    } else {
                        new_enter.setVisibility(View.GONE);
                        ll_spinner.setVisibility(View.VISIBLE);
                        rl_upload.setVisibility(View.VISIBLE);
                        btn_save.setText("Save");
                        btn_edit.setText("Edit");
                    }
                } catch (Exception e) {
                }
            }
        });

        // Submits only in form mode, which btn_edit's "Cancel" label marks. The email is checked
        // before emptiness: isEmailValid rejects anything under 3 trimmed characters, so an empty
        // email shows "Invalid Email." and never reaches the "Fill at least Name and Email."
        // message.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (btn_edit.getText().toString().equalsIgnoreCase("Cancel")) {
                        if (isEmailValid(etEmail.getText().toString())) {
                            // The client email is saved to preferences before the request is sent,
                            // even if the name check that follows then blocks the save.
                            aimPreferences.setClientEmail("" + etEmail.getText().toString());
                            boolean isempty = checkIsEmpty();
                            if (isempty) {
                                Toast.makeText(getActivity(), "Fill at least Name and Email.", Toast.LENGTH_SHORT).show();
                            } else {
                                saveDataForNewEntryApi();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Invalid Email.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Choose Edit to update values..", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Toggles the section. isShown is true only when the view and all its ancestors are
        // visible, and the icon at the end of the header switches between minus (open) and plus
        // (closed).
        txt_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_pricelist.isShown()) {
                    ll_pricelist.setVisibility(View.VISIBLE);
                    txt_pc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    ll_pricelist.setVisibility(View.GONE);
                    txt_pc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });

        // Same toggle for the second price section, with its own header and body.
        txt_pc_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_pricelist_h.isShown()) {
                    ll_pricelist_h.setVisibility(View.VISIBLE);
                    txt_pc_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    ll_pricelist_h.setVisibility(View.GONE);
                    txt_pc_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });

        // Toggles the legal information section and swaps its plus or minus icon.
        txt_lnfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lg_info.isShown()) {
                    lg_info.setVisibility(View.VISIBLE);
                    txt_lnfo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    lg_info.setVisibility(View.GONE);
                    txt_lnfo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });

        // Toggles the second legal information section.
        txt_lnfo_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lg_info_h.isShown()) {
                    lg_info_h.setVisibility(View.VISIBLE);
                    txt_lnfo_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    lg_info_h.setVisibility(View.GONE);
                    txt_lnfo_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });

        // Toggles the strata section.
        txt_stata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_strata.isShown()) {
                    ll_strata.setVisibility(View.VISIBLE);
                    txt_stata.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    ll_strata.setVisibility(View.GONE);
                    txt_stata.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });

        // Toggles the second strata section.
        txt_stata_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_strata_h.isShown()) {
                    ll_strata_h.setVisibility(View.VISIBLE);
                    txt_stata_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.minus_sign, 0);
                } else {
                    ll_strata_h.setVisibility(View.GONE);
                    txt_stata_h.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.plus_sign, 0);
                }
            }
        });


        // Starts in browse mode. The label texts set here are the ones the save and edit handlers
        // compare against.
        new_enter.setVisibility(View.GONE);
        ll_spinner.setVisibility(View.VISIBLE);
        rl_upload.setVisibility(View.VISIBLE);
        btn_save.setText("Save");
        btn_edit.setText("Edit");

        // Runs asynchronously. The spinners are filled when the response arrives, after this
        // method has already returned the view.
        getListingsApi();

        // Order matters: index 0 is "No" and index 1 is "Yes". setEdit selects by these indexes.
        alSpSold = new ArrayList<>();
        alSpSold.add("No");
        alSpSold.add("Yes");

        ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, alSpSold);
        soldSpinner.setAdapter(adapterS);

        return view;
    }

    /**
     * Returns true when the trimmed name or the trimmed email is empty, so a name of only spaces
     * counts as missing.
     */
    private boolean checkIsEmpty() {
        if (etName.getText().toString().trim().length() < 1 || etEmail.getText().toString().trim().length() < 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Encodes a bitmap as Base64 PNG text. Only "video" input is cropped to a square thumbnail of
     * 30 density-independent pixels; at density 2.0 THUMBSIZE is 60, so the thumbnail is 60 by 60
     * pixels. PNG is lossless and ignores the quality value of 10, and Base64.DEFAULT inserts line
     * breaks into the output.
     */
    protected String getBase64FromBitmap(Bitmap bm, String fileType) {
        //sample the image to a small dimension
        final int THUMBSIZE = (int) (30 * mDensity);
        // A null bitmap gives an empty string after a toast, so the caller receives "" and not an
        // exception.
        if (bm == null) {
            ToastUtils.showToast(getActivity(), "Something went wrong!, please try selecting another file");
            return "";
        }
        if (fileType.equals("video")) {
            bm = BitmapUtils.getScaledCroppedBitmap(bm, THUMBSIZE, THUMBSIZE);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 10, baos);
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Offers four sources. The library icon opens the local database list, the upload icon scans
     * Downloads, and camera and gallery start an activity for a result. Each choice closes this
     * dialog, which is kept in the shared dialog field.
     */
    private void uploadDocDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.document_upload);
        dialog.setCancelable(true);

        ImageView btn_camera = (ImageView) dialog.findViewById(R.id.btn_camera);
        ImageView btn_gallery = (ImageView) dialog.findViewById(R.id.btn_gallery);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        ImageView btn_upload = (ImageView) dialog.findViewById(R.id.btn_upload);
        ImageView txt_docLib = (ImageView) dialog.findViewById(R.id.txt_docLib);

        // Opens the checklist built from DocUploadDataBase and closes the chooser.
        txt_docLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpUpload();
                dialog.dismiss();
            }
        });

        // Lists doc and pdf files from the public Downloads folder.
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDownloads();
                dialog.dismiss();
            }
        });

        // The chooser closes before the camera starts. The picture comes back through
        // onActivityResult with request code 1001.
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startCamera();
            }
        });

        // The gallery result comes back with request code 1002.
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFromGallery();
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a checklist of images stored in DocUploadDataBase. Entry i of checkbox matches entry
     * i of images, and every box starts unchecked. The Upload button collects the checked paths
     * into imgPaths and starts the chained upload.
     */
    private void popUpUpload() {
        final Dialog docPopup = new Dialog(getActivity());
        docPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        docPopup.setContentView(R.layout.doc_upload_popup);
        WindowManager.LayoutParams wmlp = getActivity().getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wmlp.gravity = Gravity.CENTER;

        Button upload_doc_popup = (Button) docPopup.findViewById(R.id.upload_doc_popup);
        ListView list_upload_docs = (ListView) docPopup.findViewById(R.id.list_upload_docs);
        // localDocs is replaced here, so the Downloads list shown earlier no longer lines up with
        // this field.
        localDocs = new ArrayList<>();

        ArrayList<CheckboxModel> checkbox = new ArrayList<>();
        ArrayList<MyImage> images = new ArrayList<>();
        final AdapterUploadDoc_popup imageAdapter = new AdapterUploadDoc_popup(getActivity(), images, checkbox);
        list_upload_docs.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        DocUploadDataBase docUploadDataBase = new DocUploadDataBase(getActivity());
        images.clear();

        // Both lists are filled after setAdapter, with one CheckboxModel added for each image so
        // the two stay the same length.
        final ArrayList<MyImage> list = docUploadDataBase.getImages();
        for (MyImage mi : list) {
            CheckboxModel modelchecklist = new CheckboxModel();
            modelchecklist.setCheckbox(false);
            checkbox.add(modelchecklist);
            images.add(mi);
        }

        upload_doc_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new queue on each press. For example, with boxes 0 and 2 checked out of
                // 3, imgPaths holds the paths of images 0 and 2. The popup closes once at least
                // one box is checked.
                imgPaths = new ArrayList<>();
                for (int i = 0; i < checkbox.size(); i++) {
                    if (checkbox.get(i).getCheckbox()) {
                        imgPaths.add(images.get(i).getPath());
                        docPopup.dismiss();
                    }
                }
                // Uploads start only when something was checked. The first path goes out now, and
                // uploadDocs sends the rest. The chosen seller email is used, or "" when the
                // spinner has no items.
                if (imgPaths.size() > 0) {
                    pDialog_.show();
                    uploadDocs(imgPaths.get(0), emailSpinner.getCount() > 0 ? emailSpinner.getSelectedItem()
                            .toString() : "");
                }
            }
        });

        // The popup appears only when the database returned at least one image.
        if (images.size() > 0)
            docPopup.show();
    }

    // Uploads the first path of imgPaths, then the next ones one after another
    public void uploadDocs(final String imgPath, final String clientEmail) {
        // A Volley POST. Volley calls the response and error listeners on the main thread, so they
        // can touch views and the shared imgPaths list.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                try {
                    // Drops the path just sent, then after intervalTime sends the new head. With
                    // [p1, p2] queued: p1 succeeds and leaves [p2], p2 succeeds and leaves [], and
                    // then get(0) throws. That exception is caught and cancels pDialog_, which is
                    // how the chain ends.
                    imgPaths.remove(0);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadDocs(imgPaths.get(0), clientEmail);
                            } catch (Exception e) {
                                pDialog_.cancel();
                            }
                        }
                    }, intervalTime);
                } catch (Exception e) {
                    pDialog_.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request cancels the dialog, and the paths still in the queue are not
                // sent.
                pDialog_.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Seconds since the epoch, used for both the name and the date fields.
                Long tsLong = System.currentTimeMillis() / 1000;
                params.put("vname", "" + tsLong.toString());
                params.put("date", "" + tsLong.toString());
                params.put("buyer_email", "" + clientEmail);
                params.put("text", "text");
                params.put("audio", "audio");
                params.put("vedio", "video");
                // The image field carries the local path string of the queued entry.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request code 1001 is the camera and 1002 is the
        // gallery, matching startCamera and pickFromGallery.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    try {
                        // Loads the camera file scaled to the device's maximum size, then reads
                        // its EXIF orientation so the picture is turned upright before preview and
                        // encoding.
                        int maxImageSize = BitmapUtils.getMaxSize(getActivity());
                        Bitmap sourceBitmap = BitmapUtils.getScaledBitmap(photo, maxImageSize);
                        Log.e("Cam Image", "Cam Image");
                        int orientation = new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        Matrix matrix = new Matrix();
                        // ROTATE_90 rotates by 90 degrees, which swaps width and height: an
                        // 800x600 source becomes 600x800. Any other orientation value, flips
                        // included, leaves the identity matrix and the pixels unchanged.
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
                        mImageBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        // The Base64 copy is kept for the no-argument uploadDocs. The preview
                        // dialog then sends the file itself through Dashboard.
                        base64Image = getBase64FromBitmap(mImageBitmap, "image");
                        uploadImgDialog(mImageBitmap, photo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 1002) {
                if (resultCode == RESULT_OK) {
                    try {
                        // Resolves the content Uri to a file-system path through DocumentUtils.
                        Uri selectedImage = data.getData();
                        String filePath = DocumentUtils.getPath(getActivity(), selectedImage);
                        File file = new File(new URI("file://" + filePath.replace(" ", "%20")));

                        int maxImageSize = BitmapUtils.getMaxSize(getActivity());
                        Bitmap sourceBitmap = BitmapUtils.getScaledBitmap(file, maxImageSize);
                        int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        Matrix matrix = new Matrix();
                        // Same orientation handling as the camera branch, applied to the picked
                        // file.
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
                        mImageBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        // As in the camera branch, the Base64 copy is stored and the file is
                        // offered for upload.
                        base64Image = getBase64FromBitmap(mImageBitmap, "image");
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
     * Shows the picked image. Upload hands the file, not the bitmap, to Dashboard with type
     * "image", the chosen seller email (or "" when none) and rule "upload".
     */
    public void uploadImgDialog(Bitmap mImageBitmap, final File file) {
        final Dialog uploadImgD = new Dialog(getActivity());
        uploadImgD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadImgD.setCancelable(true);
        uploadImgD.setContentView(R.layout.upload_img_dialog);

        ImageView imgUpload = (ImageView) uploadImgD.findViewById(R.id.imgUpload);
        TextView tv_upload = (TextView) uploadImgD.findViewById(R.id.tv_upload);
        TextView tv_cancel = (TextView) uploadImgD.findViewById(R.id.tv_cancel);

        imgUpload.setImageBitmap(mImageBitmap);
        uploadImgD.show();

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Dashboard) getActivity()).hitUploadFileApiRequest(file, "image",
                        emailSpinner.getCount() > 0 ? emailSpinner.getSelectedItem().toString().trim() : "", "upload");
                uploadImgD.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImgD.dismiss();
            }
        });
    }

    /**
     * Names the file "image", then the current milliseconds, then ".png", in the root of external
     * storage, and passes its file Uri as EXTRA_OUTPUT so the camera writes the full picture
     * there. The photo field keeps the file for the result.
     */
    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 1001);
    }


    /**
     * Sets reqCode to 1002 so the result is routed to the gallery branch of onActivityResult.
     */
    public void pickFromGallery() {
        String fileType = "image/*";
        reqCode = 1002;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType(fileType);
        startActivityForResult(photoPickerIntent, reqCode);
    }

    /**
     * Returns false when the trimmed input is under 3 characters. Otherwise the untrimmed text
     * must match the pattern as a whole, so a leading space fails.
     */
    public boolean isEmailValid(String email) {
        boolean isEmailValid = false;
        if (email.trim().length()<3)
            return isEmailValid;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        isEmailValid = matcher.matches();
        return isEmailValid;
    }


    // Basic initializations
    // Fetching the ids of xml layout file objects
    private void initViews(View view) {
        alNotes = new ArrayList<>();

        // A fresh model with a null email marks that no listing was chosen for the front of the
        // list.
        jumpToPosModel = new ListingPageModel();
        localDocs = new ArrayList<>();
        imageSearchModel = new ArrayList<>();
        // Both dialogs are built once here with their layouts, and showDocuments and showLocalDocs
        // only swap their adapters and show them.
        documentsDialog = new Dialog(getActivity());
        documentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentsDialog.setCancelable(true);
        documentsDialog.setContentView(R.layout.saved_vision_board_dialog);


        docDialog = new Dialog(getActivity());
        docDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        docDialog.setCancelable(true);
        docDialog.setContentView(R.layout.googlesearch_gridview);

        // Configured and shown by showLoader on each listing request.
        pDialog = new ProgressDialog(getActivity());
        aimPreferences = new AimPreferences(getActivity());

        // All parallel lists start empty, so clearAllModel and initSpinners can run before any
        // response arrives.
        listingPageModelList = new ArrayList<>();
        alSeller = new ArrayList<>();
        alAddress = new ArrayList<>();
        alEmail = new ArrayList<>();
        alPhone = new ArrayList<>();
        alWork = new ArrayList<>();
        alSold = new ArrayList<>();
        imageSearchModel = new ArrayList<>();

        listing_notes1 = (EditText) view.findViewById(R.id.listing_notes1);
        listing_notes2 = (EditText) view.findViewById(R.id.listing_notes2);

        tv_price_list = (TextView) view.findViewById(R.id.tv_price_list);
        tv_date_list = (TextView) view.findViewById(R.id.tv_date_list);
        tv_expire = (TextView) view.findViewById(R.id.tv_expire);
        tv_commission_list = (TextView) view.findViewById(R.id.tv_commission_list);
        tv_commission_sale = (TextView) view.findViewById(R.id.tv_commission_sale);
        tv_show_instruction = (TextView) view.findViewById(R.id.tv_show_instruction);
        tv_legal_description = (TextView) view.findViewById(R.id.tv_legal_description);
        tv_pid = (TextView) view.findViewById(R.id.tv_pid);
        tv_lot_size = (TextView) view.findViewById(R.id.tv_lot_size);

        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_sq_ft = (TextView) view.findViewById(R.id.tv_sq_ft);
        tv_bed = (TextView) view.findViewById(R.id.tv_bed);
        tv_bath = (TextView) view.findViewById(R.id.tv_bath);
        tv_fire_place = (TextView) view.findViewById(R.id.tv_fire_place);
        tv_heat = (TextView) view.findViewById(R.id.tv_heat);
        tv_parking = (TextView) view.findViewById(R.id.tv_parking);
        tv_tax = (TextView) view.findViewById(R.id.tv_tax);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_sub_rem_date = (TextView) view.findViewById(R.id.tv_sub_rem_date);

        tv_sold_price = (TextView) view.findViewById(R.id.tv_sold_price);
        tv_buyer_real = (TextView) view.findViewById(R.id.tv_buyer_real);
        tv_phone_no = (TextView) view.findViewById(R.id.tv_phone_no);
        tv_com_date = (TextView) view.findViewById(R.id.tv_com_date);
        tv_pos_date = (TextView) view.findViewById(R.id.tv_pos_date);
        tv_main_fee = (TextView) view.findViewById(R.id.tv_main_fee);
        tv_storage = (TextView) view.findViewById(R.id.tv_storage);
        tv_manas_co = (TextView) view.findViewById(R.id.tv_manas_co);
        tv_phn = (TextView) view.findViewById(R.id.tv_phn);
        tv_law = (TextView) view.findViewById(R.id.tv_law);
        tv_unity = (TextView) view.findViewById(R.id.tv_unity);
        tv_others = (TextView) view.findViewById(R.id.tv_others);

        etName = (EditText) view.findViewById(R.id.etext_1);
        etAddress = (EditText) view.findViewById(R.id.etext_2);
        etCellWork = (EditText) view.findViewById(R.id.etext_3);
        etPhone = (EditText) view.findViewById(R.id.etext_4);
        etEmail = (EditText) view.findViewById(R.id.etext_5);
        // soldSpinner is the form's sold choice. Its adapter is set at the end of onCreateView and
        // by cleanForm and setEdit.
        soldSpinner = (Spinner) view.findViewById(R.id.spinnerSold);
        etListPrice = (EditText) view.findViewById(R.id.et_list_price);
        et_8 = (EditText) view.findViewById(R.id.et_list_price);
        et_9 = (EditText) view.findViewById(R.id.et_list_price);
        tv_list_date = (TextView) view.findViewById(R.id.tv_list_date);
        tv_expires = (TextView) view.findViewById(R.id.tv_expires);
        etListCommission = (EditText) view.findViewById(R.id.et_list_comm);
        etSellCommission = (EditText) view.findViewById(R.id.et_sell_comm);
        etShowingInstructions = (EditText) view.findViewById(R.id.et_show_ins);
        etLegalDescription = (EditText) view.findViewById(R.id.et_legal_des);
        etPid = (EditText) view.findViewById(R.id.et_pid);
        etLotSize = (EditText) view.findViewById(R.id.et_lot_size);
        etAge = (EditText) view.findViewById(R.id.et_age);
        etSqFt = (EditText) view.findViewById(R.id.et_sq_ft);
        etBedrooms = (EditText) view.findViewById(R.id.et_bed);
        etBathrooms = (EditText) view.findViewById(R.id.et_bath);
        etFireplace = (EditText) view.findViewById(R.id.et_fire_place);
        etHeating = (EditText) view.findViewById(R.id.et_heat);
        etParking = (EditText) view.findViewById(R.id.et_parking);
        etTaxes = (EditText) view.findViewById(R.id.et_tax);
        etOther = (EditText) view.findViewById(R.id.et_other);
        tv_25 = (TextView) view.findViewById(R.id.tv_sub_r_date);
        etSoldPrice = (EditText) view.findViewById(R.id.et_sold_price);
        etBuyersRealtor = (EditText) view.findViewById(R.id.et_buy_realtor);
        etRealtorPhone = (EditText) view.findViewById(R.id.et_phone);
        tv_29 = (TextView) view.findViewById(R.id.tv_completion);

        tv_30 = (TextView) view.findViewById(R.id.tv_possesion);
        etMaintenanceFee = (EditText) view.findViewById(R.id.et_main_fee);
        etStorage = (EditText) view.findViewById(R.id.et_storage);
        etManagement = (EditText) view.findViewById(R.id.et_management);
        etManagementPhone = (EditText) view.findViewById(R.id.et_s_phone);
        etBylaws = (EditText) view.findViewById(R.id.et_law);
        etUnitEntitlement = (EditText) view.findViewById(R.id.et_unity);
        etStrataOther = (EditText) view.findViewById(R.id.et_s_other);

        et_phone = (EditText) view.findViewById(R.id.et_phone);

        txt_pc = (TextView) view.findViewById(R.id.txt_pc);
        txt_pc_h = (TextView) view.findViewById(R.id.txt_pc_h);
        txt_lnfo = (TextView) view.findViewById(R.id.txt_lf);
        txt_lnfo_h = (TextView) view.findViewById(R.id.txt_lf_h);
        txt_stata = (TextView) view.findViewById(R.id.txt_stata);
        txt_stata_h = (TextView) view.findViewById(R.id.txt_stata_h);

        ll_spinner = (LinearLayout) view.findViewById(R.id.ll_spinner);
        rl_upload = (LinearLayout) view.findViewById(R.id.rl_upload);
        ll_pricelist = (LinearLayout) view.findViewById(R.id.ll_pricelist);
        ll_pricelist_h = (LinearLayout) view.findViewById(R.id.ll_pricelist_h);
        ll_strata = (LinearLayout) view.findViewById(R.id.ll_strata);
        ll_strata_h = (LinearLayout) view.findViewById(R.id.ll_strata_h);
        lg_info = (LinearLayout) view.findViewById(R.id.ll_legal_information);
        lg_info_h = (LinearLayout) view.findViewById(R.id.ll_legal_information_h);
        new_enter = (LinearLayout) view.findViewById(R.id.new_enter);

        btn_new_entry = (Button) view.findViewById(R.id.btn_new_entry);
        btn_upload_doc = (Button) view.findViewById(R.id.btn_upload_doc);
        btn_view_docs = (Button) view.findViewById(R.id.btn_view_docs);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_showing_tracker = (Button) view.findViewById(R.id.btn_new_leads);
        btn_edit = (Button) view.findViewById(R.id.btn_edit);

        sellerSpinner = (Spinner) view.findViewById(R.id.spinner_1);
        addressSpinner = (Spinner) view.findViewById(R.id.spinner_2);
        workSpinner = (Spinner) view.findViewById(R.id.spinner_cellwork);
        phoneSpinner = (Spinner) view.findViewById(R.id.spinner_phone);
        spinner_cellwork = (Spinner) view.findViewById(R.id.spinner_cellwork);
        emailSpinner = (Spinner) view.findViewById(R.id.spinner_emailList);
        // Display-only sold spinner. updateSpinnerList puts the listing's stored value first and
        // clearAllModel empties it.
        yesNoSpinner = (Spinner) view.findViewById(R.id.spinner_sold);

        // Shows a call-or-SMS choice for the buyer's realtor phone whenever it has text. Returning
        // false lets the view still handle the touch normally.
        tv_phone_no.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (tv_phone_no.getText().length() > 0) {
                    AlertDialog.Builder sms_call = new AlertDialog.Builder(getActivity());
                    sms_call.setCancelable(true);
                    sms_call.setTitle("Aim Alert :");
                    sms_call.setMessage("How Would you like to Contact?");
                    sms_call.setInverseBackgroundForced(true);
                    sms_call.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The first Call press sets the count and schedules its reset, and
                                // another press within 900 ms is ignored. If the fragment is
                                // detached, getActivity() is null and the NullPointerException is
                                // swallowed.
                                if (countPhone == 0) {
                                    countPhone++;
                                    refreshCounts();
                                    ((Dashboard) getActivity()).call(tv_phone_no.getText().toString());
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    });

                    sms_call.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Above API level 23 it uses ACTION_SENDTO with an encoded "smsto:"
                            // number. Older systems use ACTION_VIEW with "sms:" and the raw
                            // number.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + Uri.encode(tv_phone_no.getText().toString())));
                                startActivity(intent);
                            } else {
                                Intent intentsms = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + tv_phone_no.getText().toString()));
                                startActivity(intentsms);
                            }
                        }
                    });

                    final AlertDialog alert = sms_call.create();
                    alert.show();
                }
                return false;
            }
        });

        // Same call-or-SMS choice for the strata management phone in tv_phn.
        tv_phn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (tv_phn.getText().length() > 0) {
                    AlertDialog.Builder sms_call = new AlertDialog.Builder(getActivity());
                    sms_call.setCancelable(true);
                    sms_call.setTitle("Aim Alert :");
                    sms_call.setMessage("How Would you like to Contact?");
                    sms_call.setInverseBackgroundForced(true);
                    sms_call.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Shares countPhone with the other contact listeners, so a call
                                // from any of them blocks the rest for 900 ms.
                                if (countPhone == 0) {
                                    countPhone++;
                                    refreshCounts();
                                    ((Dashboard) getActivity()).call(tv_phn.getText().toString());
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    });

                    sms_call.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same version split for the SMS intent as in the realtor phone
                            // listener.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + Uri.encode(tv_phn.getText().toString())));
                                startActivity(intent);
                            } else {
                                Intent intentsms = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + tv_phn.getText().toString()));
                                startActivity(intentsms);
                            }
                        }
                    });

                    final AlertDialog alert = sms_call.create();
                    alert.show();

                }
                return false;
            }
        });

        // Acts only on ACTION_DOWN, when the work list has items and the chosen item has text.
        // That way one tap opens one dialog, and an empty spinner is never read.
        spinner_cellwork.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (alWork.size() >= 1 && spinner_cellwork.getSelectedItem().toString().length() > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                    cellspinneralert.setCancelable(true);
                    cellspinneralert.setTitle("Aim Alert :");
                    cellspinneralert.setMessage("How Would you like to Contact?");
                    cellspinneralert.setInverseBackgroundForced(true);
                    cellspinneralert.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Calls the number currently chosen in the cell or work spinner,
                                // subject to the shared countPhone gate.
                                if (countPhone == 0) {
                                    countPhone++;
                                    refreshCounts();
                                    ((Dashboard) getActivity()).call(spinner_cellwork.getSelectedItem().toString());
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    });

                    cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds the SMS intent from the chosen cell or work number, using the
                            // same version split.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + Uri.encode(spinner_cellwork.getSelectedItem().toString())));
                                startActivity(intent);
                            } else {
                                Intent intentsms = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + spinner_cellwork.getSelectedItem().toString()));
                                startActivity(intentsms);
                            }
                        }
                    });

                    final AlertDialog alert = cellspinneralert.create();
                    alert.show();
                }
                return false;
            }
        });

        // Same rules as the cell or work listener, applied to the phone spinner and alPhone.
        phoneSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (alPhone.size() >= 1 && phoneSpinner.getSelectedItem().toString().length() > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlertDialog.Builder cellspinneralert = new AlertDialog.Builder(getActivity());
                    cellspinneralert.setCancelable(true);
                    cellspinneralert.setTitle("Aim Alert :");
                    cellspinneralert.setMessage("How Would you like to Contact?");
                    cellspinneralert.setInverseBackgroundForced(true);
                    cellspinneralert.setPositiveButton("Via Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (countPhone == 0) {
                                    countPhone++;
                                    refreshCounts();
                                    ((Dashboard) getActivity()).call(phoneSpinner.getSelectedItem().toString());
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    });

                    cellspinneralert.setNegativeButton("Via SMS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The SMS intent takes the phone spinner's chosen number.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + Uri.encode(phoneSpinner.getSelectedItem().toString())));
                                startActivity(intent);
                            } else {
                                Intent intentsms = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + phoneSpinner.getSelectedItem().toString()));
                                startActivity(intentsms);
                            }
                        }
                    });

                    final AlertDialog alert = cellspinneralert.create();
                    alert.show();
                }
                return false;
            }
        });

        // Any touch on the email spinner opens a mail through Dashboard.sendMail, gated by
        // countEmail. With no items the selected item is null, and the exception is swallowed.
        // Returning false keeps the spinner's own dropdown working.
        emailSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (countEmail == 0) {
                        countEmail++;
                        refreshCounts();
                        ((Dashboard) getActivity()).sendMail(emailSpinner.getSelectedItem().toString(), "Aim Mail.");
                    }
                } catch (NullPointerException e) {
                }
                return false;
            }
        });
    }

    // Lets a call or mail be started again after a short pause
    private void refreshCounts() {
        // Both counters reset together after 900 ms, whichever one was set.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countPhone = 0;
                countEmail = 0;
            }
        }, 900);
    }

    /**
     * Sends the whole form. Any response that parses as a JSON object counts as success: the form
     * is cleared and browse mode returns. The list is reloaded whether parsing succeeded or not. A
     * network error only hides the loader and keeps the typed form.
     */
    public void saveDataForNewEntryApi() {
        showLoader(true);
        StringRequest sr = new StringRequest(Request.Method.POST,"https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                showLoader(false);

                try {
                    JSONObject jobj = new JSONObject(response);
                    Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
                    cleanForm();
                    new_enter.setVisibility(View.GONE);
                    ll_spinner.setVisibility(View.VISIBLE);
                    rl_upload.setVisibility(View.VISIBLE);
                    btn_save.setText("Save");
                    btn_edit.setText("Edit");
                } catch (JSONException e1) {
                    Toast.makeText(getActivity(), "Something wrong happened!", Toast.LENGTH_SHORT).show();
                }
                // Runs after success or a parse failure, so the spinners show the server's current
                // data either way.
                getListingsApi();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoader(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_type", "2");
                // This request sends the system ANDROID_ID, while the upload requests send the
                // device id stored in preferences.
                params.put("device_id", Settings.Secure.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID));

                // The button text picks the rule. "Save", set by New Entry, creates a listing.
                // "Update", set by Edit, sends edit_listing with the id at the seller spinner's
                // position, which is why the list must not be reloaded between choosing Edit and
                // saving.
                if (btn_save.getText().toString().equalsIgnoreCase("save")) {
                    params.put("rule", "set_listing");
                } else {
                    params.put("rule", "edit_listing");
                    params.put("id", listingPageModelList.get(sellerSpinner.getSelectedItemPosition()).getId());
                }

                params.put("client_name", "" + etName.getText().toString().trim());
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("sellers", "" + etName.getText().toString().trim());
                params.put("address", "" + etAddress.getText().toString().trim());
                params.put("cell_work", "" + etCellWork.getText().toString().trim());
                params.put("phone", "" + etPhone.getText().toString().trim());
                params.put("email", "" + etEmail.getText().toString().trim());
                // Sends "no" or "yes" in lower case. updateSpinnerList compares the stored value
                // ignoring case.
                params.put("sold", "" + soldSpinner.getSelectedItem().toString().toLowerCase());
                params.put("price", "" + etListPrice.getText().toString().trim());

                params.put("date", "" + tv_list_date.getText().toString().trim());
                params.put("expires", "" + tv_expires.getText().toString().trim());
                params.put("list_com", "" + etListCommission.getText().toString().trim());
                params.put("sell_com", "" + etSellCommission.getText().toString().trim());
                params.put("show_inst", "" + etShowingInstructions.getText().toString().trim());
                params.put("leg_des", "" + etLegalDescription.getText().toString().trim());
                params.put("pid", "" + etPid.getText().toString().trim());
                params.put("lot_size", "" + etLotSize.getText().toString().trim());
                params.put("age", "" + etAge.getText().toString().trim());
                params.put("sq_ft", "" + etSqFt.getText().toString().trim());
                params.put("bed", "" + etBedrooms.getText().toString().trim());
                params.put("bath", "" + etBathrooms.getText().toString().trim());
                params.put("fire_place", "" + etFireplace.getText().toString().trim());
                params.put("heating", "" + etHeating.getText().toString().trim());
                params.put("parking", "" + etParking.getText().toString().trim());
                params.put("taxes", "" + etTaxes.getText().toString().trim());
                params.put("other", "" + etOther.getText().toString().trim());
                params.put("sub_remove", "" + tv_25.getText().toString().trim());
                params.put("sold_price", "" + etSoldPrice.getText().toString().trim());
                params.put("buyer_real", "" + etBuyersRealtor.getText().toString().trim());
                params.put("l_phone", "" + etRealtorPhone.getText().toString().trim());
                params.put("com_date", "" + tv_29.getText().toString().trim());
                params.put("poss_date", "" + tv_30.getText().toString().trim());
                params.put("main_fee", "" + etMaintenanceFee.getText().toString().trim());
                params.put("storage", "" + etStorage.getText().toString().trim());
                params.put("manasment", "" + etManagement.getText().toString().trim());
                params.put("s_phone", "" + etManagementPhone.getText().toString().trim());
                params.put("bylaw", "" + etBylaws.getText().toString().trim());
                params.put("unity", "" + etUnitEntitlement.getText().toString().trim());
                params.put("s_other", "" + etStrataOther.getText().toString().trim());
                // Notes come from the editable copy. setEdit fills it from the displayed notes.
                params.put("notes", "" + listing_notes2.getText().toString().trim());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Empties every form field and both notes boxes. The sold spinner gets a new adapter, which
     * brings its selection back to "No" at index 0.
     */
    private void cleanForm() {
        etName.setText("");
        etAddress.setText("");
        etCellWork.setText("");
        etPhone.setText("");
        etEmail.setText("");
        etListPrice.setText("");

        tv_list_date.setText("");
        tv_expires.setText("");
        etListCommission.setText("");
        etSellCommission.setText("");
        etShowingInstructions.setText("");
        etLegalDescription.setText("");
        etPid.setText("");
        etLotSize.setText("");
        etAge.setText("");
        etSqFt.setText("");
        etBedrooms.setText("");
        etBathrooms.setText("");
        etFireplace.setText("");
        etHeating.setText("");
        etParking.setText("");
        etTaxes.setText("");
        etOther.setText("");
        tv_25.setText("");
        etSoldPrice.setText("");
        etBuyersRealtor.setText("");
        etRealtorPhone.setText("");
        tv_29.setText("");

        tv_30.setText("");
        etMaintenanceFee.setText("");
        etStorage.setText("");
        etManagement.setText("");
        etManagementPhone.setText("");
        etBylaws.setText("");
        etUnitEntitlement.setText("");
        etStrataOther.setText("");
        listing_notes1.setText("");
        listing_notes2.setText("");

        alSpSold = new ArrayList<>();
        alSpSold.add("No");
        alSpSold.add("Yes");

        ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, alSpSold);
        soldSpinner.setAdapter(adapterS);

    }

    /**
     * Clears the lists and spinners before sending, so stale rows cannot be picked while the
     * request is in flight. The parsed rows fill listingPageModelList and the parallel lists, and
     * then the spinners are rebuilt.
     */
    public void getListingsApi() {
        clearAllModel();
        showLoader(true);
        StringRequest sr = new StringRequest(Request.Method.POST,"https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                showLoader(false);
                try {
                    // Clears again so the lists are built only from this response.
                    clearAllModel();
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jaStatus = jobj.getJSONArray("status");

                    boolean firstEntryChosen = false;
                    Log.e("listing", "got records count = " + jaStatus.length());
                    for (int i = 0; i < jaStatus.length(); i++) {
                        // The listing whose id is stored in prefs is added later at the front,
                        // so it is not added here a second time
                        boolean shouldFillListing = true;

                        JSONObject ja = jaStatus.getJSONObject(i);
                        ListingPageModel listingPageModel = new ListingPageModel();
                        // Rows with an empty sellers value are skipped entirely and never reach
                        // any list.
                        if (ja.getString("sellers").length() > 0) {
                            listingPageModel.setAddress(ja.getString("address"));
                            listingPageModel.setSellers(ja.getString("sellers"));
                            listingPageModel.setCell_work(ja.getString("cell_work"));
                            listingPageModel.setEmail(ja.getString("email"));
                            listingPageModel.setSold(ja.getString("sold"));
                            listingPageModel.setPhone(ja.getString("phone"));
                            listingPageModel.setPrice(ja.getString("price"));

                            listingPageModel.setDate(ja.getString("date"));

                            listingPageModel.setExpires(ja.getString("expires"));
                            listingPageModel.setList_com(ja.getString("list_com"));
                            listingPageModel.setSell_com(ja.getString("sell_com"));
                            listingPageModel.setShow_inst(ja.getString("show_inst"));
                            listingPageModel.setLeg_des(ja.getString("leg_des"));
                            listingPageModel.setPid(ja.getString("pid"));
                            listingPageModel.setLot_size(ja.getString("lot_size"));
                            listingPageModel.setAge(ja.getString("age"));
                            listingPageModel.setSq_ft(ja.getString("sq_ft"));
                            listingPageModel.setBed(ja.getString("bed"));
                            listingPageModel.setBath(ja.getString("bath"));
                            listingPageModel.setFire_place(ja.getString("fire_place"));
                            listingPageModel.setHeating(ja.getString("heating"));
                            listingPageModel.setParking(ja.getString("parking"));
                            listingPageModel.setTaxes(ja.getString("taxes"));
                            listingPageModel.setOther(ja.getString("other"));
                            listingPageModel.setSub_remove(ja.getString("sub_remove"));
                            listingPageModel.setSold_price(ja.getString("sold_price"));
                            listingPageModel.setBuyer_real(ja.getString("buyer_real"));
                            listingPageModel.setL_phone(ja.getString("l_phone"));
                            listingPageModel.setCom_date(ja.getString("com_date"));
                            listingPageModel.setPoss_date(ja.getString("poss_date"));
                            listingPageModel.setMain_fee(ja.getString("main_fee"));
                            listingPageModel.setStorage(ja.getString("storage"));
                            listingPageModel.setManasment(ja.getString("manasment"));
                            listingPageModel.setS_phone(ja.getString("s_phone"));
                            listingPageModel.setBylaw(ja.getString("bylaw"));
                            listingPageModel.setUnity(ja.getString("unity"));
                            listingPageModel.setS_other(ja.getString("s_other"));
                            listingPageModel.setNotes(ja.getString("notes"));
                            listingPageModel.setId(ja.getString("id"));

                            // The first row whose id equals the stored listing id, trimmed and
                            // ignoring case, is held aside and not added here. Later rows with the
                            // same id are added normally because firstEntryChosen is already true.
                            if (!firstEntryChosen && aimPreferences.getListingId().trim().equalsIgnoreCase(ja.getString("id").trim())) {
                                jumpToPosModel = listingPageModel;
                                firstEntryChosen = true;
                                shouldFillListing = false;
                            }

                            if (true == shouldFillListing) {
                                listingPageModelList.add(listingPageModel);
                            }
                        }
                    }

                    // Means a listing was picked
                    if (jumpToPosModel.getEmail() != null) {
                        // Puts the held listing first. With a stored id of "7" and rows with ids
                        // 3, 7 and 9, the list becomes 7, 3, 9, so spinner position 0 shows
                        // listing 7.
                        listingPageModelList.add(0, jumpToPosModel);
                    }

                    // Fills every parallel list in the same order as listingPageModelList, so one
                    // index means the same listing in each.
                    for (int i = 0; i < listingPageModelList.size(); i++) {
                        alNotes.add(listingPageModelList.get(i).getNotes());
                        alSeller.add(listingPageModelList.get(i).getSellers());
                        alEmail.add(listingPageModelList.get(i).getEmail());
                        alPhone.add(listingPageModelList.get(i).getPhone());
                        alAddress.add(listingPageModelList.get(i).getAddress());
                        alSold.add(listingPageModelList.get(i).getSold());
                        alWork.add(listingPageModelList.get(i).getCell_work());
                    }

                    Log.e("listing", "filled Model size = " + listingPageModelList.size() + ", alSeller size=" + alSeller.size());
                    // Binds the full lists, and then the selection listener below maps each seller
                    // position to its row.
                    initSpinners();

                    sellerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position here indexes both the parallel lists and
                            // listingPageModelList.
                            updateSpinnerList(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (JSONException e1) {
                    // A response that is not the expected JSON leaves every list and spinner
                    // empty. The loader was already dismissed above.
                    clearAllModel();
                    Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the lists stay as they were cleared before the request, so
                // the spinners are empty.
                showLoader(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Listings are fetched for the signed-in user's email.
                params.put("rule", "get_listing");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Binds each spinner to its full parallel list. clearAllModel also calls it while the lists
     * are empty, which blanks the spinners.
     */
    private void initSpinners() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alSeller);
        sellerSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alAddress);
        addressSpinner.setAdapter(adapterS2);

        ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alWork);
        workSpinner.setAdapter(adapterS3);

        ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alPhone);
        phoneSpinner.setAdapter(adapterS4);

        ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alEmail);
        emailSpinner.setAdapter(adapterS5);
    }

    /**
     * Combines server entries already in imageSearchModel with uploads recorded locally for the
     * chosen email, and removes any whose title appears in DeletedImageDb. With fromAdapter true
     * the local uploads are not added again. The dialog opens only when an entry remains.
     */
    public void showDocuments(boolean fromAdapter) {

        UploadFileDatabase uploadFileDatabase = UploadFileDatabase.getInstance(getActivity());
        ArrayList<ModelUploadFile> uploads = uploadFileDatabase.getDetails(getActivity(), emailSpinner.getSelectedItem().toString().trim());

        DeletedImageDb deletedImageDb = DeletedImageDb.getInstance(getActivity());
        ArrayList<String> deletedTitles = deletedImageDb.getDeletedImageList();

        // Titles are compared ignoring case. The server entries carry their id as title, and local
        // uploads carry their timestamp.
        for (int j = 0; j < deletedTitles.size(); j++) {
            for (int k = 0; k < imageSearchModel.size(); k++) {
                if (deletedTitles.get(j).equalsIgnoreCase(imageSearchModel.get(k).getTitle())) {
                    imageSearchModel.remove(k);
                }
            }
        }

        if (!fromAdapter) {
            // Local uploads become entries with the timestamp as title, the path as link and the
            // stored name.
            for (int i = 0; i < uploads.size(); i++) {
                ImageSearchModel mo = new ImageSearchModel();
                mo.setTitle(uploads.get(i).getTimeStamp());
                mo.setLink(uploads.get(i).getPath());
                mo.setName(uploads.get(i).getName());
                imageSearchModel.add(mo);
            }
        }

        ListView gridView = (ListView) documentsDialog.findViewById(R.id.lv);
        // A new adapter is built on each call, and this fragment is passed to it along with the
        // list.
        gridView.setAdapter(new ViewDocAdapListing(getActivity(), imageSearchModel, this));

        if (imageSearchModel.size() > 0)
            documentsDialog.show();
        else {
            Toast.makeText(getActivity(), "No Documents to Show.", Toast.LENGTH_SHORT).show();
            // With nothing to show, a toast appears and the dialog is closed in case it was open.
            documentsDialog.dismiss();
        }
    }

    /**
     * Shows localDocs in the grid, with the chosen seller email and this fragment passed to the
     * adapter. Any exception is swallowed and the dialog then stays closed, for example when the
     * email spinner has no item.
     */
    private void showLocalDocs() {
        try {
            GridView gv = (GridView) docDialog.findViewById(R.id.google_gridview);

            gv.setAdapter(new AdapterDoc(getActivity(), localDocs, emailSpinner.getSelectedItem().toString(), this));

            docDialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissDocumentsDialog() {
        documentsDialog.dismiss();
    }

    /**
     * Closes the local file grid and hands the file to Dashboard with type "file", the chosen
     * seller email and rule "upload".
     */
    public void uploadFileToServer(File file) {
        docDialog.dismiss();
        ((Dashboard) getActivity()).hitUploadFileApiRequest(file, "file", emailSpinner.getSelectedItem().toString().trim(), "upload");
    }

    /**
     * Pass true to show a loader the user cannot dismiss, and false to close it. The listing
     * requests show it and then close it in their response and error paths.
     */
    private void showLoader(boolean status) {
        if (status) {
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading...");
            pDialog.show();
        } else {
            pDialog.dismiss();
        }
    }

    /**
     * Resets every parallel list, the listing list and the chosen-listing marker, then rebinds the
     * spinners to the now empty lists and blanks the sold display spinner. It must run before
     * refilling, or new rows would be appended after old ones and positions would drift.
     */
    private void clearAllModel() {
        alNotes.clear();
        alSeller.clear();
        alEmail.clear();
        alPhone.clear();
        alAddress.clear();
        alWork.clear();
        listingPageModelList.clear();
        alSold.clear();
        jumpToPosModel = new ListingPageModel();
        initSpinners();
        ArrayList<String> tempYesNo = new ArrayList<>();
        ArrayAdapter<String> adapterS6 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, tempYesNo);
        yesNoSpinner.setAdapter(adapterS6);
    }

    /**
     * Reduces each dependent spinner to the single value of the chosen row and fills the read-only
     * views from listingPageModelList at the same position. The position comes from the seller
     * spinner, whose items were built in the same loop, so it is valid in every list.
     */
    private void updateSpinnerList(int position) {
        ArrayList<String> alAddressTemp = new ArrayList<>();
        ArrayList<String> alWorkTemp = new ArrayList<>();
        ArrayList<String> alPhoneTemp = new ArrayList<>();
        ArrayList<String> alEmailTemp = new ArrayList<>();
        ArrayList<String> alSoldTemp = new ArrayList<>();
        ArrayList<String> alNotesTemp = new ArrayList<>();

        // Kept so that setEdit can fill the form with the chosen row.
        selectedSeller = alSeller.get(position);
        selectedEmail = alEmail.get(position);
        selectedAddress = alAddress.get(position);
        selectedSold = alSold.get(position);
        selectedPhone = alPhone.get(position);
        selectedWork = alWork.get(position);

        alAddressTemp.add(alAddress.get(position));
        alWorkTemp.add(alWork.get(position));
        alPhoneTemp.add(alPhone.get(position));
        alEmailTemp.add(alEmail.get(position));
        alSoldTemp.add(alSold.get(position));
        alNotesTemp.add(alNotes.get(position));

        ArrayList<String> soldChoices = new ArrayList<>();

        // Puts the stored value first, ignoring case. "yes" gives Yes then No, and any other
        // value, "" included, gives No then Yes.
        if (alSold.get(position).equalsIgnoreCase("yes")) {
            soldChoices.add("Yes");
            soldChoices.add("No");
        } else {
            soldChoices.add("No");
            soldChoices.add("Yes");
        }

        ArrayAdapter<String> adapterS6 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, soldChoices);
        yesNoSpinner.setAdapter(adapterS6);

        ArrayAdapter<String> adapterS2 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alAddressTemp);
        addressSpinner.setAdapter(adapterS2);

        ArrayAdapter<String> adapterS3 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alWorkTemp);
        workSpinner.setAdapter(adapterS3);

        ArrayAdapter<String> adapterS4 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alPhoneTemp);
        phoneSpinner.setAdapter(adapterS4);

        ArrayAdapter<String> adapterS5 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, alEmailTemp);
        emailSpinner.setAdapter(adapterS5);

        // The detail views are the source that setEdit later copies into the form.
        tv_price_list.setText(listingPageModelList.get(position).getPrice());
        tv_date_list.setText(listingPageModelList.get(position).getDate());
        tv_expire.setText(listingPageModelList.get(position).getExpires());
        tv_commission_list.setText(listingPageModelList.get(position).getList_com());
        tv_commission_sale.setText(listingPageModelList.get(position).getSell_com());
        tv_show_instruction.setText(listingPageModelList.get(position).getShow_inst());
        tv_legal_description.setText(listingPageModelList.get(position).getLeg_des());
        tv_pid.setText(listingPageModelList.get(position).getPid());
        tv_lot_size.setText(listingPageModelList.get(position).getLot_size());
        tv_age.setText(listingPageModelList.get(position).getAge());
        tv_sq_ft.setText(listingPageModelList.get(position).getSq_ft());
        tv_bed.setText(listingPageModelList.get(position).getBed());
        tv_bath.setText(listingPageModelList.get(position).getBath());
        tv_fire_place.setText(listingPageModelList.get(position).getFire_place());
        tv_heat.setText(listingPageModelList.get(position).getHeating());
        tv_parking.setText(listingPageModelList.get(position).getParking());
        tv_tax.setText(listingPageModelList.get(position).getTaxes());
        tv_other.setText(listingPageModelList.get(position).getOther());
        tv_sub_rem_date.setText(listingPageModelList.get(position).getSub_remove());
        tv_sold_price.setText(listingPageModelList.get(position).getSold_price());
        tv_buyer_real.setText(listingPageModelList.get(position).getBuyer_real());
        tv_phone_no.setText(listingPageModelList.get(position).getL_phone());
        tv_com_date.setText(listingPageModelList.get(position).getCom_date());
        tv_pos_date.setText(listingPageModelList.get(position).getPoss_date());
        tv_main_fee.setText(listingPageModelList.get(position).getMain_fee());
        tv_storage.setText(listingPageModelList.get(position).getStorage());
        tv_manas_co.setText(listingPageModelList.get(position).getManasment());
        tv_phn.setText(listingPageModelList.get(position).getS_phone());
        tv_law.setText(listingPageModelList.get(position).getBylaw());
        tv_unity.setText(listingPageModelList.get(position).getUnity());
        tv_others.setText(listingPageModelList.get(position).getS_other());
        // The notes view shows the chosen row's notes from the one-item temporary list.
        listing_notes1.setText("" + alNotesTemp.get(0));
    }

    /**
     * Fills the form from the selected* strings and the read-only views, not from the model, so
     * the form holds exactly what is on screen. The sold spinner selects index 1 for "yes" in any
     * case and 0 otherwise, which relies on the No, Yes order.
     */
    private void setEdit() {
        etName.setText(selectedSeller);
        etAddress.setText(selectedAddress);
        etCellWork.setText(selectedWork);
        etPhone.setText(selectedPhone);
        etEmail.setText(selectedEmail);
        alSpSold.clear();
        alSpSold.add("No");
        alSpSold.add("Yes");

        ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, alSpSold);
        soldSpinner.setAdapter(adapterS);
        soldSpinner.setSelection(selectedSold.equalsIgnoreCase("yes") ? 1 : 0);

        etListPrice.setText(tv_price_list.getText().toString().trim());
        tv_list_date.setText(tv_date_list.getText().toString().trim());
        tv_expires.setText(tv_expire.getText().toString().trim());
        etListCommission.setText(tv_commission_list.getText().toString().trim());
        etSellCommission.setText(tv_commission_sale.getText().toString().trim());
        etShowingInstructions.setText(tv_show_instruction.getText().toString().trim());
        etLegalDescription.setText(tv_legal_description.getText().toString().trim());
        etPid.setText(tv_pid.getText().toString().trim());
        etLotSize.setText(tv_lot_size.getText().toString().trim());
        etAge.setText(tv_age.getText().toString().trim());
        etSqFt.setText(tv_sq_ft.getText().toString().trim());
        etBedrooms.setText(tv_bed.getText().toString().trim());
        etBathrooms.setText(tv_bath.getText().toString().trim());
        etFireplace.setText(tv_fire_place.getText().toString().trim());
        etHeating.setText(tv_heat.getText().toString().trim());
        etParking.setText(tv_parking.getText().toString().trim());
        etTaxes.setText(tv_tax.getText().toString().trim());
        etOther.setText(tv_other.getText().toString().trim());
        tv_25.setText(tv_sub_rem_date.getText().toString().trim());
        etSoldPrice.setText(tv_sold_price.getText().toString().trim());
        etBuyersRealtor.setText(tv_buyer_real.getText().toString().trim());
        etRealtorPhone.setText(tv_phone_no.getText().toString().trim());
        tv_29.setText(tv_com_date.getText().toString().trim());

        tv_30.setText(tv_pos_date.getText().toString().trim());
        etMaintenanceFee.setText(tv_main_fee.getText().toString().trim());
        etStorage.setText(tv_storage.getText().toString().trim());
        etManagement.setText(tv_manas_co.getText().toString().trim());
        etManagementPhone.setText(tv_phn.getText().toString().trim());
        etBylaws.setText(tv_law.getText().toString().trim());
        etUnitEntitlement.setText(tv_unity.getText().toString().trim());
        etStrataOther.setText(tv_others.getText().toString().trim());
        // Copies the displayed notes into the editable box that is sent as "notes".
        listing_notes2.setText("" + listing_notes1.getText().toString());
    }

    /**
     * Uses rl_upload's visibility as the test for browse mode. In browse mode it asks whether to
     * leave for HomeFragment; otherwise it asks whether to save the form.
     */
    public void goBack() {
        if (rl_upload.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
            backAlert.setCancelable(true);
            backAlert.setTitle("Aim Alert :");
            backAlert.setMessage("Do you want to close this page?");
            backAlert.setInverseBackgroundForced(true);
            backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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

            final AlertDialog alert = backAlert.create();
            alert.show();
        } else
            backPressed();
    }

    /**
     * Yes runs btn_save's click handler, so the same mode and field checks apply as for a tap. No
     * clears the form fields, which leaves the notes untouched, goes back to browse mode and
     * reloads the listings.
     */
    private void backPressed() {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to Save Data?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                btn_save.performClick();
            }
        });

        backAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                etName.setText("");
                etAddress.setText("");
                etCellWork.setText("");
                etPhone.setText("");
                etEmail.setText("");
                etListPrice.setText("");
                tv_list_date.setText("");
                tv_expires.setText("");
                etListCommission.setText("");
                etSellCommission.setText("");
                etShowingInstructions.setText("");
                etLegalDescription.setText("");
                etPid.setText("");
                etLotSize.setText("");
                etAge.setText("");
                etSqFt.setText("");
                etBedrooms.setText("");
                etBathrooms.setText("");
                etFireplace.setText("");
                etHeating.setText("");
                etParking.setText("");
                etTaxes.setText("");
                etOther.setText("");
                tv_25.setText("");
                etSoldPrice.setText("");
                etBuyersRealtor.setText("");
                etRealtorPhone.setText("");
                tv_29.setText("");

                tv_30.setText("");
                etMaintenanceFee.setText("");
                etStorage.setText("");
                etManagement.setText("");
                etManagementPhone.setText("");
                etBylaws.setText("");
                etUnitEntitlement.setText("");
                etStrataOther.setText("");

                new_enter.setVisibility(View.GONE);
                ll_spinner.setVisibility(View.VISIBLE);
                rl_upload.setVisibility(View.VISIBLE);
                btn_save.setText("Save");
                btn_edit.setText("Edit");
                getListingsApi();
            }
        });

        final AlertDialog alert = backAlert.create();
        alert.show();
    }

    /**
     * Sends the Base64 text kept from the last camera or gallery pick, together with the chosen
     * seller email. A local progress dialog with the same name as the field is used, so the dialog
     * that showLoader manages is untouched.
     */
    public void uploadDocs() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                Toast.makeText(getActivity(), "Document saved successfully!", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Toast.makeText(getActivity(), "Error Occurred while uploading: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Seconds since the epoch, used for both name and date, as in the chained
                    // upload.
                    Long tsLong = System.currentTimeMillis() / 1000;
                    params.put("vname", "" + tsLong.toString());
                    params.put("date", "" + tsLong.toString());

                } catch (Exception e) {
                    params.put("vname", "11213434434");
                    params.put("date", "01/06/2016");
                }

                // Reads the chosen email when Volley builds the body, which happens after this
                // method returns.
                params.put("buyer_email", "" + emailSpinner.getSelectedItem().toString().trim());
                params.put("text", "text");
                params.put("audio", "audio");
                params.put("vedio", "video");
                params.put("image", "" + base64Image);
                params.put("user_id", "" + aimPreferences.getEmail());
                params.put("device_type", "2");
                params.put("device_id", "" + aimPreferences.getDeviceId());
                params.put("rule", "upload");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Requests rule get_upload for the user and the chosen seller email. Each item becomes an
     * entry whose title and image id are the server id, whose link is the image field and whose
     * name is the chosen email. showDocuments(false) runs after parsing and also after a parse
     * failure, so local uploads still appear.
     */
    public void getUserDocs() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                pDialog.cancel();
                try {
                    // Clearing first makes the server entries replace earlier ones rather than
                    // pile up across presses.
                    imageSearchModel.clear();
                    JSONObject jobj = new JSONObject(response);
                    JSONArray items = jobj.getJSONArray("status");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ja = items.getJSONObject(i);

                        ImageSearchModel mo = new ImageSearchModel();
                        mo.setTitle(ja.getString("id"));
                        mo.setLink(ja.getString("image"));
                        mo.setName(emailSpinner.getSelectedItem().toString().trim());
                        mo.setImgId(ja.getString("id"));
                        imageSearchModel.add(mo);
                    }
                    showDocuments(false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showDocuments(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                // A network error only closes the progress dialog, and no documents dialog is
                // shown.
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
     * Scans only the top level of the public Downloads folder.
     */
    public void listDownloads() {
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        getFilesFromDir(downloadDir);
    }

    /**
     * listFiles returns null when the path is not a readable directory, and in that case, as with
     * an empty folder, nothing happens and no toast appears. Matching is by substring, so
     * "report.pdf" is kept and so is "a.doc.txt", and any name containing ".docx" already contains
     * ".doc".
     */
    public void getFilesFromDir(File dir) {
        File[] listAllFiles = dir.listFiles();

        if (listAllFiles != null && listAllFiles.length > 0) {
            // Rebuilt on each scan, so the grid shows only the files from this run.
            localDocs.clear();
            for (File currentFile : listAllFiles) {
                ModelPdf mo = new ModelPdf();
                mo.setTitle(currentFile.getName());
                mo.setLink(currentFile.getAbsoluteFile());
                mo.setImgLink(currentFile.getAbsolutePath());
                mo.setFile(currentFile);

                // Deny all other format except doc or pdf
                if (currentFile.getName().contains(".docx") || currentFile.getName().contains(".doc") || currentFile.getName().contains(".pdf")) {
                    localDocs.add(mo);
                }
            }
            // The grid opens only when some file matched. Otherwise "No files found." is shown.
            if (localDocs.size() > 0)
                showLocalDocs();
            else
                Toast.makeText(getActivity(), "No files found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delete goes through a second confirmation. Edit fills the form from the displayed listing
     * and switches to form mode with the label "Update", so the next save sends edit_listing for
     * the same spinner position.
     */
    private void deleteEdit(final String clientEmail) {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Choose option to perform :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm_delete();
                dialog.dismiss();
            }
        });

        editAlert.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setEdit();
                new_enter.setVisibility(View.VISIBLE);
                ll_spinner.setVisibility(View.GONE);
                saveBtn = false;
                update = true;
                btn_save.setText("Update");
                btn_edit.setText("Cancel");
                dialog.dismiss();
            }
        });

        final AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * On Yes, deletes the listing at the seller spinner's current position. This is the same index
     * used to store the listing id before this dialog opened.
     */
    private void confirm_delete() {
        AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());
        editAlert.setCancelable(true);
        editAlert.setTitle("Aim Alert :");
        editAlert.setMessage("Are You Sure You want to Delete :");
        editAlert.setInverseBackgroundForced(true);
        editAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteListingFromServer(listingPageModelList.get(sellerSpinner.getSelectedItemPosition()));
                dialog.dismiss();

            }
        });

        editAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = editAlert.create();
        alert.show();
    }

    /**
     * Posts delete_listing_record with the listing's id. getListingsApi runs right after queueing
     * and again when the response arrives, so the spinners are rebuilt from the server's list once
     * the deletion is confirmed.
     */
    private void deleteListingFromServer(final ListingPageModel listingPageModel) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // The second reload happens here, after the server has answered the delete.
                pDialog.cancel();
                getListingsApi();

                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jaStatus = jobj.getJSONArray("status");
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
                Map<String, String> params = new HashMap<>();
                params.put("rule", "delete_listing_record");
                params.put("user_id", "" + aimPreferences.getEmail());
                // The id comes from the model passed in, captured when the user confirmed.
                params.put("id", listingPageModel.getId());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
        getListingsApi();
    }
}
