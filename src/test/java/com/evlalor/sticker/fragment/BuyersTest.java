/*
 * Drives the Buyers screen of the dashboard in a Robolectric run, acting on its spinners, buttons
 * and dialogs as a user would. Tests seed buyer and document rows, then open the screen from the
 * drawer or the Home tile. The helpers inherited from ClientsBase do the seeding, clicking,
 * typing, dialog answering and waiting, and mine reads back the rows stored for the agent. Each
 * test uses that read-back to check what the screen saved, uploaded or deleted. Most tests call
 * seedBuyers before openBuyers, so the name spinner is filled when the screen loads.
 */
package com.evlalor.sticker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.adapter.AdapterBuyersImageUpload;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.model.ModelPdf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buyers. */
@RunWith(RobolectricTestRunner.class)
public class BuyersTest extends ClientsBase {

    /**
     * Seeds two buyers that differ in every shown field, so any spinner or text tells which one is
     * selected; the first is not sold and in category A, the second is sold and in category B.
     */
    private void seedBuyers() throws Exception {
        seed("set_buyers", "name", "Bo", "city", "Victoria", "cell", "5550501", "home", "5550502", "address", "5 Bay St",
                "postal_code", "V8V1A1", "work", "5550503", "email", "bo@example.com", "sold", "no", "abc", "A   30 Days",
                "broker", "Mo Broker", "direct", "5550504", "m_amount", "400000", "down_payment", "80000", "purchase", "450000",
                "a_deposit", "20000", "s_deposit", "savings", "notes", "first home");
        seed("set_buyers", "name", "Bea", "city", "Sooke", "cell", "5550601", "home", "5550602", "address", "6 Sea Rd",
                "postal_code", "V9Z1B2", "work", "5550603", "email", "bea@example.com", "sold", "yes", "abc", "B   60-90 Days",
                "broker", "Ann Broker", "direct", "5550604", "m_amount", "600000", "down_payment", "120000", "purchase", "650000",
                "a_deposit", "30000", "s_deposit", "gift", "notes", "needs a garage");
    }

    /**
     * Opens Buyers from the drawer and waits until the name spinner holds count entries, that is,
     * until the screen has loaded the stored buyers.
     */
    private void openBuyers(int count) {
        drawer(R.id.buyers_info_checklist, "Buyers");
        waitUntil(() -> count(R.id.spinner_name) == count);
    }

    @Test
    public void browseBuyers() throws Exception {
        seedBuyers();
        // A third buyer with an empty category and only some fields, to check that selecting it
        // replaces every shown value rather than keeping the previous buyer's.
        seed("set_buyers", "name", "Cal", "email", "cal@example.com", "abc", "", "sold", "yes"); // no category: C
        // Enters from the Home tile instead of the drawer.
        tile(R.id.iv_buyer, "Buyers");
        waitUntil(() -> count(R.id.spinner_name) == 3);
        // Index 1 is the second seeded buyer; each dependent spinner and text must then show her
        // values.
        select(R.id.spinner_name, 1);
        assertEquals("Sooke", selected(R.id.spinner_city));
        assertEquals("5550601", selected(R.id.spinner_cell));
        assertEquals("V9Z1B2", selected(R.id.spinner_postal_code));
        assertEquals("bea@example.com", selected(R.id.spinner_email));
        assertEquals("Yes", selected(R.id.spinner_sold));
        assertEquals("Ann Broker", text(R.id.tv_mortgage_broker));
        assertEquals("650000", text(R.id.tv_purchase_price));
        assertEquals("needs a garage", text(R.id.buyers_notes1));
        assertTrue(text(R.id.txtLeadData).startsWith("B"));
        select(R.id.spinner_name, 2);
        assertTrue(text(R.id.txtLeadData).startsWith("C"));
        assertEquals("Yes", selected(R.id.spinner_sold)); // Cal's own, not Bo's No

        // The prequalification list toggles: whatever its state before the click, it must be in
        // the other state after it.
        boolean open = view(R.id.ll_prequalificationlist_n).isShown();
        click(R.id.tv_prequalifications);
        assertNotEquals(open, view(R.id.ll_prequalificationlist_n).isShown());
    }

    @Test
    public void contactABuyer() throws Exception {
        seedBuyers();
        openBuyers(2);
        select(R.id.spinner_name, 1);
        // Touching a contact field asks how to contact; the positive button dials the number and
        // the negative button texts it.
        touch(R.id.spinner_cell);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:5550601", nextStarted().getDataString());
        touch(R.id.spinner_home); // within 900 ms of the call: no second call
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        assertNull(nextStarted());
        // Moves time past the 900 ms window, so the next contact goes through.
        later(1000);
        touch(R.id.spinner_work);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("smsto:5550603", nextStarted().getDataString());
        // The direct line is touched once; the ACTION_UP that follows at event time 20 ends that
        // same tap and must not open a second dialog.
        touch(R.id.tv_direct);
        int shown = ShadowDialog.getShownDialogs().size();
        view(R.id.tv_direct).dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1, 1, 0)); // the tap ends
        assertEquals(shown, ShadowDialog.getShownDialogs().size()); // one tap, one dialog
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:5550604", nextStarted().getDataString());
        later(1000);
        // E-mail asks no question: it starts an intent whose wrapped EXTRA_INTENT carries the
        // address as the scheme-specific part of its data.
        touch(R.id.spinner_email);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("bea@example.com", mail.getData().getSchemeSpecificPart());
    }

    /**
     * Fills the new-buyer form; et_1, et_3 and et_8 hold the name, cell and e-mail that saving
     * requires, as the toasts in addBuyers show.
     */
    private void fill(String name, String cell, String email) {
        type(R.id.et_1, name);
        type(R.id.et_2, "Victoria");
        type(R.id.et_3, cell);
        type(R.id.et_8, email);
        type(R.id.et_mortgage_broker, "Mo Broker");
        type(R.id.et_purchase_price, "450000");
        type(R.id.buyers_notes2, "first home");
    }

    @Test
    public void addBuyers() {
        // Save before New is refused, since the form only serves a new buyer or an edit.
        openBuyers(0);
        click(R.id.btn_save_buyer);
        assertEquals("Please Use Edit to change values..", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_new_buyer);
        assertEquals(View.VISIBLE, view(R.id.scroll_12).getVisibility());
        // A malformed e-mail fails the e-mail check first; the next fill clears the cell and gets
        // the required-fields message instead.
        fill("Bo", "5550501", "bo-at-example.com");
        click(R.id.btn_save_buyer);
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
        fill("Bo", "", "bo@example.com");
        click(R.id.btn_save_buyer);
        assertEquals("Fill Name, Cell and Email..", ShadowToast.getTextOfLatestToast());
        type(R.id.et_3, "5550501");
        click(R.id.btn_save_buyer);
        // With all three fields filled, saving adds a buyer, seen as the name spinner growing to
        // 1.
        waitUntil(() -> count(R.id.spinner_name) == 1);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_new_buyer);
        fill("Bea", "5550601", "bea@example.com");
        // Sold index 1 stores yes; child 1 of the lead-category view picks category B.
        select(R.id.spin_sold, 1);
        click(R.id.txt_lead_to_contact);
        ((LinearLayout) view(R.id.llLeadDataEdit)).getChildAt(1).performClick(); // category B
        click(R.id.btn_save_buyer);
        waitUntil(() -> count(R.id.spinner_name) == 2);

        // Rows come back in save order; the first buyer kept the defaults, sold no and category A.
        List<Map<String, String>> buyers = mine("buyers");
        assertEquals("Bo", buyers.get(0).get("name"));
        assertEquals("5550501", buyers.get(0).get("cell"));
        assertEquals("no", buyers.get(0).get("sold"));
        assertTrue(buyers.get(0).get("abc").startsWith("A"));
        assertEquals("Mo Broker", buyers.get(0).get("broker"));
        assertEquals("first home", buyers.get(0).get("notes"));
        assertEquals("yes", buyers.get(1).get("sold"));
        assertTrue(buyers.get(1).get("abc").startsWith("B"));
    }

    @Test
    public void editAndDeleteABuyer() throws Exception {
        openBuyers(0);
        // noQuestion holds when no dialog asks anything, because Edit needs a selected buyer.
        click(R.id.tv_edit); // no buyer selected: nothing happens
        assertTrue(noQuestion());

        seedBuyers();
        openBuyers(2);
        select(R.id.spinner_name, 1);
        click(R.id.tv_edit);
        // In the option dialog the negative button is Edit and the positive is Delete; Edit loads
        // the buyer into the form and turns Save into UPDATE.
        answer("Choose option to perform :", AlertDialog.BUTTON_NEGATIVE); // Edit
        assertEquals("Bea", text(R.id.et_1));
        assertEquals("UPDATE", text(R.id.btn_save_buyer));
        type(R.id.et_2, "Langford");
        click(R.id.btn_save_buyer);
        // Only the typed city changes; the sold value set by the seed is kept.
        waitUntil(() -> "Langford".equals(mine("buyers").get(1).get("city")));
        assertEquals("yes", mine("buyers").get(1).get("sold")); // Bea's Sold survives the edit

        // a new buyer after an edit is added, not written over the edited one
        waitUntil(() -> count(R.id.spinner_name) == 2);
        // The form was last used for an update, yet a new buyer must still be added as a third
        // row.
        click(R.id.btn_new_buyer);
        fill("Cal", "5550701", "cal@example.com");
        click(R.id.btn_save_buyer);
        waitUntil(() -> count(R.id.spinner_name) == 3);
        assertEquals(3, mine("buyers").size());
        assertEquals("Bea", mine("buyers").get(1).get("name"));

        // Deleting the second buyer asks for confirmation first; afterwards Cal moves up to index
        // 1.
        select(R.id.spinner_name, 1);
        click(R.id.tv_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_POSITIVE); // Delete
        answer("Are You Sure You want to Delete :", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> mine("buyers").size() == 2 && count(R.id.spinner_name) == 2);
        assertEquals("Cal", mine("buyers").get(1).get("name"));
    }

    // Uploads a file from Downloads, from the document library, from the camera and from the gallery
    @Test
    public void uploadDocumentsForABuyer() throws Exception {
        // The two upload_doc rows form the document library and are stored under the agent's
        // e-mail rather than a buyer's.
        seedBuyers();
        seed("upload_doc", "vname", "lease.pdf", "image", "https://upload.example/media/lease.pdf", "buyer_email", agent);
        seed("upload_doc", "vname", "rules.doc", "image", "https://upload.example/media/rules.doc", "buyer_email", agent);
        openBuyers(2);
        // Waits for the library to reach the local DocUploadDataBase before it is offered.
        waitUntil(() -> new DocUploadDataBase(app).getImages().size() == 2);
        select(R.id.spinner_name, 1);

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Only the PDF in Downloads may be offered; the .txt file in the same folder must be
        // skipped.
        Files.write(new File(downloads, "preapproval.pdf").toPath(), "%PDF ok".getBytes("UTF-8"));
        Files.write(new File(downloads, "photo.txt").toPath(), "no".getBytes("UTF-8"));
        uploadDialog(R.id.btn_upload);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.google_gridview);
        assertEquals(1, grid.getAdapter().getCount()); // the .txt is not offered
        // Clicking the single grid item uploads it, giving the first upload row.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture1).performClick();
        waitUntil(() -> mine("uploads").size() == 1);

        uploadDialog(R.id.txt_docLib);
        Dialog library = ShadowDialog.getLatestDialog();
        ListView docs = (ListView) library.findViewById(R.id.list_upload_docs);
        assertEquals(2, docs.getAdapter().getCount());
        // Uploading with no box ticked sends nothing, checked after waiting 600 ms.
        library.findViewById(R.id.upload_doc_popup).performClick(); // nothing ticked: nothing sent
        later(600);
        assertEquals(1, mine("uploads").size());
        ((CheckBox) docs.getAdapter().getView(1, null, docs).findViewById(R.id.check_doc)).setChecked(true);
        library.findViewById(R.id.upload_doc_popup).performClick();
        waitUntil(() -> mine("uploads").size() == 2);
        assertEquals("https://upload.example/media/rules.doc", mine("uploads").get(1).get("image"));
        waitToast("Document saved successfully!");

        uploadDialog(R.id.btn_camera);
        // The camera is started for a result with an output URI; the test writes a PNG at that
        // path and returns RESULT_OK with no data.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        writePng(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        waitUntil(() -> mine("uploads").size() == 3);

        uploadDialog(R.id.btn_gallery);
        // The gallery result instead carries the picked file's URI as its data.
        ShadowActivity.IntentForResult gallery = shadowOf(dashboard).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "id-card.png");
        writePng(picked);
        shadowOf(dashboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        waitUntil(() -> mine("uploads").size() == 4);

        // Every upload, whatever its source, is filed under the buyer selected at the start, the
        // second one.
        for (Map<String, String> upload : mine("uploads")) {
            assertEquals("bea@example.com", upload.get("buyer_email"));
        }
    }

    /**
     * Opens the upload chooser and clicks one of its options: Downloads, document library, camera
     * or gallery.
     */
    private void uploadDialog(int option) {
        click(R.id.btn_uploaddoc);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        waitUntil(() -> true);
    }

    // With no buyer yet a picked photo still uploads; a buyer's file downloads as it is
    @Test
    public void filesWithNoBuyerYet() throws Exception {
        // With no buyers at all, the gallery path still stores one upload.
        openBuyers(0);
        uploadDialog(R.id.btn_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(dashboard).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "id-card.png");
        writePng(picked);
        shadowOf(dashboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        waitUntil(() -> mine("uploads").size() == 1);

        // Builds the adapter directly, with one entry linking the local picture, so its download
        // button copies that file.
        ModelPdf pdf = new ModelPdf();
        pdf.setTitle("id-card.png");
        pdf.setLink(picked);
        GridView grid = new GridView(dashboard);
        new AdapterBuyersImageUpload(dashboard, new ArrayList<>(List.of(pdf)), null).getView(0, null, grid)
                .findViewById(R.id.download).performClick();
        assertEquals("Downloaded successfully !", ShadowToast.getTextOfLatestToast());
        // The copy named AimImage.png in external storage must match the picture byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "AimImage.png").toPath()));
    }

    @Test
    public void viewAndDeleteABuyersDocuments() throws Exception {
        seedBuyers();
        // Two uploads for the second buyer; vname holds a number, so the name the list shows comes
        // from the end of the link.
        seed("upload", "buyer_email", "bea@example.com", "image", "https://upload.example/media/offer.pdf", "vname", "1700000000");
        seed("upload", "buyer_email", "bea@example.com", "image", "https://upload.example/media/deed.doc", "vname", "1700000001");
        openBuyers(2);
        // The first buyer, selected by default, has no uploads, so no dialog with the document
        // list opens.
        click(R.id.btn_view_docs); // Bo has none: nothing opens
        settled();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.lv) != null));

        select(R.id.spinner_name, 1);
        click(R.id.btn_view_docs);
        Dialog dialog = docsDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv);
        waitUntil(dialog::isShowing);
        assertEquals(2, list.getAdapter().getCount());
        // deleting one keeps the other, though both carry the buyer's e-mail
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        // Delete removes only the clicked row and keeps the dialog open.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(dialog.isShowing());
        View left = list.getAdapter().getView(0, null, list);
        assertEquals("deed.doc", ((android.widget.TextView) left.findViewById(R.id.name)).getText().toString());
        // Deleting the last row closes the dialog and reports that nothing is left.
        left.findViewById(R.id.delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("No Documents to Show.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromBuyers() throws Exception {
        seedBuyers();
        openBuyers(2);
        // Starts a new buyer and leaves it half typed, so back asks whether to save.
        click(R.id.btn_new_buyer);
        type(R.id.et_1, "Half typed");
        dashboard.onBackPressed();
        // The negative answer discards: the form is cleared and the list of both buyers shows
        // again.
        answer("Do you want to Save Data?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(R.id.et_1));
        assertEquals(View.VISIBLE, view(R.id.ll_scroll).getVisibility());
        waitUntil(() -> count(R.id.spinner_name) == 2);

        // With the list showing, back asks to close the page instead, and yes returns to the HOME
        // fragment.
        dashboard.onBackPressed();
        answer("Do you want to close this page?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("HOME", currentTag());
    }
}
