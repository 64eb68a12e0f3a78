/*
 * Shows the user id waiting for payment and runs the purchase when Pay is pressed. Opening the
 * screen sets the gateway flag. Only a purchase that Billing reports as done, followed by a server
 * reply with status "1", stores the payment time, clears the flag and moves on to Login. Every
 * other outcome leaves the flag set and either shows a message or only logs.
 */
package com.evlalor.sticker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Login;
import com.evlalor.sticker.apicall.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;
import stubs.Billing;

/**
 * The subscription screen for the user waiting to pay (AimPreferences.getUserIdForPayment()).
 */
public class PaymentActivity extends Activity {
    private AimPreferences preference;
    private TextView tv_payment_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        preference = AimPreferences.getInstance(getApplicationContext());
        // Splash sends the user back here until the payment is recorded.
        preference.setMoveToPaymentGateway(true);

        ((TextView) findViewById(R.id.tv_payment_user)).setText(preference.getUserIdForPayment());
        tv_payment_status = (TextView) findViewById(R.id.tv_payment_status);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Billing.purchase is called with the same user id. A true result is the only path
                // to the server call; false only writes a status line.
                if (Billing.purchase(preference.getUserIdForPayment())) {
                    hitPaymentinsertStatusApi(preference.getUserIdForPayment());
                } else {
                    tv_payment_status.setText("The payment was not completed.");
                }
            }
        });
    }

    /**
     * The email argument is the user id for payment and is sent as customer_id. The dialog cannot
     * be cancelled, so the screen waits until one of the two listeners dismisses it.
     */
    private void hitPaymentinsertStatusApi(final String email) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.e("response", response);
                try {
                    // getString throws JSONException when status is missing, which reaches the
                    // catch below and shows the same toast as a status other than "1".
                    if (new JSONObject(response).getString("status").equals("1")) {
                        // The time is stored and the flag cleared before Login starts. finish then
                        // removes this screen so Back does not return to it.
                        preference.setPaymentDate(System.currentTimeMillis());
                        preference.setMoveToPaymentGateway(false);
                        startActivity(new Intent(getApplicationContext(), Login.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Oops, Something wrong happened, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only closes the dialog and logs, with no message to
                // the user. Pressing Pay again calls Billing.purchase again.
                pDialog.dismiss();
                VolleyLog.e("TAG", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "insert_payment");
                // status is always sent as "1"; this request is made only after a successful
                // purchase.
                params.put("status", "1");
                params.put("customer_id", email);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }
}
