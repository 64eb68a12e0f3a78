/*
 * Drives the account screens under Robolectric by clicking their views and checking toasts,
 * started activities, preferences and the rows the backend stores. Each test begins from freshApp,
 * and the billing hook is set back to unpaid after each one. started() only peeks at the next
 * started intent while next() removes it, so each next() consumes one start in order.
 */
package com.evlalor.sticker.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.PaymentActivity;
import com.evlalor.sticker.TestSupport;
import com.facebook.model.GraphObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import preferences.AimPreferences;
import stubs.Backend;
import stubs.BillingHook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: Splash's routes, sign-up, login, logout, the expiry check and the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

    /**
     * Replaced before each test, since freshApp drops the app's singletons and a preferences
     * object taken earlier belongs to the previous Application.
     */
    private AimPreferences prefs;

    @Before
    public void freshPrefs() {
        prefs = freshApp();
    }

    @After
    public void unpaid() {
        // setPaid is a static call whose setting outlives the test, so a paid run must not carry
        // into the next test's payment checks.
        BillingHook.setPaid(false);
    }

    @Test
    public void splashRoutesToLoginPaymentOrDashboard() {
        // Three Splash runs on one set of preferences: with no flags it opens Login, with the
        // payment flag PaymentActivity, and with both the payment flag and login status Dashboard,
        // so login status wins.
        assertEquals(Login.class.getName(), splashRoute());
        prefs.setMoveToPaymentGateway(true);
        assertEquals(PaymentActivity.class.getName(), splashRoute());
        prefs.setLoginStatus(true);
        assertEquals(Dashboard.class.getName(), splashRoute());
    }

    @Test
    public void signUpValidatesRegistersAndOpensPayment() {
        // With the intro-video flag off Login starts nothing of its own, so the next start is
        // SignUp's; the login test shows About opening first when the flag is left on.
        prefs.setIntroVideoPlayFlag(false);
        Login login = fromTheStart();
        login.findViewById(R.id.btn_signup).performClick();
        SignUp signUp = Robolectric.buildActivity(SignUp.class, next()).setup().get();

        // The checks fire in a fixed order: terms, then password match, then email format. Each
        // failing case here still holds the later error, such as the email without @, yet only the
        // earlier one is reported.
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please accept Terms and Conditions.", ShadowToast.getTextOfLatestToast());
        signUp.findViewById(R.id.checkBoxTermsAndConditions).performClick();
        type(signUp, R.id.et_name, "Sue");
        type(signUp, R.id.et_l_name, "Lee");
        type(signUp, R.id.et_m_no, "5550100");
        type(signUp, R.id.et_email_id, "sue.example.com");
        type(signUp, R.id.et_password, "pw1");
        type(signUp, R.id.et_c_password, "pw2");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Oops, Passwords not matching.", ShadowToast.getTextOfLatestToast());
        // Password comparison is case-sensitive: PW1 against pw1 is still refused.
        type(signUp, R.id.et_c_password, "PW1");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Oops, Passwords not matching.", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.et_c_password, "pw1");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please fill a valid email.", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.et_email_id, "sue@example.com");
        signUp.findViewById(R.id.btn_signup).performClick();
        // Registration answers asynchronously, so the test waits with a peek and only then
        // consumes the start.
        waitUntil(() -> started() != null);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("sue@example.com", prefs.getEmail());
        // The stored user name is the first and last name joined by a space.
        assertEquals("Sue Lee", prefs.getUserName());
        assertEquals("sue@example.com", prefs.getUserIdForPayment());
        // Sign-up records a payment row under the email with status 0, unlike the 1 written after
        // a paid payment.
        Map<String, String> payment = lastPayment();
        assertEquals("sue@example.com", payment.get("customer_id"));
        assertEquals("0", payment.get("status"));
    }

    @Test
    public void signUpPictureFromCameraOrGalleryIsUploadedAndRegistered() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // The picture dialog's negative button chooses the camera and its positive button the
        // gallery.
        signUp.findViewById(R.id.img_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file, and the test writes a 40 by 40 PNG to that path
        // before returning the camera result.
        File shot = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", shot);
        // The camera result carries no data intent, so the app reads the file it named itself; the
        // wait holds until the uploaded image URL ends with that file name.
        shadowOf(signUp).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> prefs.getImageUrl().endsWith(shot.getName()));

        signUp.findViewById(R.id.img_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(signUp.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // The gallery result returns the picked file as a file Uri in the data intent.
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> prefs.getImageUrl().endsWith("me.png"));

        signUp.findViewById(R.id.checkBoxTermsAndConditions).performClick();
        type(signUp, R.id.et_name, "Pia");
        type(signUp, R.id.et_l_name, "Oh");
        type(signUp, R.id.et_m_no, "5550101");
        type(signUp, R.id.et_email_id, "pia@example.com");
        type(signUp, R.id.et_password, "pw");
        type(signUp, R.id.et_c_password, "pw");
        signUp.findViewById(R.id.btn_signup).performClick();
        waitUntil(() -> started() != null);
        // The registered row must carry the image URL now in preferences, that of the gallery
        // upload that replaced the camera one; finding no row with this email fails the test.
        for (Map<String, String> user : Backend.rows("users")) {
            if (user.get("email").equals("pia@example.com")) {
                assertEquals(prefs.getImageUrl(), user.get("profile_img"));
                return;
            }
        }
        throw new AssertionError("not registered");
    }

    @Test
    public void loginRefusesWrongPasswordAndOpensDashboardOnRightOne() throws Exception {
        // The account exists on the server before Login runs, so only the login path is exercised.
        register("ann@example.com", "secret");
        Login login = fromTheStart();
        // On a first start with the intro-video flag left on, Login opens About before any other
        // screen and the flag is turned off.
        assertEquals(About.class.getName(), next().getComponent().getClassName());
        assertFalse(prefs.getIntroVideoPlayFlag());

        // Empty fields are reported before the email format is checked.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please fill all the fields carefully.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_email, "ann.example.com");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please fill a valid email.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal comes from the server, so the test waits for a third toast, after the two
        // validation toasts, instead of reading the latest toast at once.
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen and leaves the email in preferences empty.
        assertNull(started());
        assertEquals("", prefs.getEmail());

        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> started() != null);
        // A successful login opens Dashboard, finishes Login, stores the email and the registered
        // first and last name, and schedules three alarms.
        assertEquals(Dashboard.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ann@example.com", prefs.getEmail());
        assertEquals("Ann Poe", prefs.getUserName());
        AlarmManager am = (AlarmManager) login.getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void facebookButtonHandsOffToTheSdkAndItsUserPrefillsSignUp() throws Exception {
        prefs.setIntroVideoPlayFlag(false);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The Facebook button only starts the SDK's login activity; the test then calls
        // doAfterLogin directly with a graph object holding first name, last name and email.
        login.findViewById(R.id.btn_facebook).performClick();
        assertEquals("com.facebook.LoginActivity", next().getComponent().getClassName());

        login.doAfterLogin(GraphObject.Factory.create(new JSONObject()
                .put("first_name", "Fay").put("last_name", "Bo").put("email", "fay@example.com")));
        Intent signUp = next();
        assertEquals(SignUp.class.getName(), signUp.getComponent().getClassName());
        assertEquals("Fay", signUp.getStringExtra("f_name"));
        assertEquals("Bo", signUp.getStringExtra("l_name"));
        assertEquals("fay@example.com", signUp.getStringExtra("email"));
    }

    @Test
    public void dashboardShowsTheUserAndLogoutGoesToLogin() {
        // signIn only writes preferences; no server account is involved.
        signIn("ann@example.com");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        assertEquals("Ann Poe", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_pro_name)).getText().toString());
        // The licence check refuses on every start: let it run, then sign in again behind it.
        waitUntil(() -> started() != null);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        signIn("ann@example.com");

        // The logout item is handled by calling onNavigationItemSelected directly; it clears the
        // email and login status and opens Login.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
        assertEquals("", prefs.getEmail());
        assertFalse(prefs.userIsLoggedInSuccessfully());
    }

    @Test
    public void refusedExpiryCheckClearsPrefsAndOpensPayment() {
        // The licence check runs when Dashboard starts; its refusal clears the email and login
        // status but keeps the email as the payment user id.
        signIn("ann@example.com");
        Robolectric.buildActivity(Dashboard.class).setup();
        waitUntil(() -> started() != null);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", prefs.getEmail());
        assertFalse(prefs.userIsLoggedInSuccessfully());
        assertEquals("ann@example.com", prefs.getUserIdForPayment());
    }

    @Test
    public void unpaidPaymentStays() {
        // The payment user id set here is what the screen shows in tv_payment_user.
        prefs.setUserIdForPayment("sue@example.com");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertTrue(prefs.shouldTakePaymentFromUser());
        assertEquals("sue@example.com", ((TextView) pay.findViewById(R.id.tv_payment_user)).getText().toString());

        pay.findViewById(R.id.btn_pay).performClick();
        // Two simulated seconds on the main looper let the unpaid billing flow finish before its
        // status text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("The payment was not completed.", ((TextView) pay.findViewById(R.id.tv_payment_status)).getText().toString());
        // An unpaid attempt starts nothing, keeps the screen open and leaves the payment flag set
        // and the payment date at 0.
        assertNull(started());
        assertFalse(pay.isFinishing());
        assertTrue(prefs.shouldTakePaymentFromUser());
        assertEquals(0, prefs.getPaymentDate());
    }

    @Test
    public void paidPaymentIsRecordedAndGoesToLogin() {
        // With the hook set to paid, paying opens Login, finishes the screen, clears the payment
        // flag, sets a positive payment date and records a row with status 1.
        BillingHook.setPaid(true);
        prefs.setUserIdForPayment("sue@example.com");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> started() != null);
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertFalse(prefs.shouldTakePaymentFromUser());
        assertTrue(prefs.getPaymentDate() > 0);
        Map<String, String> payment = lastPayment();
        assertEquals("sue@example.com", payment.get("customer_id"));
        assertEquals("1", payment.get("status"));
    }

    /** Splash, then the screen it opens on a first start. */
    private static Login fromTheStart() {
        // Three simulated seconds let Splash's start of the next screen run before the intent is
        // read.
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = next();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    /**
     * Consumes the route it returns, so consecutive calls each see only their own Splash's start.
     */
    private String splashRoute() {
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next().getComponent().getClassName();
    }

    /**
     * The newest row of the payments table; an empty table makes get(-1) throw.
     */
    private static Map<String, String> lastPayment() {
        List<Map<String, String>> payments = Backend.rows("payments");
        return payments.get(payments.size() - 1);
    }

    /**
     * Only setText, with no key events, before a later click reads the field.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Peeks at the next started intent without removing it; null when none is pending.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An account that exists on the server (as SignUp leaves it). */
    private static void register(String email, String password) throws Exception {
        // Posts a url-encoded registration form over HttpURLConnection, bypassing the app's
        // screens, and requires the reply to contain the quoted 1.
        HttpURLConnection c = (HttpURLConnection) new URL("https://backend.example/aim_api/aim_functionapi.php?register").openConnection();
        c.setDoOutput(true);
        String form = "rule=register&device_type=2&device_id=x&mobile=5550100&f_name=Ann&l_name=Poe&profile_img="
                + "&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password + "&repassword=" + password;
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"1\""));
        }
    }
}
