/*
 * Collects registration details and an optional profile picture, creates the account on the
 * backend, then moves on to payment. The picture comes from the camera or the gallery.
 * onActivityResult scales and rotates it, shows it in the round avatar and uploads the file, and
 * the upload callback stores the returned media link in profile_url and in preferences. Pressing
 * sign up runs the field checks, and hitApi then posts the form including profile_url. On a status
 * of "1" it saves the returned names and email, and hitPaymentinsertStatusApi records an unpaid
 * status before opening PaymentActivity. Each network call shows a progress dialog that cannot be
 * cancelled and stays up until its response or error arrives.
 */
package com.evlalor.sticker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.PaymentActivity;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.apicall.UpdateMultipartListener;
import com.evlalor.sticker.apicall.VolleyMultipartRequest;
import com.evlalor.sticker.apicall.onUpdateViewListener;
import com.evlalor.sticker.model.CircleTransform;
import com.evlalor.sticker.model.FileUploadModel;
import com.evlalor.sticker.utils.BitmapUtils;
import com.evlalor.sticker.utils.ConnectivityUtils;
import com.evlalor.sticker.utils.DocumentUtils;
import com.evlalor.sticker.utils.StringUtils;
import com.evlalor.sticker.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class SignUp extends FragmentActivity {
    private ImageView img, back_arrow;
    private EditText et_fname, et_lname, et_mobile, et_email, et_password, et_re_password;
    private Button btn_signup;
    private Context context;
    private float mDensity;
    private Bitmap mImageBitmap;
    /**
     * Base64 thumbnail built by hitUploadFileApiRequest, but only when the media type is "image"
     * or "video".
     */
    private String mThumbNailBase64;
    private ByteArrayBody bab;
    /**
     * File of the current picture. It is set to the camera output path before the camera starts
     * and replaced by the picked file after a gallery pick, so onActivityResult reads the picture
     * from here.
     */
    private File photo;
    private String PROFILE_IMAGE = "profileImage";
    /**
     * Media link returned by the upload callback. It stays empty until an upload response parses,
     * and it is posted as profile_img at registration.
     */
    String profile_url = "";
    private int reqCode = 0;
    private int On_Button_Click = 0;
    /**
     * Dialog used only by the image upload: shown in hitUploadFileApiRequest and dismissed in its
     * callback. The sign-up requests build their own dialogs.
     */
    private ProgressDialog pd;
    private AimPreferences preference;
    private CheckBox termsAndConditionsCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sign_up);
        ((TextView)findViewById(R.id.txt_header)).setText("SIGN UP");

        termsAndConditionsCheckBox = (CheckBox) findViewById(R.id.checkBoxTermsAndConditions);

        TextView termsAndConditionsTextView = (TextView) findViewById(R.id.termsAndConditionsTextView);
        termsAndConditionsTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        termsAndConditionsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = "https://backend.example/aim_api/aim_media/AIM-App-Terms-of-Use.pdf";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        preference = AimPreferences.getInstance(getApplicationContext());
        mDensity = getResources().getDisplayMetrics().density;

        // Not cancellable, so the back key cannot hide it while an upload is still running.
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        img = (ImageView) findViewById(R.id.img_profile);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setImageResource(R.drawable.back_arrow);
        btn_signup = (Button) findViewById(R.id.btn_signup);

        et_fname = (EditText) findViewById(R.id.et_name);
        et_lname = (EditText) findViewById(R.id.et_l_name);
        et_mobile = (EditText) findViewById(R.id.et_m_no);
        et_email = (EditText) findViewById(R.id.et_email_id);
        et_password = (EditText) findViewById(R.id.et_password);
        et_re_password = (EditText) findViewById(R.id.et_c_password);


        // Tapping the avatar offers three choices. Gallery starts a pick with request code 1002,
        // Camera starts a capture with 1001, and Cancel only closes the dialog.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                On_Button_Click = 1;
                final AlertDialog.Builder backAlert = new AlertDialog.Builder(SignUp.this);
                backAlert.setCancelable(true);
                backAlert.setTitle("Upload picture option:");
                backAlert.setMessage("How do you want to set your picture");
                backAlert.setInverseBackgroundForced(true);
                backAlert.setPositiveButton("Gallery",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                pickFromGallery();

                            }
                        });

                backAlert.setNegativeButton("Camera",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                startCamera();
                            }
                        });
                backAlert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        backAlert.setCancelable(true);
                    }
                });
                final AlertDialog alert = backAlert.create();
                alert.show();
            }
        });

        try {
            // Shows the stored image link in round form, with the placeholder shown while it
            // loads. Any exception from starting the load is swallowed so the screen still opens.
            Picasso.with(getApplicationContext()).load(preference.getImageUrl()).transform(new CircleTransform()).placeholder(R.mipmap.pro_pic_cercle).into(img);
        } catch (Exception e) {
        }

        try {

            // Pre-fills names and email from the launching intent. A missing extra gives null,
            // which setText shows as an empty field.
            et_fname.setText(getIntent().getStringExtra("f_name"));
            et_lname.setText(getIntent().getStringExtra("l_name"));
            et_email.setText(getIntent().getStringExtra("email"));


        } catch (final Exception e) {
        }
        context = getApplicationContext();

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doFieldsValidationAndProceed();
            }
        });
    }

    /**
     * Checks run in a fixed order: terms box, passwords, mobile, first name, last name, then
     * email. The first failing check shows its toast and stops, and hitApi runs only when all
     * pass. Example: with the box ticked and passwords "abc" and "abd", the mismatch toast
     * appears. Two empty passwords are equal but have length 0, so they also give the mismatch
     * toast.
     */
    private void doFieldsValidationAndProceed() {

        if (termsAndConditionsCheckBox.isChecked()) {

            if (et_password.getText().toString().length() > 0
                    && et_password.getText().toString().equals(et_re_password.getText().toString())) {

                if (et_password.getText().toString().length() > 0) {

                    if (et_mobile.getText().toString().length() > 0) {

                        if (et_fname.getText().toString().length() > 0) {

                            if (et_lname.getText().toString().length() > 0) {

                                if (isValidEmail(et_email.getText().toString())) {

                                    hitApi();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please fill a valid email.", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please fill all the fields carefully.", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please fill all the fields carefully.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please fill all the fields carefully.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all the fields carefully.", Toast.LENGTH_LONG).show();

                }

            } else {
                Toast.makeText(getApplicationContext(), "Oops, Passwords not matching.", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(getApplicationContext(), "Please accept Terms and Conditions.", Toast.LENGTH_LONG).show();
        }

    }

    public final static boolean isValidEmail(CharSequence target) {
        return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void hitApi() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Posts the form fields from getParams below and expects a JSON object with a status field
        // in reply.
        StringRequest sr = new StringRequest(JsonObjectRequest.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?register", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The dialog is closed first, so it goes away whatever the parsing below does.
                pDialog.cancel();
                Log.e("response", response);
                JSONObject jsonO;
                try {
                    jsonO = new JSONObject(response);
                    // On success the names and email are taken from the response, not from the
                    // fields. That email is passed on as the payment customer id.
                    if (jsonO.getString("status").equals("1")) {
                        preference.setfirstName(jsonO.getString("f_name"));
                        preference.setlastName(jsonO.getString("l_name"));
                        preference.setUserName(jsonO.getString("f_name") + " " + jsonO.getString("l_name"));
                        preference.setEmail(jsonO.getString("email"));
                        hitPaymentinsertStatusApi(jsonO.getString("email"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_LONG).show();
                    }

                } catch (final JSONException e) {
                    // Any parse failure lands here, including a non-JSON body or a missing key,
                    // and every such failure shows the already-registered message.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "User is already registered!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // On a network or HTTP error only the dialog closes and the error is logged. The user
            // gets no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                VolleyLog.e("TAG", "Error: " + error.getMessage());
            }
        }) {

            // Volley calls this when it builds the request body, so the field texts and
            // profile_url are read at send time. The "" + prefix turns each value into a String,
            // so a null device id would be sent as the text null.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "register");
                params.put("device_type", "2");
                params.put("device_id", "" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("email", "" + et_email.getText().toString());
                params.put("mobile", "" + et_mobile.getText().toString());
                params.put("password", "" + et_password.getText().toString());
                params.put("f_name", "" + et_fname.getText().toString());
                params.put("l_name", "" + et_lname.getText().toString());
                params.put("repassword", "" + et_re_password.getText().toString());
                // Holds an image link only if an upload callback has already stored one. Otherwise
                // an empty string is sent.
                params.put("profile_img", profile_url);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);


    }

    /**
     * Posts a payment record with status "0" for the given email, then stores that email for
     * payment and opens PaymentActivity.
     */
    private void hitPaymentinsertStatusApi(final String email) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();


        StringRequest sr = new StringRequest(JsonObjectRequest.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("response", response);
                // Parses the body only to test that it is JSON, and the object is discarded.
                try {
                    new JSONObject(response);
                } catch (final JSONException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // The finally block runs even after the catch returns, so any response body,
                    // parsed or not, saves the email and opens PaymentActivity. Only the error
                    // listener skips this step.
                    preference.setUserIdForPayment(email);
                    startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                VolleyLog.e("TAG", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "insert_payment");
                params.put("status", "0");
                params.put("customer_id", email);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);


    }


    //upload image api hit
    public void hitUploadFileApiRequest(File file, String type) {
        // Passed to the listener and handed back as requestType, which selects case 1000 in
        // updateView.
        int reqType = 1000;
        // When offline it only shows a toast: no dialog appears and nothing is sent.
        if (!ConnectivityUtils.isNetworkEnabled(SignUp.this)) {
            ToastUtils.showToast(this, "Internet not available.");
        } else {
            // Callers in this class pass "1", which matches neither type, so no thumbnail is built
            // and the file is uploaded as it is.
            if (type.equals("image") || type.equals("video")) {
                mThumbNailBase64 = getBase64FromImage(file, type);
                // An empty thumbnail ends the call before the dialog is shown, so pd is never left
                // open.
                if (StringUtils.isNullOrEmpty(mThumbNailBase64)) {
                    return;
                }
            }

            pd.show();
            String url = "https://backend.example/aim_api/aim_functionapi.php";
            // Multipart upload that sends the file under the part name "file" together with the
            // fixed fields from getParams. The response is mapped through FileUploadModel, and the
            // request is queued with the URL as its tag.
            VolleyMultipartRequest urlRequest = new VolleyMultipartRequest(url, new UpdateMultipartListener(this, new onUpdateViewListener() {

                @Override
                // Update UI based on result
                public void updateView(Object responseModel, boolean isSuccess, int requestType) {
                    if (isSuccess) {
                        switch (requestType) {
                            case 1000:
                                try {
                                    // Expects a "status" array whose first element holds the
                                    // "media" link. A failure is swallowed and profile_url keeps
                                    // its earlier value, which is still written to preferences
                                    // below.
                                    JSONArray jArray = new JSONObject(responseModel.toString()).getJSONArray("status");
                                    JSONObject jsonObject1 = jArray.getJSONObject(0);
                                    profile_url = jsonObject1.getString("media");


                                } catch (final Exception e) {
                                }
                                preference.setImageUrl(profile_url);
                                break;

                            default:
                                break;

                        }
                    }

                    // Dismissed on success and on failure alike, so the dialog never stays up
                    // after a callback.
                    pd.dismiss();
                }
            }, reqType) {
            }, FileUploadModel.class, "file", file, getParams(reqType, type));

            ((AppController) getApplicationContext()).getVolleyManagerInstance().addToRequestQueue(urlRequest, url);
        }
    }

    /**
     * Neither argument is read. Every call returns the same three fields: the upload rule, type
     * "jpg" and an empty postThumb.
     */
    private HashMap<String, String> getParams(int reqType, String mediaType) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("rule", "media_upload");
        map.put("type", "jpg");
        map.put("postThumb", "");

        return map;
    }

    protected String getBase64FromImage(File origPic, String mediaType) {
        String base64 = "";
        // A 30 dp square in pixels: at density 2.0 it is 60 px, and at 3.0 it is 90 px.
        int THUMBSIZE = (int) (30 * mDensity);
        Bitmap mainBit;
        if (mediaType.equals("image")) {
            // For images the full file is decoded, then centre-cropped and scaled to the square.
            // For videos a MINI_KIND frame is taken and cropped below.
            mainBit = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile
                    (origPic.getAbsolutePath()), THUMBSIZE, THUMBSIZE);
        } else {
            mainBit = ThumbnailUtils.createVideoThumbnail
                    (origPic.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        }

        // A null bitmap means the file could not be decoded. The user gets a toast and the method
        // returns the initial empty string.
        if (mainBit == null) {
            ToastUtils.showToast(this, "Something went wrong!, please try selecting another file");
        } else {
            if (mediaType.equals("video")) {
                mainBit = BitmapUtils.getScaledCroppedBitmap(mainBit, THUMBSIZE, THUMBSIZE);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the platform ignores the quality value of 10. Base64.DEFAULT
            // wraps its output with line breaks.
            mainBit.compress(Bitmap.CompressFormat.PNG, 10, baos);

            byte[] b = baos.toByteArray();
            base64 = Base64.encodeToString(b, Base64.DEFAULT);
        }

        return base64;
    }

    // camera capture image
    public void startCamera() {
        // The file name carries the current time in milliseconds, so each capture gets a new file
        // in external storage. The camera writes to that path, and onActivityResult reads photo
        // rather than the returned intent.
        Intent startIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".png");
        startIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(startIntent, 1001);

    }


    //pick image from gallery
    public void pickFromGallery() {
        // Request code 1002 sends the result to the gallery branch of onActivityResult.
        reqCode = 1002;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        this.startActivityForResult(photoPickerIntent, reqCode);
    }

    /**
     * Cancelled or failed picks fall through without changes. 1001 is the camera file held in
     * photo, and 1002 is a gallery URI resolved to a file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {

                if (resultCode == RESULT_OK) {
                    try {

                        // Scales the file down to the limit from BitmapUtils before it is rotated.
                        int maxSize = BitmapUtils.getMaxSize(this);
                        Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(photo, maxSize);

                        // The EXIF orientation is read from the file itself. Only 90, 180 and 270
                        // rotate, and any other value, flips included, leaves the matrix as
                        // identity.
                        ExifInterface ei = new ExifInterface(photo.getPath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix mat = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                mat.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                mat.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                mat.postRotate(270);
                                break;
                        }

                        // Applies the rotation with filtering into a new bitmap stored in
                        // mImageBitmap.
                        mImageBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), mat, true);

                        try {
                            // Picasso loads the file from disk, not the rotated bitmap above.
                            Picasso.with(getApplicationContext()).load(photo).transform(new CircleTransform()).placeholder(R.mipmap.pro_pic_cercle).into(img);
                        } catch (Exception e) {
                        }

                        // Uploads the original file, not the scaled copy. Any failure above skips
                        // the upload and shows "Image not supported".
                        hitUploadFileApiRequest(photo, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 1002) {
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImage = data.getData();
                        // Turns the picked content URI into a file path through DocumentUtils. A
                        // null path throws on replace and is caught below.
                        String path = DocumentUtils.getPath(SignUp.this, selectedImage);

                        File f = new File(new URI("file://" + path.replace(" ", "%20")));
                        int maxSize = BitmapUtils.getMaxSize(this);
                        Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(f, maxSize);

                        ExifInterface ei = new ExifInterface(f.getPath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix mat = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                mat.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                mat.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                mat.postRotate(270);
                                break;
                        }

                        mImageBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), mat, true);

                        // From here on photo points at the picked file, so the avatar and the
                        // upload use it.
                        photo = f;
                        try {
                            Picasso.with(getApplicationContext()).load(photo).transform(new CircleTransform()).placeholder(R.mipmap.pro_pic_cercle).into(img);
                        } catch (Exception e) {
                        }
                        hitUploadFileApiRequest(photo, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Image not supported", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
