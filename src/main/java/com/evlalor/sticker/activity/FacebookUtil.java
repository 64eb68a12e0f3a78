/*
 * Wraps the Facebook SDK session for one activity. The activity forwards its lifecycle callbacks
 * to a UiLifecycleHelper, loginToFacebook opens or reuses the active session, and each session
 * state change comes back through one StatusCallback. When the session opens after a login, a /me
 * request runs and its Graph object goes to the FacebookLoginListener. facebookOnCreate must run
 * before the lifecycle methods or a login, because it creates the helper and the progress dialog
 * they use.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookUtil {

	private UiLifecycleHelper uiHelper;
	private ArrayList<String> PERMISSION_LIST = null;
	/**
	 * Chooses the action taken when the session opens. 1, set by loginToFacebook, fetches /me; 2
	 * posts a status update; any other value only caches the token.
	 */
	private int USER_ACTION = 0;
	/**
	 * Set by loginToFacebook; the request callbacks call it without a null check, so it must be
	 * set before a session opens with USER_ACTION 1 or 2.
	 */
	private FacebookLoginListener mFacebookLoginListener;
	private ProgressDialog progressDialog;
	private String facebookAccessToken = null;


	public void facebookOnCreate(Bundle savedInstanceState, final Activity act) {
		// Registers callback with the helper, so every session state change for this activity
		// reaches onSessionStateChange.
		uiHelper = new UiLifecycleHelper(act, callback);
		uiHelper.onCreate(savedInstanceState);
		PERMISSION_LIST = new ArrayList<String>();
		progressDialog = new ProgressDialog(act);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	public void onActivityResume() {
		uiHelper.onResume();
	}
	public void onActivityPause() {
		uiHelper.onPause();
	}
	public void onActivityDestroy() {
		uiHelper.onDestroy();
	}
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}


	private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			// Cached for getAccessToken. It is null until a session opens and again once it closes.
			facebookAccessToken = session.getAccessToken();
			progressDialog.setMessage("Loading..");
			if (USER_ACTION == 2) {
				Request request = Request.newStatusUpdateRequest(session, "POSTED FROM FACEBOOK SDK 3.6", new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						if (response != null) {
							System.out.println(response.getError() + "  " + response.getGraphObject());
							// A non-null Response can still carry an error, and then
							// getGraphObject can be null, which the listener receives.
							mFacebookLoginListener.doAfterLogin(response.getGraphObject());
						}else
							mFacebookLoginListener.doAfterLogin(null);
					}
				});
				request.executeAsync();
			} else if (USER_ACTION == 1) {
				// Shown before the async /me request and dismissed first thing in its callback,
				// whether or not a response came back.
				progressDialog.show();

				// make request to the /me API
				Request.GraphUserCallback requestcallback=	new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						progressDialog.dismiss();
						if (response != null) {
							System.out.println(response.getError() + "  " + response.getGraphObject());
							mFacebookLoginListener.doAfterLogin(response.getGraphObject());
						}else
							mFacebookLoginListener.doAfterLogin(null);
					}
				};
				Request request=Request.newMeRequest(session, requestcallback);
				request.executeAsync();
				
			}
		} else {
			facebookAccessToken = null;
		}
	}

	/**
	 * Runs on every session state change. On a cancelled login it first closes the session and
	 * clears its token, then still passes the state on, where the closed session makes the cached
	 * token null.
	 */
	private Session.StatusCallback callback =new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if(exception instanceof FacebookOperationCanceledException) {
				logOutFromFacebook();
			}
			onSessionStateChange(session, state, exception);
		}
	};
	/**
	 * With no active session, or one that is already open or closed, openActiveSession is called
	 * with the login UI allowed. A session that is neither open nor closed is opened for read with
	 * the same permissions. Either way, the result arrives in callback.
	 */
	public void loginToFacebook(Activity act,FacebookLoginListener facebookLoginListener) {
		USER_ACTION = 1;
		mFacebookLoginListener = facebookLoginListener;

		Session session = Session.getActiveSession();
		if (session == null) {
			Session.openActiveSession(act, true, Arrays.asList("public_profile, email, user_birthday"), callback);
			return;
		}
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(act).setPermissions(Arrays.asList("public_profile, email, user_birthday")).setCallback(callback));
		} else {
			Session.openActiveSession(act, true, Arrays.asList("public_profile, email, user_birthday"), callback);
		}
	}
	
	public String getAccessToken()
	{
		return facebookAccessToken;
	}
	
	/**
	 * Static, so callback can call it without an instance; clearing the active session means the
	 * next login creates a new session.
	 */
	public static void logOutFromFacebook()
	{
		   Session mFacebookSession = Session.getActiveSession();
		    if (mFacebookSession!= null) {
		    	mFacebookSession.closeAndClearTokenInformation();
		    	Session.setActiveSession(null);
		    }
	}
	/**
	 * Looks only at the active session, not at the cached token, and is true only while that
	 * session exists and is open.
	 */
	public  boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return (session != null && session.isOpened());
	}
}
