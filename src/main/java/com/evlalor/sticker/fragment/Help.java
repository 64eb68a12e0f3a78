/*
 * Shows a screen of help-topic images and, when one is tapped, looks up that topic's help video on
 * the server and opens it in another app. Each tap sends a POST through the app-wide Volley queue
 * with the rule get_help_video and the stored email as user_id. The reply's "status" array is
 * searched for an entry whose module_name matches the tapped topic, ignoring case and surrounding
 * spaces. The matching video_url is opened with an ACTION_VIEW intent. A progress dialog that
 * cannot be cancelled covers the screen from the moment the request is queued until either
 * listener runs.
 */
package com.evlalor.sticker.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.apicall.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class Help extends Fragment {

    /**
     * Declared but never assigned or read in this class.
     */
    private Fragment fragment;
    private Button help_back,btn_submit;
    private EditText et_help;
    private ImageView calendarImageView,make_vision;
    private ImageView iv_four_quardent,iv_life_wheel,iv_sales_closing,iv_goal_sheet,
            iv_doc_upload,ceoImageView,iv_showing_tracker,iv_lead_page,iv_buyer,iv_listing_page;
    /**
     * Created in onCreateView and read later inside getParams, so it must exist before any tap can
     * send a request.
     */
    private AimPreferences aimPreferences;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's XML layout parameters are not resolved against a
        // container, and the view is not attached here.
        View view= inflater.inflate(R.layout.help_row, null);
        aimPreferences = new AimPreferences(getActivity());
        iv_life_wheel=(ImageView)view.findViewById(R.id.iv_life_wheel);
        iv_goal_sheet=(ImageView)view.findViewById(R.id.iv_goal_sheet);
        iv_lead_page=(ImageView)view.findViewById(R.id.iv_lead_page);
        iv_buyer=(ImageView)view.findViewById(R.id.iv_buyer);
        iv_four_quardent=(ImageView)view.findViewById(R.id.iv_four_quardent);
        iv_sales_closing=(ImageView)view.findViewById(R.id.iv_sales_closing);
        make_vision=(ImageView)view.findViewById(R.id.make_vision);
        iv_listing_page=(ImageView)view.findViewById(R.id.iv_listing_page);
        ceoImageView=(ImageView)view.findViewById(R.id.iv_ceo);
        iv_doc_upload=(ImageView)view.findViewById(R.id.iv_doc_upload);
        // Looks up the same view id as calendarImageView below; only calendarImageView gets a
        // click listener.
        iv_showing_tracker=(ImageView)view.findViewById(R.id.iv_calendar);
        help_back=(Button)view.findViewById(R.id.help_back);
        calendarImageView=(ImageView)view.findViewById(R.id.iv_calendar);
        // Each listener passes a fixed label that must equal a server module_name once both are
        // trimmed and case is ignored; for example "Four Quadrant" matches " four quadrant ".
        iv_life_wheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Life Wheel");
            }
        });
        iv_four_quardent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Four Quadrant");
            }
        });
        ceoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("CEO");
            }
        });
        iv_goal_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Goal Sheet");
            }
        });
        iv_sales_closing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Sales Closing");
            }
        });
        iv_doc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playVideoForChosenTopic("Document Upload");
            }
        });
        iv_lead_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Lead");

            }
        });
        make_vision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Vision Board");

            }
        });
        calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Calendar");
            }
        });
        iv_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Buyers");
            }
        });
        iv_listing_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoForChosenTopic("Listing");
            }
        });
        return view;
    }


    /**
     * The topic is final so the anonymous response listener can capture it for the lookup after
     * the reply arrives.
     */
    public void playVideoForChosenTopic(final String topic) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // Showing progress dialog before making http request
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        // The dialog is closed in both the success and the error listener, and only there, so
        // every finished request dismisses it.
        pDialog.show();
        // getParams below supplies the form body of this POST.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://help.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // The dialog is closed before parsing, so it goes away even when the JSON turns
                // out to be malformed.
                pDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status" key, or one that is not an array, throws JSONException
                    // and ends in the error toast instead of playback.
                    JSONArray jsonArray = jsonObject.getJSONArray("status");
                    // Only the tapped label is trimmed here; the helper trims each module name, so
                    // spaces on either side are ignored.
                    String videoUrl = getTopicVideoUrlFromJsonArray(jsonArray, topic.trim());
                    playVideoFromUrl(videoUrl);
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getActivity(),
                            "Error: " + e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed; no message is shown and
                // nothing is played.
                pDialog.cancel();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "get_help_video");
                // Concatenating with an empty string makes a null email arrive at the server as
                // the text "null".
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };

        // The request runs off the main thread, and Volley delivers both callbacks back on the
        // main thread, so the dialog and the toast can be touched there.
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Scans the array in order and returns the first match's video_url. An entry that is not an
     * object or lacks a key is logged and skipped. An empty string means no entry matched.
     */
    private String getTopicVideoUrlFromJsonArray(JSONArray jsonArray, String topic) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                String moduleName = jsonObject.getString("module_name");
                moduleName=moduleName.trim();
                if(topic.equalsIgnoreCase(moduleName)) {
                    return jsonObject.getString("video_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void playVideoFromUrl(String videoUrl){
        // The length check skips launching when the lookup returned an empty string, and also for
        // a one-character URL.
        if(videoUrl.length()>1) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            startActivity(in);
        }

    }



}
