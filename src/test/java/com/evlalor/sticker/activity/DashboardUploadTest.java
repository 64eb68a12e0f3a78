/*
 * Exercises the document path end to end against the Backend stub. A file written to the app cache
 * is uploaded through Dashboard, and the stub's media and documents rows are checked. Two
 * updateList runs must then leave a single entry in DocUploadDataBase and send the refresh
 * broadcast. The second test clicks a cell built by AdapterDocView, expects an uploads row that
 * links the stored media URL to the buyer email, then stops the stub so that uploadDocs fails and
 * a toast reports it. Requests run asynchronously, so each step polls with waitUntil instead of
 * asserting at once.
 */
package com.evlalor.sticker.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.android.volley.Request;
import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.adapter.AdapterDocView;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.model.ModelPdf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document library: a multipart upload from Dashboard, then Dashboard.updateList into DocUploadDataBase. */
@RunWith(RobolectricTestRunner.class)
public class DashboardUploadTest extends TestSupport {

    @Test
    public void uploadedDocumentIsKeptOnceInTheLibrary() throws Exception {
        freshApp();
        Application app = RuntimeEnvironment.getApplication();
        Dashboard dashboard = openDashboard("agent@example.com");

        File file = new File(app.getCacheDir(), "contract.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 contract".getBytes("UTF-8"));
        }
        // The upload goes through the request queue, so the reads below wait until the stub holds
        // exactly one documents row.
        dashboard.hitUploadFileApiRequest(file, "file", "client@example.com", "upload_doc");
        waitUntil(() -> Backend.rows("documents").size() == 1);

        Map<String, String> media = Backend.rows("media").get(0);
        Map<String, String> document = Backend.rows("documents").get(0);
        assertEquals("contract.pdf", media.get("file_name"));
        // The document row must point at the URL that the media upload produced, which ties the
        // two stub tables together.
        assertEquals(media.get("file_url"), document.get("image"));
        assertEquals("agent@example.com", document.get("user_id"));

        // updateList adds every document again on each run: the library keeps it once.
        AtomicInteger listed = new AtomicInteger();
        // Counting finished requests whose body carries rule=get_upload_file shows when both
        // updateList calls are done. A body that cannot be decoded is turned into an
        // AssertionError.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener((Request<Object> request) -> {
            try {
                if (new String(request.getBody(), "UTF-8").contains("rule=get_upload_file")) {
                    listed.incrementAndGet();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        dashboard.updateList();
        dashboard.updateList();
        waitUntil(() -> listed.get() == 2);

        ArrayList<MyImage> library = DocUploadDataBase.getInstance(app).getImages();
        // Two list runs over one stored document must leave a size of 1, so the database drops the
        // repeat.
        assertEquals(1, library.size());
        assertEquals("contract.pdf", library.get(0).getTitle());
        assertEquals(media.get("file_url"), library.get(0).getPath());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> "com.appslive.doc_upload_refresh".equals(i.getAction())));
    }

    @Test
    public void aTappedDocumentIsSentAndAFailedUploadIsTold() throws Exception {
        freshApp();
        Dashboard dashboard = openDashboard("agent@example.com");
        File file = new File(dashboard.getCacheDir(), "deed.pdf");
        Files.write(file.toPath(), "%PDF-1.4 deed".getBytes("UTF-8"));
        ModelPdf pdf = new ModelPdf();
        pdf.setTitle("deed.pdf");
        pdf.setImgLink(file.getAbsolutePath());
        // A real GridView parent lets the adapter inflate position 0, and clicking its
        // R.id.picture view sends the deed file for the client email.
        new AdapterDocView(dashboard, new ArrayList<>(List.of(pdf)), "client@example.com")
                .getView(0, null, new GridView(dashboard)).findViewById(R.id.picture).performClick();
        waitUntil(() -> Backend.rows("uploads").size() == 1);
        assertEquals(Backend.rows("media").get(0).get("file_url"), Backend.rows("uploads").get(0).get("image"));
        assertEquals("client@example.com", Backend.rows("uploads").get(0).get("buyer_email"));

        // With the stub stopped, the next upload fails. The finally block restarts it so later
        // tests still have a running backend.
        Backend.stop();
        try {
            dashboard.uploadDocs("https://upload.example/media/deed.pdf", "client@example.com", "upload");
            Dialog progress = ShadowDialog.getLatestDialog();
            // The latest dialog is taken as the upload's progress dialog. Once it closes, the
            // failure has been handled and the toast can be read.
            waitUntil(() -> !progress.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Occurred while uploading"));
        } finally {
            Backend.start();
        }
    }
}
