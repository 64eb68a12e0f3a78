/*
 * Activity with no layout of its own that fetches the help video for the topic in its launching
 * intent and hands the URL to another app. It sends the same get_help_video POST as the Help
 * fragment, using the stored email as user_id. It then picks the first "status" entry whose
 * module_name equals the topic, ignoring case but not surrounding spaces. The video-view and
 * web-view members are used only by playVideoFromLocalPath and onBackPressed.
 */
package com.evlalor.sticker.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlalor.sticker.apicall.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

public class HelpVideo extends Activity {

    private Fragment fragment;
    private Button help_back;
    private WebView webview;
    /**
     * Holds this activity so the anonymous listeners can use it as the context for the dialog and
     * the toast.
     */
    private Activity thisActivity;
    private FrameLayout videoFrame;

    private VideoView mVideoView;

    private AimPreferences aimPreferences;

    private ScrollView scroll_12;
    /**
     * Read only by playVideoFromLocalPath as the source of the video to play.
     */
    private Uri uri;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is enough for reading the stored email used in getParams.
        aimPreferences = new AimPreferences(getApplicationContext());
        thisActivity = this;
        // The topic comes from the "value" string extra of the intent that started this activity.
        playVideoForChosenTopic(getIntent().getStringExtra("value"));
    }

    public void playVideoForChosenTopic(final String topic) {
        final ProgressDialog pDialog = new ProgressDialog(thisActivity);
        // Showing progress dialog before making http request
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://help.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // Closed before parsing, so a malformed reply still dismisses the dialog before
                // the toast appears.
                pDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("status");
                    // Unlike the Help fragment, nothing is trimmed here: "CEO " would not match a
                    // module_name of "CEO".
                    String videoUrl = getTopicVideoUrlFromJsonArray(jsonArray, topic);
                    playVideoFromUrl(videoUrl);
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(thisActivity,
                            "Error: " + e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the activity stays open with no content.
                pDialog.cancel();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rule", "get_help_video");
                params.put("user_id", "" + aimPreferences.getEmail());
                return params;
            }
        };

        // Volley's callbacks return on the main thread, so the dialog and toast calls in them are
        // made there.
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Returns the first entry whose module_name equals the topic, ignoring case only. Malformed
     * entries are logged and skipped, and an empty string means nothing matched.
     */
    private String getTopicVideoUrlFromJsonArray(JSONArray jsonArray, String topic) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                if(topic.equalsIgnoreCase(jsonObject.getString("module_name"))) {
                    return jsonObject.getString("video_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // The web view is never set up in this activity
        if (webview != null) {
            webview.stopLoading();
            webview.onPause();
            webview.loadUrl("");
        }
        super.onBackPressed();
    }

    /**
     * Requires mVideoView, webview and uri to be assigned before it is called. It shows the video
     * view, hides the web view, attaches a fresh media controller and starts playback of uri.
     */
    public void playVideoFromLocalPath(){
        mVideoView.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        //Creating MediaController
        MediaController mediaController = new MediaController(this);

        //Setting MediaController and URI, then starting the videoView
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        mVideoView.start();

    }

    public void playVideoFromUrl(String videoUrl){
        // Skips the launch for the empty string returned when no topic matched.
        if(videoUrl.length()>1) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(videoUrl)));
        }

    }

}
