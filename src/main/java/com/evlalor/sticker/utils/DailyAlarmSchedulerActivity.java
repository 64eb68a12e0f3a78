package com.evlalor.sticker.utils;

import android.app.Activity;
import android.os.Bundle;

public class DailyAlarmSchedulerActivity extends Activity {

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes at once on creation, so the activity never shows any UI.
        finish();
    }

}
