package com.evlalor.sticker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.appscoopaimrealfocus.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.Backend;

import static org.junit.Assert.assertEquals;

/** CEO's Report, Help and Doc Upload. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest extends ClientsBase {

    // The report is computed by the server from what the other screens stored.
    @Test
    public void ceoReportShowsTheAgentsFigures() throws Exception {
        // The year is today's, so the goals seeded below match the year the report asks for.
        String year = "" + LocalDate.now().getYear();
        // This row carries the year targets: 40 sales and 200000 income at 5000 average
        // commission, which give the 2/40 and 10000/200000 read back below.
        seed("set_goals", "year", year, "month", "13", "totalsales", "40", "averagecommission", "5000",
                "projectedincome", "200000", "monthsales", "0");
        // The current month's row sets 4 sales for the month; at the 5000 commission above that is
        // the 20000 month goal.
        seed("set_goals", "year", year, "month", "" + LocalDate.now().getMonthValue(), "totalsales", "0",
                "averagecommission", "0", "projectedincome", "0", "monthsales", "4");
        // Two sales, Sam and Sue: the 2 of 2/40 and, at 5000 each, the 10000 of 10000/200000.
        seed("set_sales", "client_name", "Sam", "email", "sam@example.com");
        seed("set_sales", "client_name", "Sue", "email", "sue@example.com");
        // Only Sue's checklist is fully checked, so the checklist count reads 1 of the 2 sales.
        seed("set_checklist", "email", "sue@example.com", "field", "0,1,2,3,4,5,6,7,8,", "all_checked", "1");
        seed("set_listing", "sellers", "Lee", "email", "lee@example.com");
        seed("set_buyers", "name", "Bo", "abc", "A        30 Days");
        seed("set_buyers", "name", "Bea", "abc", "A        30 Days");
        // a buyer in category B is not a 30-day buyer
        seed("set_buyers", "name", "Ben", "abc", "B        60-90 Days");
        // One A lead and two C leads give 1 at 30 days, 0 at 60 to 90, 2 at 120 and 3 in total.
        seed("set_leads", "client_name", "L1", "select_lead", "A");
        seed("set_leads", "client_name", "L2", "select_lead", "C");
        seed("set_leads", "client_name", "L3", "select_lead", "C");

        drawer(R.id.business_at_glance, "CEO's Report");
        // The figures arrive after the screen is up, so wait until the month goal text is filled
        // before reading any of them.
        waitUntil(() -> text(R.id.txtMonthWdGoal).length() > 0);

        // Formatted in US English so the month name matches whatever the device locale is.
        String month = new SimpleDateFormat("MMMM", java.util.Locale.US).format(new Date());
        assertEquals(month + " -- 4 -- 20000", text(R.id.txtMonthWdGoal));
        assertEquals("2/40", text(R.id.tv_ytd_goal));
        assertEquals("10000/200000", text(R.id.tv_ytd_income));
        assertEquals("20000", text(R.id.tv_project_income)); // (1 listing + 2 buyers A + 1 lead A) * 5000
        assertEquals("1", text(R.id.tv_no_of_listing));
        assertEquals("2", text(R.id.tv_no_of_buyers));
        assertEquals("1", text(R.id.tv_30days_leadcount));
        assertEquals("0", text(R.id.tv_60_90days_leadcount));
        assertEquals("2", text(R.id.tv_120days_leadcount));
        assertEquals("3", text(R.id.tv_total_leads));
        assertEquals("1/2", text(R.id.tv_checklist_count));
    }

    // The report's back button and the device back both go Home.
    @Test
    public void ceoReportGoesBackHome() {
        tile(R.id.iv_business_at_glance, "CEO's Report");
        click(R.id.btn_back);
        assertEquals("Home", currentTag());

        // The drawer path reopens the report for the device back check.
        drawer(R.id.business_at_glance, "CEO's Report");
        dashboard.onBackPressed();
        // onBackPressed skips click's wait, so the test polls until Home is the current screen.
        waitUntil(() -> "Home".equals(currentTag()));
    }

    // Help: each tile plays the server's video for its topic.
    @Test
    public void helpTilesOpenTheirVideos() {
        drawer(R.id.help, "Help");
        click(R.id.iv_lead_page);
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda store the intent it polled; each nextStarted call
        // consumes one started intent, so the second wait sees only the buyer tile's.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("https://help.example/media/help-lead.mp4", started[0].getDataString());

        click(R.id.iv_buyer);
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals("https://help.example/media/help-buyers.mp4", started[0].getDataString());
    }

    // Doc Upload: pick documents from Downloads, upload them to the library, see the library.
    @Test
    public void docUploadAddsDownloadsToTheLibrary() throws Exception {
        DocUpload docUpload = drawer(R.id.mantras_doc_upload, "Doc Upload");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        click(R.id.btn_upload_doc);
        // With Downloads still empty, the button shows this toast instead of the picker.
        waitToast("No files found.");

        Files.write(new File(downloads, "offer.pdf").toPath(), "%PDF offer".getBytes("UTF-8"));
        Files.write(new File(downloads, "deed.doc").toPath(), "deed".getBytes("UTF-8"));
        Files.write(new File(downloads, "notes.txt").toPath(), "not a document".getBytes("UTF-8"));
        // On each round the picker lists both documents; tapping entry n-1 uploads one, and the
        // library grows to n.
        for (int n = 1; n <= 2; n++) {
            click(R.id.btn_upload_doc);
            Dialog picker = ShadowDialog.getLatestDialog();
            GridView grid = (GridView) picker.findViewById(R.id.google_gridview);
            assertEquals(2, grid.getAdapter().getCount()); // the .txt is left out
            grid.getAdapter().getView(n - 1, null, grid).findViewById(R.id.picture1).performClick();
            // The lambda needs an effectively final copy of n.
            int uploaded = n;
            ListView library = view(R.id.lv_doc_library);
            waitUntil(() -> library.getAdapter().getCount() == uploaded);
        }
        List<Map<String, String>> documents = Backend.rows("documents");
        assertEquals(2, documents.size());
        assertEquals(agent, documents.get(0).get("user_id"));
        assertEquals(agent, documents.get(0).get("buyer_email"));
        ListView library = view(R.id.lv_doc_library);
        String first = (String) library.getAdapter().getItem(0), second = (String) library.getAdapter().getItem(1);
        // A set of size 2 proves the two library entries differ; the next check then matches the
        // names in either order.
        assertEquals(2, java.util.Set.of(first, second).size());
        assertEquals(java.util.Set.of("offer.pdf", "deed.doc"), java.util.Set.of(first, second));

        // the Home tile opens the same library
        tile(R.id.iv_doc_upload, "Doc Upload");
        ListView again = view(R.id.lv_doc_library);
        assertEquals(2, again.getAdapter().getCount());
    }
}
