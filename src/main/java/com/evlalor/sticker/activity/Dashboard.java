/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments into one container,
 * with the fragment's tag shown as the toolbar header. On creation it sends three POST requests to
 * the same server script, told apart by a "rule" parameter: one reloads the local goal sheet
 * table, one copies the uploaded-file list into the document database, and one checks account
 * validity and sends the user to payment when it fails. Back presses are routed by the current
 * fragment's tag to that fragment's goBack, or to an exit dialog on Home. Media upload has two
 * steps: a multipart file upload, then uploadDocs posts the returned media reference. Calendar
 * intents are queued and started one per resume.
 */
package com.evlalor.sticker.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.PaymentActivity;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.apicall.UpdateMultipartListener;
import com.evlalor.sticker.apicall.VolleyMultipartRequest;
import com.evlalor.sticker.apicall.onUpdateViewListener;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.database.GoalSheetDatabase;
import com.evlalor.sticker.fragment.Businessbuilders;
import com.evlalor.sticker.fragment.Buyers;
import com.evlalor.sticker.fragment.CEO;
import com.evlalor.sticker.fragment.CalendarFragrament;
import com.evlalor.sticker.fragment.CalendarMonthFragment;
import com.evlalor.sticker.fragment.DocUpload;
import com.evlalor.sticker.fragment.Fourquadrant;
import com.evlalor.sticker.fragment.GoalSheet;
import com.evlalor.sticker.fragment.GoalSheetMonthFragment;
import com.evlalor.sticker.fragment.Help;
import com.evlalor.sticker.fragment.HomeFragment;
import com.evlalor.sticker.fragment.LeadPage;
import com.evlalor.sticker.fragment.LifeWheel;
import com.evlalor.sticker.fragment.ListingPage;
import com.evlalor.sticker.fragment.Moneymakers;
import com.evlalor.sticker.fragment.SalesClosing;
import com.evlalor.sticker.fragment.ShowingTracker;
import com.evlalor.sticker.fragment.Task;
import com.evlalor.sticker.fragment.ViewChecklistFragment;
import com.evlalor.sticker.model.CircleTransform;
import com.evlalor.sticker.model.FileUploadModel;
import com.evlalor.sticker.model.ModelGoalSheet;
import com.evlalor.sticker.service.NotificationService;
import com.evlalor.sticker.utils.ConnectivityUtils;
import com.evlalor.sticker.utils.BitmapUtils;
import com.evlalor.sticker.utils.SmileyAndPinUtils;
import com.evlalor.sticker.utils.StringUtils;
import com.evlalor.sticker.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.AimPreferences;

/**
 * Drawer clicks arrive through onNavigationItemSelected; currentFragment and the tag it was added
 * with drive both the header text and back navigation.
 */
public class Dashboard extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {
	private Toolbar toolbar;
	/**
	 * The fragment last passed to changeFragment; onBackPressed switches on its tag and updateList
	 * checks whether it is the document screen.
	 */
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private AimPreferences preference;
	private TextView txtHeader, txtSubHeader;
	/**
	 * Shared dialog shown while a multipart upload runs and dismissed first thing in its callback.
	 */
	private ProgressDialog pd;
	private String PROFILE_IMAGE = "profileImage";
	private URL ImageUrl;
	private GoalSheetDatabase goalSheetDatabase;
	/**
	 * Screen density, used to turn the 30 dp thumbnail size into pixels.
	 */
	private float mDensity;
	/**
	 * Filled before an image or video upload; an empty result stops that upload before anything is
	 * sent.
	 */
	private String mThumbNailBase64;
	private Calendar calendar;
	/**
	 * Pending calendar intents: the first is started right away and each later one on a following
	 * onResume, so they open one after another.
	 */
	private ArrayList<Intent> intentArrayList ;
    private ArrayList<String> allVids;
	int j = 0;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmileyAndPinUtils.initMap();
		setContentView(R.layout.activity_home);
		// Created here because onResume reads its size on every resume, including the first.
		intentArrayList = new ArrayList<Intent>();
        allVids = new ArrayList<>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		txtHeader =(TextView) toolbar.findViewById(R.id.txtHeader);
		txtSubHeader =(TextView) toolbar.findViewById(R.id.txtSubHeader);
		setSupportActionBar(toolbar);
		// Clears the app's notifications as soon as the dashboard opens.
		cancelNotifications();
		pd = new ProgressDialog(this);
		pd.setTitle("Aim Alert :");
		pd.setMessage("Please wait...");
		pd.setCancelable(true);
		mDensity = getResources().getDisplayMetrics().density;
		calendar = Calendar.getInstance();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		preference = AimPreferences.getInstance(getApplicationContext());
		preference.setLoginStatus(true);
		goalSheetDatabase = new GoalSheetDatabase(getApplicationContext());
		// Queued asynchronously; its response later replaces the goal sheet table.
		getGoalSheetAPI();
		fragmentManager = getSupportFragmentManager();
		// Only on a fresh start; after recreation currentFragment stays null until changeFragment
		// runs again, so a back press lands in onBackPressed's catch and shows Home.
		if (savedInstanceState == null) {
			currentFragment = new HomeFragment();
			changeFragment(currentFragment, "Home","");
		}
		View header = navigationView.getHeaderView(0);
		final ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
		TextView tv_pro_name = (TextView) header.findViewById(R.id.tv_pro_name);
		TextView tv_email_id = (TextView) header.findViewById(R.id.tv_email_id);
		tv_pro_name.setText(preference.getUserName());
		tv_email_id.setText(preference.getEmail());
		// Any exception while building the Picasso request is swallowed so the header image can't
		// stop onCreate.
		try {
			Picasso.with(getApplicationContext()).load(preference.getImageUrl())
					.transform(new CircleTransform())
					.placeholder(R.mipmap.upload_image)
					.into(imageView);
		} catch (Exception e) {

		}
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
		toggle.syncState();
		try {
           // Stores the launching intent's "From" extra; getStringExtra returns null when the
           // extra is absent, so the stored value may be null.
           preference.setFrom(getIntent().getStringExtra("From"));
		} catch (Exception e) {

		}
		// A switch on a null String throws NullPointerException, which is caught here so nothing
		// extra opens. Each handled case resets "From" to empty first so the redirect is not
		// repeated on the next creation; "Monday" opens the same Life Wheel screen as "LifeWheel",
		// and "VisionBoard" starts a separate activity on top.
		try {
			switch (preference.getFrom()) {
				case "LifeWheel" :
					preference.setFrom("");
					changeFragment(new LifeWheel(), "Life Wheel- Focus -30-20-10", "TM");
					break;
				case "Monday" :
					preference.setFrom("");
					changeFragment(new LifeWheel(), "Life Wheel- Focus -30-20-10", "TM");
					break;
				case "TimeQuadrants" :
					preference.setFrom("");
					changeFragment(new Fourquadrant(), "4 Quadrant- Focus -30-20-10", "TM");
					break;
				case "VisionBoard" :
					preference.setFrom("");
					startActivity(new Intent(this, VisionBoard.class));
			}
		} catch (Exception e) {

		}
		// Started on every creation of the dashboard.
		startService(new Intent(this, NotificationService.class));
		checkExpiry();
		updateList();

	}

	private void cancelNotifications() {
		NotificationManager nMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nMgr.cancel(1320);
		nMgr.cancel(1321);
		nMgr.cancel(1322);
	}

	/**
	 * Fetches the user's uploaded files (rule get_upload_file) and adds each entry of the "status"
	 * array to DocUploadDataBase as a MyImage: name as title, id as both description and parsed
	 * integer datetime, file_url as path.
	 */
	public void updateList() {
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jaStatus = jsonObject.getJSONArray("status");
					// Step through the returned JSON array...
					for (int i = 0; i < jaStatus.length(); i++) {
						JSONObject jsonDocument = jaStatus.getJSONObject(i);
						{
							MyImage image = new MyImage();
							image.setTitle(jsonDocument.getString("name"));
							image.setDescription(jsonDocument.getString("id"));
							// Integer.parseInt throws on a non-numeric id; that ends the loop,
							// rows added before it remain, and the refresh below still runs
							// because it sits after the catch.
							image.setDatetime(Integer.parseInt(jsonDocument.getString("id")));
							image.setPath(jsonDocument.getString("file_url"));
							DocUploadDataBase docUploadDataBase = new DocUploadDataBase(Dashboard.this);
							docUploadDataBase.addImage(image);
						}
					}
				} catch (
				Exception e) {
				}
				// The isAdded check keeps the refresh from reaching a document fragment that is no
				// longer attached.
				if (currentFragment instanceof DocUpload && currentFragment.isAdded()) ((DocUpload) currentFragment).showLibrary();
			}
		}, new Response.ErrorListener() {
			// Network errors are ignored; the local list stays as it was.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// Concatenating with "" sends the text "null" when no email is stored.
				params.put("email", preference.getEmail()+"");
				params.put("rule", "get_upload_file");
				return params;
			}

		};
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Asks the server whether the account is still valid (rule check_validity). A "status" of "0"
	 * wipes preferences, keeps the email as the payment user id, closes every activity in the task
	 * and opens PaymentActivity; any other value leaves the app as it is.
	 */
	private void checkExpiry() {
		StringRequest sr = new StringRequest(Request.Method.POST,
				"https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("res", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getString("status").equalsIgnoreCase("0")) {
						// The email is read before clearPrefrences so it survives the wipe.
						String email = preference.getEmail();
						preference.clearPrefrences();
						preference.setUserIdForPayment(email);
 						// finishAffinity closes this activity and those below it in the task; the
 						// payment screen is still started from this context afterwards.
 						finishAffinity(); //Finish all activity
 						startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Log.e("JSONException", e1.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("customer_id", preference.getEmail()+"");
				map.put("rule", "check_validity");
				return map;
			}
		};
		// The first attempt waits 90 s; Volley adds timeout times multiplier on each retry, so
		// with 1.0 the single retry waits 180 s.
		int socketTimeout = 90000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		sr.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * The header text doubles as the fragment tag, and onBackPressed matches on that tag, so a
	 * screen reaches its own goBack only when its header equals one of those cases.
	 */
	public void changeFragment(Fragment f, String strHeader, String strSubHeader) {
		fragmentManager.beginTransaction().replace(R.id.fragment_replace_, f, "" + strHeader).commit();
		txtHeader.setText(strHeader);
		txtSubHeader.setText(strSubHeader);
		// Updated at once, although the replace commit is only scheduled and runs later on the
		// main thread.
		currentFragment = f;
	}

	@Override
	public void onBackPressed() {
		try {
			// equalsIgnoreCase lets both "Home" from onCreate and "HOME" from the drawer reach the
			// exit dialog.
			if (currentFragment.getTag().equalsIgnoreCase("Home")) {
				backPressed();
			} else {
				// Each case looks up the fragment by the same tag, casts it and hands the back
				// press to its goBack, so screens with inner steps can step back themselves.
				switch (currentFragment.getTag().toString()) {
					case "Buyers":
						Buyers fragmentBuyer = (Buyers) getSupportFragmentManager().findFragmentByTag("Buyers");
						fragmentBuyer.goBack();
						break;
					case "Sales Closing":
						SalesClosing fragmentSalesClosing = (SalesClosing) getSupportFragmentManager().findFragmentByTag("Sales Closing");
						fragmentSalesClosing.goBack();
						break;
					case "Check List":
						ViewChecklistFragment fragmentChecklist = (ViewChecklistFragment) getSupportFragmentManager().findFragmentByTag("Check List");
						fragmentChecklist.goBack();
						break;
					case "Listings Page":
						ListingPage fragmentListing = (ListingPage) getSupportFragmentManager().findFragmentByTag("Listings Page");
						fragmentListing.goBack();
						break;
					case "Lead Page":
						LeadPage fragmentLeadPage = (LeadPage) getSupportFragmentManager().findFragmentByTag("Lead Page");
						fragmentLeadPage.goBack();
						break;
					case "ShowingTracker":
						ShowingTracker fragmentShowingTracker = (ShowingTracker) getSupportFragmentManager().findFragmentByTag("ShowingTracker");
						fragmentShowingTracker.goBack();
						break;
					case "Calendar- Focus -30-20-10":
						CalendarMonthFragment fragmentCalendarMonthFragment = (CalendarMonthFragment) getSupportFragmentManager().findFragmentByTag("Calendar- Focus -30-20-10");
						fragmentCalendarMonthFragment.goBack();
						break;
					case "Business Builders":
						Businessbuilders fragmentBusinessbuilders = (Businessbuilders) getSupportFragmentManager().findFragmentByTag("Business Builders");
						fragmentBusinessbuilders.goBack();
						break;
					case "Money Makers":
						Moneymakers fragmentMoneymakers = (Moneymakers) getSupportFragmentManager().findFragmentByTag("Money Makers");
						fragmentMoneymakers.goBack();
						break;
					case "Task":
						Task fragmentTask = (Task) getSupportFragmentManager().findFragmentByTag("Task");
						fragmentTask.goBack();
						break;
					case "Calender Fragment":
						CalendarFragrament fragmentCalenderFragment = (CalendarFragrament) getSupportFragmentManager().findFragmentByTag("Calender Fragment");
						fragmentCalenderFragment.goBack();
						break;
					case "4 Quadrant- Focus -30-20-10":
						Fourquadrant fragmentFourQuadrant = (Fourquadrant) getSupportFragmentManager().findFragmentByTag("4 Quadrant- Focus -30-20-10");
						fragmentFourQuadrant.goBack();
						break;
					case "Life Wheel- Focus -30-20-10":
						LifeWheel fragmentLifeWheel = (LifeWheel) getSupportFragmentManager().findFragmentByTag("Life Wheel- Focus -30-20-10");
						fragmentLifeWheel.goBack();
						break;
					case "GoalSheet":
						GoalSheetMonthFragment fragmentGoalSheetMonth = (GoalSheetMonthFragment) getSupportFragmentManager().findFragmentByTag("GoalSheet");
						fragmentGoalSheetMonth.goBack();
						break;
					default:
						// Tags without a case, such as "CEO's Report", "Doc Upload" or "Help",
						// return straight to Home.
						currentFragment = new HomeFragment();
						changeFragment(currentFragment, "Home","");
						break;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null current fragment, a tag lookup returning null or a
			// failed cast, falls back to Home so back never leaves the user stuck.
			Log.e("Exception", e.toString());
			currentFragment = new HomeFragment();
			changeFragment(currentFragment, "Home","");
		}
	}

	/**
	 * ACTION_CALL dials at once without a confirming dialer; on Android 6.0 and later it throws
	 * SecurityException unless CALL_PHONE has been granted at runtime.
	 */
	public void call(String number) {
		Intent in = new Intent(Intent.ACTION_CALL);
		in.setData(Uri.parse("tel:" + number));
		startActivity(in);
	}

	/**
	 * Builds a mailto address with a fixed subject and the given body, and lets the user pick the
	 * mail app from a chooser.
	 */
	public void sendMail(String emailId, String msg) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", emailId, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Aim Notification");
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}

	/**
	 * Confirmation shown only when back is pressed on Home; "Yes" closes every activity in the
	 * task, "No" just dismisses.
	 */
	private void backPressed() {
		AlertDialog.Builder backAlert = new AlertDialog.Builder(this);
		backAlert.setCancelable(true);
		backAlert.setTitle("Aim Alert :");
		backAlert.setMessage("Do you want to close Aim?");
		backAlert.setInverseBackgroundForced(true);
		backAlert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishAffinity();
						dialog.dismiss();
					}
				});
		backAlert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		AlertDialog alert = backAlert.create();
		alert.show();
	}

	/**
	 * Each item either swaps in a fragment with its header and subheader or starts another
	 * activity; logout clears preferences, opens Login and finishes this activity. The drawer is
	 * closed for every item and true is returned so the item shows as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.home) {
			changeFragment(new HomeFragment(), "HOME", "");
		} else if (id == R.id.life_wheel) {
			// The focus screens carry "TM" as subheader; the other screens clear it.
			changeFragment(new LifeWheel(), "Life Wheel- Focus -30-20-10", "TM");
		} else if (id == R.id.vision_board) {
			startActivity(new Intent(getApplicationContext(), VisionBoard.class));
		} else if (id == R.id.time_quadrent) {
			changeFragment(new Fourquadrant(), "4 Quadrant- Focus -30-20-10", "TM");
		} else if (id == R.id.business_at_glance) {
			changeFragment(new CEO(), "CEO's Report", "");
		} else if (id == R.id.goal_sheet) {
			changeFragment(new GoalSheet(), "Goal Sheet", "");
		} else if (id == R.id.lead_page) {
			changeFragment(new LeadPage(), "Lead Page", "");
		} else if (id == R.id.listing_page) {
			changeFragment(new ListingPage(), "Listings Page", "");
		} else if (id == R.id.sales_closing) {
			changeFragment(new SalesClosing(), "Sales Closing", "");
		} else if (id == R.id.buyers_info_checklist) {
			changeFragment(new Buyers(), "Buyers", "");
		} else if (id == R.id.show_tracker) {
			changeFragment(new CalendarFragrament(), "Calendar- Focus -30-20-10", "TM");
		} else if (id == R.id.mantras_doc_upload) {
			changeFragment(new DocUpload(), "Doc Upload", "");
		} else if (id == R.id.help) {
			changeFragment(new Help(), "Help", "");

		} else if (id == R.id.logout) {
			preference.clearPrefrences();
			startActivity(new Intent(getApplicationContext(), Login.class));
			finish();
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Accepts an entry only if all five fields exist and are non-empty; a missing key makes
	 * getString throw JSONException, which yields false. Values are not checked to be numeric
	 * here.
	 */
	private boolean isJsonObjectValid(JSONObject jsonObject) {
		boolean valid = false;
		try
		{
			if (jsonObject.getString("totalsales").length() >= 1
					&& jsonObject.getString("averagecommission").length() >= 1
					&& jsonObject.getString("projectedincome").length() >= 1
					&& jsonObject.getString("year").length() >= 1
					&& jsonObject.getString("month").length() >= 1) {
				valid = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valid;
	}

	/**
	 * Reloads goal sheet rows (rule get_goals) into GoalSheetDatabase.
	 */
	public void getGoalSheetAPI() {
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("status");
					// The table is cleared only after a "status" array was found, so a malformed
					// response keeps the old rows, while a valid response fully replaces them.
					goalSheetDatabase.deleteDatabase();
					// Step through the returned JSON array...
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = (JSONObject) jsonArray
								.get(i);
						if (isJsonObjectValid(jsonObject1)) {
							ModelGoalSheet mo = new ModelGoalSheet();
							mo.setTotalSales(Integer.parseInt(jsonObject1.getString("totalsales")));
							mo.setAverageCommission(Integer.parseInt(jsonObject1.getString("averagecommission")));
							mo.setProjectedIncome(Integer.parseInt(jsonObject1.getString("projectedincome")));
							mo.setYear(Integer.parseInt(jsonObject1.getString("year")));
							// Months other than 13 are shifted down by one, e.g. "3" becomes 2,
							// giving the zero-based range that Calendar.MONTH uses; 13 is stored
							// unchanged.
							mo.setMonth(Integer.parseInt(jsonObject1.getString("month")) == 13 ? 13 : Integer.parseInt(jsonObject1.getString("month")) - 1);
							mo.setMonthTotalSales(Integer.parseInt(jsonObject1.getString("monthsales")));
							setDataToDB(mo);
						}
					}
				} catch (
				Exception e) {
					// A parse failure here ends the loop; the table is already cleared, so only
					// rows inserted before the failure remain.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("rule", "get_goals");
				params.put("user_id", preference.getEmail() + "");
				return params;
			}

		};
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Insert errors are swallowed so one bad row does not stop the caller's loop.
	 */
	private void setDataToDB(ModelGoalSheet goalSheetModel) {
		try {
			goalSheetDatabase.insertDetails(getApplicationContext(), goalSheetModel);
		} catch (Exception e) {

		}
	}

	/**
	 * Method to call upload file data api
	 *
	 * @param fileUpload
	 * @param type
	 * @param clientEmail
	 * @param rule
	 */
	public void hitUploadFileApiRequest(File fileUpload, final String type, final String clientEmail, final String rule) {
		// Without a network only a toast is shown and nothing is sent.
		if (!ConnectivityUtils.isNetworkEnabled(this)) {
			ToastUtils.showToast(this, "Internet not available.");
		} else {

			// Images and videos need a thumbnail first; if it can't be made, getBase64FromImage
			// has already shown a toast and the upload stops before the progress dialog appears.
			// Other types skip this step.
			if (type.equals("image")
					|| type.equals("video")) {
				// create a thumbnail for image and video
				mThumbNailBase64 = getBase64FromImage(fileUpload, type);
				if (StringUtils.isNullOrEmpty(mThumbNailBase64)) {
					return;
				}
			}

			// request type of the media upload
			final int reqType = 1000;
			// Shown before the request is queued; updateView dismisses it on both success and
			// failure.
			pd.show();
			String url = "https://api.example/aim_api/aim_functionapi.php";
			VolleyMultipartRequest request = new VolleyMultipartRequest(url,
					new UpdateMultipartListener(this,
							new onUpdateViewListener() {
								@Override
								public void updateView(Object responseObject,
													   boolean isSuccess, int reqType) {
									pd.dismiss();
									if (isSuccess) {
										switch (reqType) {

											// Matches the reqType given to
											// UpdateMultipartListener. The server's first "status"
											// entry carries a "media" reference, which is passed
											// with the same client email and rule to uploadDocs as
											// the second step; a parse failure silently skips that
											// step.
											case 1000:

												try {
													JSONObject jsonObject = new JSONObject(responseObject
															.toString());
													JSONArray jsonArray = jsonObject.getJSONArray("status");
													JSONObject jsonObject1 = jsonArray.getJSONObject(0);
													uploadDocs(jsonObject1.getString("media"), clientEmail, rule);
												} catch (Exception e) {
												}
												break;
											default:
												break;
										}
									}
								}
							}, reqType) {

					}, FileUploadModel.class, "file", fileUpload, getParams(reqType, type));
			((AppController) getApplicationContext()).getVolleyManagerInstance()
					.addToRequestQueue(request, url);
		}
	}

	/**
	 * Method to get appropriate params
	 *
	 * @param requestType
	 */
	private HashMap<String, String> getParams(int requestType, String type) {

		HashMap<String, String> map = new HashMap<>();
		map.put("rule", "media_upload");
		map.put("type", "jpg");
		map.put("postThumb", "");
		return map;
	}

	protected String getBase64FromImage(final File file, String type) {
		// Thumbnail edge in pixels: 30 dp times density, e.g. 90 px at density 3.0.
		final int THUMBSIZE = (int) (30 * mDensity);

		final Bitmap bm;
		// Images are decoded in full and center-cropped to a THUMBSIZE square; an unreadable file
		// decodes to null and extractThumbnail then returns null. Videos take a mini-kind frame,
		// which is null when no frame can be read.
		if (type.equals("image")) {
			bm = ThumbnailUtils.extractThumbnail(BitmapFactory
					.decodeFile(file.getAbsolutePath()), THUMBSIZE, THUMBSIZE);
		} else {
			bm = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
					MediaStore.Images.Thumbnails.MINI_KIND);
		}

		if (bm == null) {
			ToastUtils.showToast(this,
					"Something went wrong!, please try selecting another file");
			return "";
		}

		Bitmap circleBitmap = bm;
		// Only the video frame still needs scaling, since the image thumbnail was already cut to
		// THUMBSIZE.
		if (type.equals("video")) {
			circleBitmap = BitmapUtils.getScaledCroppedBitmap(bm, THUMBSIZE,
					THUMBSIZE);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality argument; Base64.DEFAULT inserts
		// line breaks into the encoded text.
		circleBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Second step of an upload: posts the media reference for the client. The dialog can't be
	 * cancelled by the user and is closed in both the success and the error callback.
	 */
	public void uploadDocs(final String imgPath, final String clientEmail, final String rule) {
		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/aim_api/aim_functionapi.php?", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("res", response);
				pDialog.cancel();
                // For "upload_doc" a broadcast asks listeners of that action to refresh; every
                // other rule just confirms with a toast.
                if (rule.equalsIgnoreCase("upload_doc")) {
                    Intent intent = new Intent("com.appslive.doc_upload_refresh");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(Dashboard.this, "Document saved successfully!", Toast.LENGTH_SHORT).show();
                }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.cancel();
				Toast.makeText(Dashboard.this, "Error Occurred while uploading: " + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// Milliseconds divided by 1000 give whole Unix seconds, so "vname" and "date"
				// carry the same value.
				Long tsLong = System.currentTimeMillis() / 1000;
				params.put("vname", ""+tsLong.toString());
				params.put("date", ""+tsLong.toString());
				params.put("buyer_email", clientEmail+"");
				params.put("text", "text");
				params.put("audio", "audio");
				params.put("vedio", "video");
				params.put("image", imgPath + "");
				params.put("user_id", preference.getEmail() + "");
				params.put("device_type", "2");
				params.put("device_id", preference.getDeviceId() + "");
				params.put("rule", rule + "");
				return params;
			}

		};
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Replaces any pending queue with the given intents, starts the first at once and leaves the
	 * rest for onResume, which starts one each time the user returns; an empty list starts
	 * nothing.
	 */
	public void startCalendarIntents(ArrayList<Intent> calendarIntents) {
		intentArrayList = new ArrayList<Intent>();
		try {
			intentArrayList.clear();
		} catch (Exception e) {

		}
		intentArrayList.addAll(calendarIntents);
		if (intentArrayList.size() > 0) {
			startActivity(intentArrayList.get(0));
			intentArrayList.remove(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume, when the queue from onCreate is still empty and nothing
		// starts.
		if (intentArrayList.size() > 0) {
			startActivity(intentArrayList.get(0));
			intentArrayList.remove(0);
		}
	}
}
