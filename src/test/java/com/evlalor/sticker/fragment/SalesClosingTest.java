/*
 * Covers the Sales Closing page, reached from the drawer or the Home tile, and its nine-step
 * checklist. Closings are seeded on the stubbed backend, shown through the client spinner and the
 * spinners that follow it, then added, edited, deleted, exported, contacted and given documents.
 * Saved checklists come back as a comma-terminated list of ticked indexes plus an all_checked
 * flag, which drives the checklist button's icon. Each test waits for the client spinner to reach
 * the expected count before reading the form.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales Closing and its checklist. */
@RunWith(RobolectricTestRunner.class)
public class SalesClosingTest extends ClientsBase {

    /**
     * Two closings, a buyer and then a seller, with distinct dates and notes. Most tests select
     * the seller at index 1.
     */
    private void seedSales() throws Exception {
        seed("set_sales", "client_name", "Sam", "address", "7 Pine St", "phone", "5550801", "email", "sam@example.com",
                "buyer_saler", "buyer", "notes", "keys on friday", "com_date", "06/01/24", "poss_date", "06/15/24");
        seed("set_sales", "client_name", "Sue", "address", "8 Fir St", "phone", "5550901", "email", "sue@example.com",
                "buyer_saler", "seller", "notes", "movers booked", "com_date", "07/01/24", "poss_date", "07/10/24");
    }

    /**
     * Opens the page from the drawer and waits until the client spinner lists exactly count
     * closings.
     */
    private void openSales(int count) {
        drawer(R.id.sales_closing, "Sales Closing");
        waitUntil(() -> count(R.id.spn_client_name) == count);
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. The returned resource id tells
     * fill_checklist, for a completed checklist, from sticker_icon.
     */
    private int checklistIcon() {
        return shadowOf(((Button) view(R.id.btn_view_checklist)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void browseClosings() throws Exception {
        seedSales();
        // A completed checklist for the seller: indexes 0 to 8, each followed by a comma, and
        // all_checked set to 1.
        seed("set_checklist", "email", "sue@example.com", "field", "0,1,2,3,4,5,6,7,8,", "all_checked", "1");
        prefs().setClientEmail("sue@example.com"); // the client last worked with comes first
        // Opening from the Home tile instead of the drawer shows the same page is reached that way
        // too.
        tile(R.id.iv_sales_closing, "Sales Closing");
        waitUntil(() -> count(R.id.spn_client_name) == 2);
        waitUntil(() -> "sue@example.com".equals(selected(R.id.spn_email)));
        assertEquals("Sue", selected(R.id.spn_client_name));
        // The stored buyer_saler is lower case, and the spinner shows it capitalised.
        assertEquals("Seller", selected(R.id.spn_buyer_seller));
        assertEquals("movers booked", text(R.id.sales_notes1));
        assertEquals("07/01/24", text(R.id.tv_completionsales));
        assertEquals("07/10/24", text(R.id.tv_possesionsales));
        assertEquals(R.mipmap.fill_checklist, checklistIcon());

        select(R.id.spn_client_name, 1); // Sam's checklist is not done
        assertEquals("5550801", selected(R.id.spn_phone));
        assertEquals("Buyer", selected(R.id.spn_buyer_seller));
        // The buyer has no checklist row, so the icon stays sticker_icon.
        assertEquals(R.mipmap.sticker_icon, checklistIcon());
    }

    @Test
    public void contactAClient() throws Exception {
        seedSales();
        openSales(2);
        select(R.id.spn_client_name, 1);
        touch(R.id.spn_phone);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:5550901", nextStarted().getDataString());
        touch(R.id.spn_phone); // within 900 ms: no second call
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        assertNull(nextStarted());
        // Advancing 1000 ms passes the repeat guard so the SMS choice goes through. Both call and
        // SMS use the one phone field.
        later(1000);
        touch(R.id.spn_phone);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("smsto:5550901", nextStarted().getDataString());
        later(1000);
        touch(R.id.spn_email);
        // The email spinner starts a chooser whose wrapped intent holds the address as the
        // scheme-specific part of its data.
        android.content.Intent mail = nextStarted().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("sue@example.com", mail.getData().getSchemeSpecificPart());
    }

    /**
     * Opens the picker behind field, sets the date with a zero-based month and confirms it.
     */
    private void pickDate(int field, int year, int month, int day) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true); // the dialog hands the date over through its handler
    }

    @Test
    public void addClosings() {
        // The first save lacks a phone and is refused on the missing fields. The invalid-email
        // toast only appears once name, phone and email are all present.
        openSales(0);
        click(R.id.btn_sales);
        assertEquals(View.VISIBLE, view(R.id.lr_hide).getVisibility());
        type(R.id.et_client_name, "Sam");
        type(R.id.et_address, "7 Pine St");
        type(R.id.et_email, "sam-at-example.com");
        click(R.id.btn_save);
        assertEquals("Please fill Name, Phone and Email.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "5550801");
        click(R.id.btn_save); // no closing yet to compare with: still told
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_email, "sam@example.com");
        type(R.id.sales_notes2, "keys on friday");
        // Month 5 is June, so these give 06/01/24 and 06/15/24, as checked below.
        pickDate(R.id.new_tv_completion_sales, 2024, 5, 1);
        pickDate(R.id.new_tv_possesion_sales, 2024, 5, 15);
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spn_client_name) == 1);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_sales);
        type(R.id.et_client_name, "Sue");
        type(R.id.et_phone, "5550901");
        type(R.id.et_email, "sue@example.com");
        type(R.id.sales_notes2, "movers booked");
        // Index 1 of the buyer/seller spinner stores seller; the first closing kept the default,
        // buyer.
        select(R.id.s_buyer_seller, 1);
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spn_client_name) == 2);

        List<Map<String, String>> sales = mine("sales");
        assertEquals(2, sales.size());
        assertEquals("Sam", sales.get(0).get("client_name"));
        assertEquals("buyer", sales.get(0).get("buyer_saler"));
        assertEquals("06/01/24", sales.get(0).get("com_date"));
        assertEquals("06/15/24", sales.get(0).get("poss_date"));
        assertEquals("keys on friday", sales.get(0).get("notes"));
        assertEquals("seller", sales.get(1).get("buyer_saler"));
        assertEquals("movers booked", sales.get(1).get("notes"));
    }

    // A stored closing with a bad e-mail doesn't silence the warning
    @Test
    public void aBadEmailIsToldBesideABadStoredOne() throws Exception {
        // The seeded closing already holds a malformed email. A second malformed one must still be
        // refused.
        seed("set_sales", "client_name", "Sam", "phone", "5550801", "email", "sam-at-example.com", "buyer_saler", "buyer");
        openSales(1);
        click(R.id.btn_sales);
        type(R.id.et_client_name, "Sue");
        type(R.id.et_phone, "5550901");
        type(R.id.et_email, "sue-at-example.com");
        click(R.id.btn_save);
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editAndDeleteAClosing() throws Exception {
        openSales(0);
        click(R.id.btn_edit); // nothing selected: nothing happens
        assertTrue(noQuestion());

        seedSales();
        openSales(2);
        select(R.id.spn_client_name, 1);
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_NEGATIVE); // Edit
        // Edit fills the form from the selected closing and relabels the save button Update.
        assertEquals("Sue", text(R.id.et_client_name));
        assertEquals("Update", text(R.id.btn_save));
        type(R.id.et_phone, "5559999");
        click(R.id.btn_save);
        waitUntil(() -> "5559999".equals(mine("sales").get(1).get("phone")));
        // Only the phone was retyped, so buyer_saler on the updated row must be unchanged.
        assertEquals("seller", mine("sales").get(1).get("buyer_saler"));

        // a closing added after an edit is a new one
        waitUntil(() -> count(R.id.spn_client_name) == 2);
        // New Entry after an update starts a fresh record: a third row appears and the edited row
        // keeps its name.
        click(R.id.btn_sales);
        type(R.id.et_client_name, "Sid");
        type(R.id.et_phone, "5551001");
        type(R.id.et_email, "sid@example.com");
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spn_client_name) == 3);
        assertEquals("Sue", mine("sales").get(1).get("client_name"));

        // the edited client comes first; delete Sam, the second
        select(R.id.spn_client_name, 1);
        // The edited closing moved to the front, so index 1 now holds the other seeded one.
        assertEquals("Sam", selected(R.id.spn_client_name));
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_POSITIVE); // Delete
        answer("Are You Sure You want to Delete :", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> mine("sales").size() == 2 && count(R.id.spn_client_name) == 2);
        assertEquals("Sue", mine("sales").get(0).get("client_name"));
    }

    @Test
    public void exportAndDeleteAllClosings() throws Exception {
        seedSales();
        openSales(2);
        // Each press of exportButton opens a fresh dialog offering cancel, export, or export and
        // delete all.
        click(R.id.exportButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelTextView).performClick(); // changed my mind
        click(R.id.exportButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.exportTextView).performClick();
        waitToast("Export successfull.");
        // The export is checked through the newest media row, sales-closing.csv, while both
        // closings stay.
        Map<String, String> export = Backend.rows("media").get(Backend.rows("media").size() - 1);
        assertEquals("sales-closing.csv", export.get("file_name"));
        assertEquals(2, mine("sales").size());

        click(R.id.exportButton);
        // Export and delete all removes every closing from the backend and empties the spinner.
        ShadowDialog.getLatestDialog().findViewById(R.id.exportAndDeleteAllTextView).performClick();
        waitToast("Delete successfull.");
        waitUntil(() -> count(R.id.spn_client_name) == 0);
        assertEquals(0, mine("sales").size());
    }

    /**
     * Opens the selected closing's checklist and returns its list once the Check List screen has
     * settled.
     */
    private ListView openChecklist() {
        click(R.id.btn_view_checklist);
        shown("Check List");
        settled();
        return view(R.id.lst_checklist);
    }

    /**
     * Builds the row's view from the adapter to read whether its box is ticked.
     */
    private boolean ticked(ListView list, int row) {
        return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.check_list)).isChecked();
    }

    // The checklist of the selected closing, and back
    @Test
    public void openAClosingsChecklist() throws Exception {
        seedSales();
        openSales(2);
        select(R.id.spn_client_name, 1);
        ListView list = openChecklist();
        // Opening the checklist stores the selected client's email in the preferences.
        assertEquals("sue@example.com", prefs().getClientEmail());
        // The list has nine steps, and the fifth is the client gift.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Client gift.", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tv_list_cont)).getText().toString());
        dashboard.onBackPressed();
        shown("Sales Closing");
        waitUntil(() -> count(R.id.spn_client_name) == 2);
    }

    // Eight steps leave the checklist open; the ninth completes it
    @Test
    public void tickTheClosingChecklist() throws Exception {
        seedSales();
        openSales(2);
        select(R.id.spn_client_name, 1);
        ListView list = openChecklist();
        // Ticking rows 0 to 7 leaves the last step open.
        for (int i = 0; i < 8; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.check_list)).setChecked(true);
        }
        click(R.id.btn_save_list);
        shown("Sales Closing");
        waitUntil(() -> count(R.id.spn_client_name) == 2 && mine("checklists").size() == 1);
        // Ticked indexes are saved comma-terminated, here 0 to 7, and all_checked stays 0 while
        // any of the nine is clear.
        assertEquals("0,1,2,3,4,5,6,7,", mine("checklists").get(0).get("field"));
        assertEquals("0", mine("checklists").get(0).get("all_checked"));
        assertEquals("Sue", selected(R.id.spn_client_name)); // the client just worked on comes first
        // With all_checked 0 the button keeps sticker_icon.
        assertEquals(R.mipmap.sticker_icon, checklistIcon());

        list = openChecklist();
        // Reopened, the list restores rows 0 to 7 from the saved field and leaves row 8 clear.
        assertTrue(ticked(list, 7));
        assertTrue(!ticked(list, 8));
        ((CheckBox) list.getAdapter().getView(8, null, list).findViewById(R.id.check_list)).setChecked(true);
        click(R.id.btn_save_list);
        shown("Sales Closing");
        // Ticking row 8 too widens the field to 0 to 8 and sets all_checked to 1, still in the
        // same single row.
        waitUntil(() -> "1".equals(mine("checklists").get(0).get("all_checked")));
        // the page asks for the closings as the checklist is sent; opened again, it shows the done checklist
        openSales(2);
        // Polled until the reloaded page shows the completed-checklist icon.
        waitUntil(() -> checklistIcon() == R.mipmap.fill_checklist);
        assertEquals("Sue", selected(R.id.spn_client_name));
        assertEquals("0,1,2,3,4,5,6,7,8,", mine("checklists").get(0).get("field"));
        assertEquals("sue@example.com", mine("checklists").get(0).get("email"));
    }

    @Test
    public void viewAndDeleteAClosingsDocuments() throws Exception {
        seedSales();
        // Two documents for the seller; the first closing has none.
        seed("upload", "buyer_email", "sue@example.com", "image", "https://upload.example/media/contract.pdf", "vname", "1700000000");
        seed("upload", "buyer_email", "sue@example.com", "image", "https://upload.example/media/inspection.doc", "vname", "1700000005");
        openSales(2);
        click(R.id.btn_view_docs); // Sam has none: nothing opens
        settled();
        // No shown dialog holds the documents list, so nothing opened for a closing without
        // documents.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.lv) != null));

        select(R.id.spn_client_name, 1);
        click(R.id.btn_view_docs);
        Dialog dialog = docsDialog();
        waitUntil(dialog::isShowing);
        ListView list = (ListView) dialog.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Deleting row 1 leaves row 0, the contract. Pressing its name opens the stored link.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View left = list.getAdapter().getView(0, null, list);
        assertEquals("contract.pdf", ((TextView) left.findViewById(R.id.name)).getText().toString());
        left.findViewById(R.id.name).performClick();
        assertEquals("https://upload.example/media/contract.pdf", nextStarted().getDataString());
    }

    @Test
    public void backFromSalesClosing() throws Exception {
        seedSales();
        openSales(2);
        // With a half-typed entry, Back asks to save first. No clears the form and shows the
        // upload view again, keeping both closings.
        click(R.id.btn_sales);
        type(R.id.et_client_name, "Half typed");
        dashboard.onBackPressed();
        answer("Do you want to Save Data?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(R.id.et_client_name));
        assertEquals(View.VISIBLE, view(R.id.lr_upload).getVisibility());
        waitUntil(() -> count(R.id.spn_client_name) == 2);

        dashboard.onBackPressed();
        // The second Back, with no form open, asks to close the page, and Yes returns to HOME.
        answer("Do you want to close this page?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("HOME", currentTag());
    }
}
