/*
 * Exercises the Lead Page through the Dashboard with ClientsBase's helpers. Leads are seeded as
 * stored rows of field-value pairs, and the page is opened from its Home tile or the drawer. Each
 * test waits for the client-name spinner to reach the expected count before selecting. The tests
 * cover browsing a lead's details, calling, texting and mailing it, adding leads with validation,
 * editing and deleting through the option dialog, and what back does on the form and on the list.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.appscoopaimrealfocus.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Lead Page. */
@RunWith(RobolectricTestRunner.class)
public class LeadPageTest extends ClientsBase {

    private void seedLeads() throws Exception {
        // Ann is seeded before Ben, and the tests expect Ben at spinner position 1. After the
        // table name, the arguments alternate field and value.
        seed("set_leads", "client_name", "Ann", "email", "ann@example.com", "phone", "5550001", "address", "1 A St",
                "buyer_seller", "buyer", "select_lead", "A", "notes", "wants a condo");
        seed("set_leads", "client_name", "Ben", "email", "ben@example.com", "phone", "5550002", "address", "2 B St",
                "buyer_seller", "seller", "select_lead", "B", "notes", "selling in spring");
    }

    private void fill(String name, String address, String phone, String email, String notes) {
        // Types the five form fields in order. Client type and category stay at their defaults
        // unless a test sets them.
        type(R.id.et_client_name, name);
        type(R.id.et_address, address);
        type(R.id.et_phone, phone);
        type(R.id.et_email, email);
        type(R.id.lp_et_notes2, notes);
    }

    @Test
    public void browseLeads() throws Exception {
        seedLeads();
        // a lead stored without a category shows as C
        seed("set_leads", "client_name", "Cy", "email", "cy@example.com", "phone", "5550003", "address", "3 C St",
                "buyer_seller", "lead", "select_lead", "", "notes", "");
        // This test opens the page from the Home tile, while the others use the drawer.
        tile(R.id.iv_lead_page, "Lead Page");
        // The spinner fills after the leads load, so the test waits for all three.
        waitUntil(() -> count(R.id.spinner_client_name) == 3);

        // Selecting a client moves the email, phone, address and type spinners to the same lead
        // and fills its notes. Its category is the first letter of txtLeadData.
        select(R.id.spinner_client_name, 1);
        assertEquals("ben@example.com", selected(R.id.spinner_email));
        assertEquals("5550002", selected(R.id.spinner_phone));
        assertEquals("2 B St", selected(R.id.spinner_address));
        assertEquals("seller", selected(R.id.spinner_buyer_seller));
        assertEquals("selling in spring", text(R.id.lp_et_notes));
        assertTrue(text(R.id.txtLeadData).startsWith("B"));

        select(R.id.spinner_client_name, 2);
        // Cy was stored with an empty select_lead.
        assertTrue(text(R.id.txtLeadData).startsWith("C"));
    }

    @Test
    public void contactALead() throws Exception {
        seedLeads();
        drawer(R.id.lead_page, "Lead Page");
        waitUntil(() -> count(R.id.spinner_client_name) == 2);
        select(R.id.spinner_client_name, 1);

        touch(R.id.spinner_phone);
        // The positive button starts ACTION_CALL on "tel:" plus the lead's number.
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550002", call.getDataString());
        // a second tap within 900 ms starts no second call
        touch(R.id.spinner_phone);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        // nextStarted() returning null shows that no intent was recorded.
        assertNull(nextStarted());

        // later(1000) moves past the 900 ms guard so the next tap acts again. The negative button
        // then starts an SMS to "smsto:" plus the number.
        later(1000);
        touch(R.id.spinner_phone);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_NEGATIVE);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550002", sms.getDataString());

        later(1000);
        touch(R.id.spinner_email);
        // The email spinner asks nothing and starts a chooser. The wrapped intent's
        // scheme-specific part is the address, and its text is "Aim Mail.".
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ben@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Aim Mail.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addLeads() {
        drawer(R.id.lead_page, "Lead Page");
        click(R.id.btn_new_leads);
        // New leads shows the entry form, scrollView1.
        assertEquals(View.VISIBLE, view(R.id.scrollView1).getVisibility());
        fill("Lia", "1 Main St", "5550101", "lia-at-example.com", "wants a condo");
        click(R.id.tv_save);
        // Every field is filled, and the only one changed before the next, accepted save is the
        // email, which has no '@' here.
        assertEquals("Fill mandatory fields !", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "lia@example.com");
        click(R.id.tv_save);
        waitUntil(() -> count(R.id.spinner_client_name) == 1);

        click(R.id.btn_new_leads);
        fill("Bo", "2 Oak Ave", "5550102", "bo@example.com", "pre-approved");
        // Position 1 of sp_buyer_seller is stored as "buyer". txt_lead_to_contact shows the
        // category row, whose second child is B.
        select(R.id.sp_buyer_seller, 1);
        click(R.id.txt_lead_to_contact);
        ((LinearLayout) view(R.id.llLeadDataEdit)).getChildAt(1).performClick(); // category B
        click(R.id.tv_save);
        waitUntil(() -> count(R.id.spinner_client_name) == 2);

        assertEquals(View.VISIBLE, view(R.id.scrollView).getVisibility());
        List<Map<String, String>> leads = mine("leads");
        assertEquals(2, leads.size());
        assertEquals("Lia", leads.get(0).get("client_name"));
        assertEquals("lia@example.com", leads.get(0).get("email"));
        assertEquals("lead", leads.get(0).get("buyer_seller"));
        // Lia was given no type or category and is stored with the defaults "lead" and "A". The
        // rows are read here in the order they were saved.
        assertEquals("A", leads.get(0).get("select_lead"));
        assertEquals("wants a condo", leads.get(0).get("notes"));
        assertEquals("buyer", leads.get(1).get("buyer_seller"));
        assertEquals("B", leads.get(1).get("select_lead"));
    }

    @Test
    public void editAndDeleteALead() throws Exception {
        drawer(R.id.lead_page, "Lead Page");
        // Edit with no lead does nothing
        click(R.id.btn_edit);
        assertTrue(noQuestion());

        seedLeads();
        // Reopening through the drawer lets the page see the leads seeded after it first opened.
        drawer(R.id.lead_page, "Lead Page");
        waitUntil(() -> count(R.id.spinner_client_name) == 2);
        select(R.id.spinner_client_name, 1);
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_NEGATIVE); // Edit
        assertEquals("Ben", text(R.id.et_client_name));
        // In edit mode the save button reads UPDATE, and the category swatch shows B's colour.
        assertEquals("UPDATE", text(R.id.tv_save));
        assertEquals(Color.parseColor("#35C4FF"), ((ColorDrawable) view(R.id.txt_lead_to_contact).getBackground()).getColor()); // B's blue
        type(R.id.et_phone, "5559999");
        click(R.id.tv_save);
        waitUntil(() -> "5559999".equals(mine("leads").get(1).get("phone")));
        assertEquals("seller", mine("leads").get(1).get("buyer_seller"));
        // The update changes Ben's phone in place: the row keeps its type, and the count stays at
        // 2.
        assertEquals(2, mine("leads").size());

        waitUntil(() -> count(R.id.spinner_client_name) == 2);
        select(R.id.spinner_client_name, 1);
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_POSITIVE); // Delete
        answer("Are You Sure You want to Delete :", AlertDialog.BUTTON_POSITIVE);
        // Waits until both the stored rows and the spinner drop to one.
        waitUntil(() -> mine("leads").size() == 1 && count(R.id.spinner_client_name) == 1);
        assertEquals("Ann", mine("leads").get(0).get("client_name"));
    }

    @Test
    public void backFromTheLeadPage() throws Exception {
        seedLeads();
        drawer(R.id.lead_page, "Lead Page");
        waitUntil(() -> count(R.id.spinner_client_name) == 2);
        // on the form, back offers to keep the input; No drops it and shows the list
        click(R.id.btn_new_leads);
        type(R.id.et_client_name, "Half typed");
        dashboard.onBackPressed();
        answer("Do you want to Save Data?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(R.id.et_client_name));
        assertEquals(View.VISIBLE, view(R.id.scrollView).getVisibility());
        // No clears the form, shows the list and saves nothing, so two leads remain.
        assertEquals(2, mine("leads").size());

        dashboard.onBackPressed();
        answer("Do you want to close this page?", AlertDialog.BUTTON_POSITIVE);
        // Back on the list asks to close, and Yes returns to the fragment tagged HOME.
        assertEquals("HOME", currentTag());
    }
}
