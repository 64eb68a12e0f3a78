/*
 * Splash screen that stores the device id and the first matching account name, and logs signature
 * hashes for one fixed package name. After three seconds it routes by stored state: a logged-in
 * user goes to Dashboard, a pending payment goes to PaymentActivity, and anyone else goes to
 * Login. It finishes itself in every case.
 */
package com.evlalor.sticker.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.PaymentActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import preferences.AimPreferences;

public class Splash extends Activity {
	private AimPreferences preference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		preference = AimPreferences.getInstance(Splash.this);

		// Saves the secure ANDROID_ID for later use.
		preference.setDeviceId(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));


		Account[] accountlist = AccountManager.get(this)
                .getAccountsByType("com.google");

        // Only the first account of the requested type is stored. With no accounts the preference
        // is left untouched.
        if (accountlist.length > 0) {
            preference.setPlayStoreEmail(accountlist[0].name.toString());
        }


        // Add code to print out the key hash
        try {
            // Logs a Base64 SHA digest of each signing signature of the named package. If that
            // package is not installed, the exception is swallowed and nothing is logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.example.dev.stickerdemo", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Your Tag", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // The 3000 ms delay keeps the splash on screen. The logged-in check runs first, so it wins
        // over a pending payment.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(preference.userIsLoggedInSuccessfully()){

					startActivity(new Intent(getApplicationContext(), Dashboard.class));
				}

				else if(preference.shouldTakePaymentFromUser()){
					takePaymentFromTheUser();
				}

				else
				{
					startActivity(new Intent(getApplicationContext(), Login.class));
				}
				// Runs after every branch, so back does not return to the splash.
				finish();
			}


		}, 3000);
	}

	private void takePaymentFromTheUser() {

		startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
	}
}
