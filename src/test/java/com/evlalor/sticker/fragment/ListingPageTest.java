/*
 * Exercises the Listings Page and the showing tracker it opens, using seeded rows on the stubbed
 * backend. Each test seeds rows with seed, opens the page through openListings, and waits until
 * the listing spinner holds the seeded count before reading anything, since the form fills only
 * after loading. It then drives views by id and checks both the screen and the backend rows
 * returned by mine. Tests that stop the backend start it again in a finally block.
 */
package com.evlalor.sticker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.DocUploadDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listings Page and its Showing Tracker. */
@RunWith(RobolectricTestRunner.class)
public class ListingPageTest extends ClientsBase {

    /** Two listings, Lee's and Lou's; returns their ids. */
    private String[] seedListings() throws Exception {
        // Each seed call yields the stored row's id, so index 0 holds the first listing's id and
        // index 1 the second's. Later tests compare these ids with saved showings and with the
        // listing id kept in the preferences. The first listing is unsold and the second sold.
        return new String[]{
                seed("set_listing", "client_name", "Lee", "sellers", "Lee", "email", "lee@example.com", "address", "10 Elm St",
                        "cell_work", "5550201", "phone", "5550202", "price", "450000", "sold", "no", "l_phone", "5550203",
                        "notes", "corner lot"),
                seed("set_listing", "client_name", "Lou", "sellers", "Lou", "email", "lou@example.com", "address", "20 Oak St",
                        "cell_work", "5550301", "phone", "5550302", "price", "520000", "sold", "yes", "l_phone", "5550303",
                        "notes", "pool")};
    }

    /**
     * Opens the page from the drawer and blocks until the listing spinner lists exactly count
     * entries. Callers pass the number they seeded, so no check reads the form before the listings
     * arrive.
     */
    private ListingPage openListings(int count) {
        ListingPage page = drawer(R.id.listing_page, "Listings Page");
        waitUntil(() -> count(R.id.spinner_1) == count);
        return page;
    }

    @Test
    public void browseListings() throws Exception {
        seedListings();
        seed("set_listing", "sellers", "", "email", "nobody@example.com"); // no seller: not listed
        // Waiting for 2 rather than 3 is what proves the seller-less row stays out of the spinner.
        openListings(2);
        // Index 1 selects the second listing, and the linked spinners and fields follow it. The
        // listing phone shown is its l_phone value, not its phone value.
        select(R.id.spinner_1, 1);
        assertEquals("lou@example.com", selected(R.id.spinner_emailList));
        assertEquals("20 Oak St", selected(R.id.spinner_2));
        assertEquals("520000", text(R.id.tv_price_list));
        assertEquals("5550303", text(R.id.tv_phone_no));
        // The stored sold value is lower case and the spinner shows it capitalised, so this also
        // checks the mapping.
        assertEquals("Yes", selected(R.id.spinner_sold));
        assertEquals("pool", text(R.id.listing_notes1));

        // The price list's starting visibility is recorded rather than assumed, so the check holds
        // whatever state the layout starts in. Two clicks on its header must flip it and then
        // restore it.
        boolean open = view(R.id.ll_pricelist).isShown();
        click(R.id.txt_pc);
        assertNotEquals(open, view(R.id.ll_pricelist).isShown());
        click(R.id.txt_pc);
        assertEquals(open, view(R.id.ll_pricelist).isShown());
    }

    @Test
    public void contactASeller() throws Exception {
        seedListings();
        openListings(2);
        select(R.id.spinner_1, 1);
        touch(R.id.tv_phone_no);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        // Answering positive dials: the intent data is tel: plus the selected listing's l_phone.
        assertEquals("tel:5550303", nextStarted().getDataString());
        touch(R.id.tv_phone_no); // again within 900 ms: no second call
        answer("How Would you like to Contact?", AlertDialog.BUTTON_POSITIVE);
        // No activity starts on the repeat touch, so the page drops a second contact made inside
        // its guard window.
        assertEquals(null, nextStarted());
        // Advancing the clock by 1000 ms moves past that window, so the next touches act again.
        later(1000);
        touch(R.id.spinner_phone);
        answer("How Would you like to Contact?", AlertDialog.BUTTON_NEGATIVE);
        // The negative answer sends a text, and it uses the phone field rather than l_phone. That
        // is why the two seeded numbers differ.
        assertEquals("smsto:5550302", nextStarted().getDataString());
        later(1000);
        touch(R.id.spinner_emailList);
        // The email spinner starts a chooser. The wrapped intent under EXTRA_INTENT carries the
        // address as the scheme-specific part of its data URI.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lou@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void addListings() {
        openListings(0);
        click(R.id.btn_save); // not in the form yet
        assertEquals("Choose Edit to update values..", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_new_entry);
        type(R.id.etext_1, "Lee");
        type(R.id.etext_2, "10 Elm St");
        type(R.id.etext_4, "5550202");
        // An address without an at sign is typed on purpose. The save below must fail with the
        // invalid-email toast and keep the form filled for the retry.
        type(R.id.etext_5, "lee-at-example.com");
        type(R.id.et_list_price, "450000");
        click(R.id.tv_list_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May. The listing stores it as 05/17/24,
        // as checked below.
        picker.updateDate(2024, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Index 1 of the sold spinner stores yes, while the second listing keeps its default and
        // stores no.
        select(R.id.spinnerSold, 1);
        type(R.id.listing_notes2, "corner lot");
        click(R.id.btn_save);
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
        type(R.id.etext_5, "lee@example.com");
        click(R.id.btn_save);
        // The spinner reaching one entry confirms the save reached the backend and the page
        // reloaded, before the toast is read.
        waitUntil(() -> count(R.id.spinner_1) == 1);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        // The second listing fills only name and email, so a save needs neither address, phone,
        // price nor date.
        click(R.id.btn_new_entry);
        type(R.id.etext_1, "Lou");
        type(R.id.etext_5, "lou@example.com");
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spinner_1) == 2);

        // The checks expect the rows in save order: index 0 is the first listing saved, index 1
        // the second.
        List<Map<String, String>> listings = mine("listings");
        assertEquals(2, listings.size());
        Map<String, String> lee = listings.get(0);
        assertEquals("Lee", lee.get("sellers"));
        assertEquals("10 Elm St", lee.get("address"));
        assertEquals("450000", lee.get("price"));
        assertEquals("05/17/24", lee.get("date"));
        assertEquals("yes", lee.get("sold"));
        assertEquals("corner lot", lee.get("notes"));
        assertEquals("Lou", listings.get(1).get("sellers"));
        assertEquals("no", listings.get(1).get("sold"));
    }

    @Test
    public void editAndDeleteAListing() throws Exception {
        // With no listings loaded, Edit must raise no choice dialog.
        openListings(0);
        click(R.id.btn_edit); // nothing to edit: nothing happens
        assertTrue(noQuestion());

        // The listings are seeded after the empty page was shown, so openListings runs again to
        // reload them.
        String[] ids = seedListings();
        openListings(2);
        select(R.id.spinner_1, 1);
        click(R.id.btn_edit);
        // In this dialog the negative button edits and the positive deletes. Editing refills the
        // form from the selected listing.
        answer("Choose option to perform :", AlertDialog.BUTTON_NEGATIVE); // Edit
        assertEquals("Lou", text(R.id.etext_1));
        assertEquals("Update", text(R.id.btn_save));
        type(R.id.et_list_price, "515000");
        click(R.id.btn_save);
        // Only the price changes. The sold flag of the updated row is checked to show that
        // untouched fields are written back, not reset.
        waitUntil(() -> "515000".equals(mine("listings").get(1).get("price")));
        assertEquals("yes", mine("listings").get(1).get("sold"));
        // the listing just worked on comes first
        waitUntil(() -> count(R.id.spinner_1) == 2 && "Lou".equals(selected(R.id.spinner_1)));
        // The preferences keep the id of the listing last worked on, and the spinner lists that
        // listing first after reload.
        assertEquals(ids[1], prefs().getListingId());

        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_POSITIVE); // Delete
        // Delete asks a second confirmation, and both positive answers are needed before the row
        // goes.
        answer("Are You Sure You want to Delete :", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> mine("listings").size() == 1 && count(R.id.spinner_1) == 1);
        assertEquals("Lee", mine("listings").get(0).get("sellers"));
    }

    // Uploads from the camera, from the gallery, a file from Downloads and from the document library
    @Test
    public void uploadDocumentsForAListing() throws Exception {
        seedListings();
        // Two library documents belong to this agent, and the library dialog later lists exactly
        // these two.
        seed("upload_doc", "vname", "lease.pdf", "image", "http://upload.example/media/lease.pdf", "buyer_email", agent);
        seed("upload_doc", "vname", "rules.doc", "image", "http://upload.example/media/rules.doc", "buyer_email", agent);
        openListings(2);
        // Waits until both library rows are in the local DocUploadDataBase, since the dialog
        // opened below expects two.
        waitUntil(() -> new DocUploadDataBase(app).getImages().size() == 2); // Dashboard.updateList
        // Every upload in this test goes to the second listing, which the final loop checks
        // through buyer_email.
        select(R.id.spinner_1, 1);

        // the document library: nothing ticked uploads nothing, then both
        uploadDialog(R.id.txt_docLib);
        Dialog library = ShadowDialog.getLatestDialog();
        ListView docs = (ListView) library.findViewById(R.id.list_upload_docs);
        assertEquals(2, docs.getAdapter().getCount());
        // Pressing upload with nothing ticked must post nothing. later(600) lets any pending work
        // run before the empty uploads table is read.
        library.findViewById(R.id.upload_doc_popup).performClick();
        later(600);
        assertEquals(0, mine("uploads").size());
        for (int i = 0; i < 2; i++) {
            ((CheckBox) docs.getAdapter().getView(i, null, docs).findViewById(R.id.check_doc)).setChecked(true);
        }
        library.findViewById(R.id.upload_doc_popup).performClick();
        // Each poll advances the clock 100 ms so timed work can finish. The two rows must arrive
        // in the order the documents are listed.
        waitUntil(() -> {
            later(100);
            return mine("uploads").size() == 2;
        });
        assertEquals("http://upload.example/media/lease.pdf", mine("uploads").get(0).get("image"));
        assertEquals("http://upload.example/media/rules.doc", mine("uploads").get(1).get("image"));

        // a document from Downloads
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A file is written to the public Downloads folder so the grid opened by btn_upload has a
        // first cell to pick.
        Files.write(new File(downloads, "offer.pdf").toPath(), "%PDF offer".getBytes("UTF-8"));
        uploadDialog(R.id.btn_upload);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.google_gridview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture1).performClick();
        waitUntil(() -> mine("uploads").size() == 3);
        // Only the extension of the stored link is checked, since the page picks the uploaded
        // name.
        assertTrue(mine("uploads").get(2).get("image").endsWith(".pdf"));

        // a photo from the camera, then one from the gallery
        uploadDialog(R.id.btn_camera);
        // Robolectric records the camera intent instead of starting it. The test writes a PNG at
        // the EXTRA_OUTPUT uri and then delivers RESULT_OK with no data, so the page must read the
        // photo from that uri.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(photo.getPath()));
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The result opens a preview dialog, and its upload action posts the photo.
        uploadPreview();
        waitUntil(() -> mine("uploads").size() == 4);

        uploadDialog(R.id.btn_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "kitchen.png");
        writePng(picked);
        // Unlike the camera result, the gallery result carries the picked file's uri as its data.
        shadowOf(dashboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        uploadPreview();
        waitUntil(() -> mine("uploads").size() == 5);
        assertTrue(mine("uploads").get(4).get("image").endsWith(".png"));

        // Uploads from all four sources are tied to the selected listing's email.
        for (Map<String, String> upload : mine("uploads")) {
            assertEquals("lou@example.com", upload.get("buyer_email"));
        }
    }

    /**
     * Opens the upload chooser and presses one option. The waitUntil with a condition that is
     * already true lets pending work settle before the caller reads the next dialog.
     */
    private void uploadDialog(int option) {
        click(R.id.btn_upload_doc);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(option).performClick();
        waitUntil(() -> true);
    }

    /**
     * Presses upload on the latest dialog, which must be the preview that a camera or gallery
     * result opens.
     */
    private void uploadPreview() {
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.tv_upload).performClick();
        waitUntil(() -> true);
    }

    // A failed upload closes its dialog and says so
    @Test
    public void aFailedUploadIsTold() throws Exception {
        seedListings();
        ListingPage page = openListings(2);
        // uploadDocs is called directly while the backend is down. The finally block restarts the
        // backend so a failing assert cannot leave later tests without it.
        Backend.stop();
        try {
            page.uploadDocs();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog captured right after the call must close on failure. Only the
            // opening of the toast text is fixed.
            waitUntil(() -> !progress.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Occurred while uploading"));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void viewAndDeleteAListingsDocuments() throws Exception {
        seedListings();
        // Both documents carry the same vname value and belong to the second listing. The delete
        // below must remove only the pressed one.
        seed("upload", "buyer_email", "lou@example.com", "image", "http://upload.example/media/plan.pdf", "vname", "1700000000");
        seed("upload", "buyer_email", "lou@example.com", "image", "http://upload.example/media/permit.doc", "vname", "1700000000");
        openListings(2);
        click(R.id.btn_view_docs); // Lee has none
        waitToast("No Documents to Show.");

        select(R.id.spinner_1, 1);
        click(R.id.btn_view_docs);
        Dialog dialog = docsDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv);
        waitUntil(dialog::isShowing);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The row shows the file name from the end of the stored link, not the whole link.
        assertEquals("plan.pdf", ((android.widget.TextView) first.findViewById(R.id.name)).getText().toString());
        // Pressing the picture opens the link in a viewer intent and also dismisses the dialog.
        first.findViewById(R.id.picture).performClick();
        assertEquals("http://upload.example/media/plan.pdf", nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        click(R.id.btn_view_docs);
        waitUntil(dialog::isShowing);
        // Deleting row 0 shrinks the adapter at once and records that row's id in DeletedImageDb.
        // Reopening the dialog then still shows one document.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(DeletedImageDb.getInstance(app).getDeletedImageList().contains(mine("uploads").get(0).get("id")));
        // the other document, uploaded in the same second, stays
        click(R.id.btn_view_docs);
        waitUntil(() -> dialog.isShowing() && list.getAdapter().getCount() == 1);
        View left = list.getAdapter().getView(0, null, list);
        assertEquals("permit.doc", ((android.widget.TextView) left.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void showingTrackerOfAListing() throws Exception {
        String[] ids = seedListings();
        // A showing for the first listing is seeded so the tracker, opened for the second, can
        // prove it filters by listing_id.
        seed("set_showing_tracker", "listing_id", ids[0], "realtor_name", "Other listing's realtor", "r_email", "o@example.com");
        openListings(2);
        select(R.id.spinner_1, 1);
        click(R.id.btn_new_leads);
        shown("ShowingTracker");
        assertEquals("lou@example.com", text(R.id.tv_listing_email));
        // The realtor spinner gets its adapter only once loading ends, so its zero count is read
        // after that.
        waitUntil(() -> ((android.widget.Spinner) view(R.id.spinner_realtor)).getAdapter() != null);
        assertEquals(0, count(R.id.spinner_realtor)); // the other listing's showing is not here
        click(R.id.btn_edit); // nothing to edit yet
        assertEquals("No data to display", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_new_showing);
        type(R.id.et_realtor_name, "Rita Realtor");
        type(R.id.et_company, "Acme Realty");
        type(R.id.et_phone, "5550401");
        type(R.id.et_feedback, "liked the kitchen");
        type(R.id.et_r_email, "rita-at-acme");
        click(R.id.btn_save);
        // The bad email is refused before any date is chosen.
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_r_email, "rita@acme.example.com");
        click(R.id.tv_new_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June with zero-based months, so the showing stores 06/03/24.
        picker.updateDate(2024, 5, 3);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        select(R.id.spinner_conf, 1);
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spinner_realtor) == 1);

        click(R.id.btn_new_showing);
        type(R.id.et_realtor_name, "Rob Realtor");
        type(R.id.et_r_email, "rob@homes.example.com");
        click(R.id.btn_save);
        waitUntil(() -> count(R.id.spinner_realtor) == 2);

        List<Map<String, String>> showings = mine("showings");
        // There are three rows: the seeded showing for the other listing at index 0, then the two
        // saved here in order. Index 1 is therefore the first realtor saved.
        assertEquals(3, showings.size());
        Map<String, String> rita = showings.get(1);
        assertEquals(ids[1], rita.get("listing_id"));
        assertEquals("Acme Realty", rita.get("real_estate_company"));
        assertEquals("06/03/24", rita.get("showing_date"));
        assertEquals("Yes", rita.get("conf"));
        // The email column holds the listing's email, not the realtor's.
        assertEquals("lou@example.com", rita.get("email"));

        // the last saved comes first; pick Rita and edit her feedback
        assertEquals("Rob Realtor", selected(R.id.spinner_realtor));
        // Index 1 is the older showing, because the newest is listed first.
        select(R.id.spinner_realtor, 1);
        assertEquals("Acme Realty", text(R.id.tv_company));
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Rita Realtor", text(R.id.et_realtor_name));
        type(R.id.et_feedback, "making an offer");
        click(R.id.btn_save);
        // The new feedback appears on backend row 1, so the update rewrote that showing rather
        // than adding one.
        waitUntil(() -> "making an offer".equals(mine("showings").get(1).get("feedback")));

        // After the update the edited showing is selected again, so the Delete below acts on it.
        waitUntil(() -> "Rita Realtor".equals(selected(R.id.spinner_realtor)));
        click(R.id.btn_edit);
        answer("Choose option to perform :", AlertDialog.BUTTON_POSITIVE);
        answer("Are You Sure You want to Delete :", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> count(R.id.spinner_realtor) == 1);
        assertEquals("Rob Realtor", selected(R.id.spinner_realtor));
        // Only the deleted showing is gone; the other listing's showing and the remaining one
        // stay.
        assertEquals(2, mine("showings").size());

        // back: the Listings Page, with this listing first
        dashboard.onBackPressed();
        // Back from the tracker returns to the Listings Page without asking, with the tracker's
        // listing selected first.
        shown("Listings Page");
        waitUntil(() -> count(R.id.spinner_1) == 2);
        assertEquals("Lou", selected(R.id.spinner_1));
    }

    @Test
    public void backFromTheListingsPage() throws Exception {
        seedListings();
        openListings(2);
        dashboard.onBackPressed();
        // The negative answer keeps the page, and the positive answer closes it to HOME.
        answer("Do you want to close this page?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Listings Page", currentTag());
        dashboard.onBackPressed();
        answer("Do you want to close this page?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("HOME", currentTag());
    }
}
