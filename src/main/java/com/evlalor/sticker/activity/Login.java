/*
 * Signs the user in by email and password, or hands a Facebook profile over to sign-up. The login
 * button validates the two fields, then POSTs them with the device's ANDROID_ID and a fixed device
 * type. A status of "1" stores the name, email and picture in AimPreferences, schedules
 * notification alarms and opens Dashboard. FacebookUtil is created in onCreate, receives every
 * lifecycle and activity-result callback, and reports back through doAfterLogin, which opens
 * SignUp with the fields filled in.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.utils.NotificationAlarms;
import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class Login extends Activity implements FacebookLoginListener {
    private EditText et_email, et_password;
    private AimPreferences preference;
    private FacebookUtil facebookUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        preference = AimPreferences.getInstance(getApplicationContext());
        facebookUtil = new FacebookUtil();
        // This must run before the lifecycle methods below, because they all call into this
        // facebookUtil.
        facebookUtil.facebookOnCreate(savedInstanceState, this);

        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFieldsValidationAndProceed();
            }
        });
        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignUp.class));
            }
        });
        findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookUtil.loginToFacebook(Login.this, Login.this);
            }
        });

        // The flag is cleared right after About is started, so the intro opens only once. Login
        // stays underneath and is not finished.
        if (preference.getIntroVideoPlayFlag()) {
            startActivity(new Intent(getApplicationContext(), About.class));
            preference.setIntroVideoPlayFlag(false);
        }
    }

    private void doFieldsValidationAndProceed() {
        // The empty checks come first, so empty fields get the fill-all message rather than the
        // email one. The password is not checked any further.
        if (et_email.getText().toString().length() == 0 || et_password.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please fill all the fields carefully.", Toast.LENGTH_LONG).show();
        } else if (!SignUp.isValidEmail(et_email.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please fill a valid email.", Toast.LENGTH_LONG).show();
        } else {
            hitApi();
        }
    }

    /**
     * Both listeners close the dialog first, so every outcome, including a network error, unblocks
     * the screen.
     */
    public void hitApi() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.Url.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.cancel();
                Log.e("response", response);
                try {
                    JSONObject jsonO = new JSONObject(response);
                    // A missing required key throws JSONException and shows the generic toast. The
                    // picture uses optString, so a missing picture does not fail the login.
                    if (jsonO.getString(Constant.Params.STATUS).equals("1")) {
                        preference.setfirstName(jsonO.getString(Constant.Params.KEY_FNAME));
                        preference.setlastName(jsonO.getString(Constant.Params.KEY_LNAME));
                        // The user name is the first and last name joined by one space: a first
                        // name A and a last name B give "A B".
                        preference.setUserName(jsonO.getString(Constant.Params.KEY_FNAME) + " " + jsonO.getString(Constant.Params.KEY_LNAME));
                        preference.setEmail(jsonO.getString(Constant.Params.KEY_EMAIL));
                        preference.setImageUrl(jsonO.optString(Constant.Params.PROFILE_IMG));
                        // Alarms are scheduled on every successful login, before Dashboard opens
                        // and this screen finishes.
                        NotificationAlarms.setAlarmsForFutureNotifications(getApplicationContext());
                        startActivity(new Intent(getApplicationContext(), Dashboard.class));
                        finish();
                    } else {
                        // Any status other than "1" shows the server's message. If the message key
                        // is missing, the catch below shows the generic text instead.
                        Toast.makeText(getApplicationContext(), jsonO.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs, so the user sees the dialog close without any
                // message.
                pDialog.cancel();
                VolleyLog.e("TAG", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constant.Params.KEY_RULE, Constant.Url.OPTION_LOGIN);
                params.put(Constant.Params.KEY_EMAIL, et_email.getText().toString());
                params.put(Constant.Params.KEY_PASSWORD, et_password.getText().toString());
                // Prefixing with an empty string turns a null ANDROID_ID into the text "null"
                // rather than a null map value.
                params.put(Constant.Params.KEY_DEVICE_ID, "" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put(Constant.Params.KEY_DEVICE_TYPE, "2");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void doAfterLogin(GraphObject graphUser) {
        // A null profile does nothing, and this screen stays as it is.
        if (graphUser == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SignUp.class);
        // A missing property becomes a null extra; a property that is not a String throws
        // ClassCastException.
        intent.putExtra("f_name", (String) graphUser.getProperty("first_name"));
        intent.putExtra("l_name", (String) graphUser.getProperty("last_name"));
        intent.putExtra("email", (String) graphUser.getProperty("email"));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so FacebookUtil sees every activity result whatever its request
        // code.
        facebookUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebookUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebookUtil.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facebookUtil.onActivityDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookUtil.onSaveInstanceState(outState);
    }
}
