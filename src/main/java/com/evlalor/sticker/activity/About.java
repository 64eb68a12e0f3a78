/*
 * Shows the about screen, and when its button is tapped, opens the intro video link from a string
 * resource with an ACTION_VIEW intent.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.appscoopaimrealfocus.sticker.R;

public class About extends Activity {

	Button playIntroVideoButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		playIntroVideoButton = (Button)findViewById(R.id.playIntroVideoButton);

		playIntroVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				// ACTION_VIEW lets the system choose whichever installed app handles the parsed
				// URI, such as a browser.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(R.string.intro_video_on_youtube_link))));
			}
		});
	}

}
