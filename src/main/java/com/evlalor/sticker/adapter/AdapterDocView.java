/*
 * Shows a grid of documents, one cell per ModelPdf, with a thumbnail picked from the title's
 * extension and the title as its label. The constructor copies each document into an Item once,
 * and getView binds those Items to recycled cells. Tapping a thumbnail first stores an upload
 * record in the local database and then asks the hosting Dashboard to upload the file at the
 * document's image link. uploadDocs is separate from the grid: it posts a fixed form to a server
 * while a progress dialog is shown.
 */
package com.evlalor.sticker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.apicall.AppController;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.model.ModelPdf;
import com.evlalor.sticker.model.ModelUploadFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/*** adapter for viewing documents
 *
 */
public final class AdapterDocView extends BaseAdapter {


    /**
     * Filled only in the constructor, so its size, which getCount returns, stays fixed for the
     * adapter's life.
     */
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    /**
     * Read by position in the click handler for the image link and title that get recorded and
     * uploaded.
     */
    private ArrayList<ModelPdf> docs;
    private Context context;
    private String email;
    /**
     * Written on every thumbnail tap, before the upload request is started.
     */
    private UploadFileDatabase uploadFileDatabase;

    /**
     * Rows are built once here, in list order, so position i in mItems matches index i in
     * docs, which the click handler relies on. The list is kept by reference, so later
     * changes to it alter what a click records but not the rows shown.
     */
    public AdapterDocView(Context context, ArrayList<ModelPdf> docs, String email) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.email = email;
        uploadFileDatabase = UploadFileDatabase.getInstance(context);
        this.docs = docs;
        for (int i = 0; i < docs.size(); i++) {
            mItems.add(new Item(docs.get(i).getTitle(), docs.get(i).getLink()));
        }

    }
    /**
     * uploadDocs declares a local dialog with the same name, so that method never assigns this
     * field.
     */
    ProgressDialog pDialog;

    /**
     * Formats epoch milliseconds with the given pattern in the device's default zone; for example,
     * 0 with "yyyy-MM-dd" gives 1970-01-01 in UTC but 1969-12-31 in a zone behind UTC. A new
     * SimpleDateFormat is made per call because that class is not thread-safe.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids are only stable while mItems does not change.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        ImageView picture;
        TextView name;

        // Inflates only when no recycled cell is given; the child views are stored as tags keyed
        // by their own ids, so later binds skip findViewById.
        if (v == null) {
            v = mInflater.inflate(R.layout.grid_item_boards, viewGroup, false);
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            // The label's id comes from the support design library's R rather than the app's, so
            // the layout must use that id.
            v.setTag(android.support.design.R.id.text, v.findViewById(android.support.design.R.id.text));
        }

        picture = (ImageView) v.getTag(R.id.picture);
        name = (TextView) v.getTag(android.support.design.R.id.text);

        Item item = getItem(i);

        // Matching uses contains and is case-sensitive, and the image test runs first:
        // "scan.pdf.png" gets a Picasso thumbnail, while "PHOTO.JPG" matches no branch and falls
        // to the document icon, as any unknown extension does.
        if (item.name.contains(".jpg") || item.name.contains(".jpeg") || item.name.contains(".png")) {
            // The Item holds a File, so Picasso decodes the image from local storage into the
            // cell.
            Picasso.with(context).load(item.file).into(picture);
        } else if (item.name.contains(".pdf")) {
            picture.setImageResource(R.mipmap.pdf);
        } else if (item.name.contains(".docx") || item.name.contains(".doc")) {
            picture.setImageResource(R.mipmap.dox);
        } else {
            picture.setImageResource(R.mipmap.dox);
        }

        // A new listener is attached on every bind and replaces the one from the cell's previous
        // position, so the captured i always matches the row shown.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelUploadFile uploadFile = new ModelUploadFile();
                Calendar calendar= Calendar.getInstance();
                uploadFile.setTimeStamp("" + calendar.getTimeInMillis());
                uploadFile.setPath(docs.get(i).getImgLink());
                // The title is stored as the record's user id, and the path comes from getImgLink,
                // not from the getLink used for the thumbnail.
                uploadFile.setUserId(docs.get(i).getTitle());
                uploadFile.setEmailId(email);
                // The next step casts context to Dashboard, so this adapter must be created with
                // that activity as its context or a tap throws ClassCastException.
                uploadFileDatabase.insertDetails(context, uploadFile);
                ((Dashboard) context).hitUploadFileApiRequest(new File(docs.get(i).getImgLink()), "file", email, "upload");
            }
        });

        name.setText(item.name);

        return v;
    }


    /*****
     * Function to upload new docs
     */
    public void uploadDocs(final String base64Image_) {
        // A local, non-cancelable dialog that stays up until one of the two listeners below
        // cancels it.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setMessage("Uploading file...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://uploads.example/api/functionapi.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                // The success toast appears for any response the server returns; its content is
                // only logged.
                pDialog.cancel();
                Toast.makeText(context, "Document saved successfully!", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the dialog is closed and nothing else happens.
                pDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the timestamp is taken when
                // the request is sent, not when uploadDocs is called.
                Map<String, String> params = new HashMap<>();
                try {
                    // Seconds since the epoch, so 1,700,000,000,123 ms becomes 1700000000; vname
                    // and date both get this same value, and the fixed values below are used only
                    // if this throws.
                    Long tsLong = System.currentTimeMillis() / 1000;
                    params.put("vname", "" + tsLong.toString());
                    params.put("date", "" + tsLong.toString());
                } catch (Exception e) {
                    params.put("vname", "11213434434");
                    params.put("date", "01/06/2016");
                }
                params.put("text", "text");
                params.put("audio", "audio");
                params.put("vedio", "video");
                params.put("device_type", "2");
                params.put("rule", "upload");
                Log.e("params", "" + params.toString());
                return params;

            }
        };
        // The request runs asynchronously on the shared queue, so uploadDocs returns while the
        // dialog is still showing.
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * file is a File, so Picasso loads the image from local storage.
     */
    private static class Item {
        public final String name;
        public final File file;

        Item(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }

    String uploadedFileName;
    StringTokenizer tokens;
    String first;
    String file_1;
}
