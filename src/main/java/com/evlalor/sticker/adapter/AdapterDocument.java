/*
 * Shows a grid of documents the user can pick for upload, one cell per ModelDocs, with a thumbnail
 * chosen from the title's extension and the title as its label. The constructor builds one Item
 * per document, and getView binds them to recycled cells the same way the document view adapter
 * does. A tap closes the DocUpload fragment's dialog and hands that document's image link to the
 * fragment's upload method, so the actual upload work is done by the fragment.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.fragment.DocUpload;
import com.evlalor.sticker.model.ModelDocs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/****
 * adapter for viewing documents to upload
 */
public final class AdapterDocument extends BaseAdapter {


    /**
     * Built once in the constructor in the same order as docs, so a cell's position indexes both
     * lists.
     */
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    private ArrayList<ModelDocs> docs;
    private Context context;
    private String email;
    private DocUploadDataBase docUploadDataBase;
    /**
     * Receives every tap: its dialog is dismissed and then its upload method is called.
     */
    private DocUpload docUpload;

    /*****
     * adapter called when user tries to view uploading docs
     */
    public AdapterDocument(Context context, ArrayList<ModelDocs> docs, String email, DocUpload docUpload) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.email = email;
        this.docUpload = docUpload;
        docUploadDataBase = DocUploadDataBase.getInstance(context);
        this.docs = docs;
        for (int i = 0; i < docs.size(); i++) {
            mItems.add(new Item(docs.get(i).getTitle(), docs.get(i).getLink()));
        }

    }


    /**
     * Same behaviour as the formatter in the document view adapter: default zone and locale, with
     * a new formatter for each call.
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        ImageView picture;
        TextView name;

        // Inflates viewdoc_upload only for a new cell and caches picture1 and text1 as tags under
        // their own ids for reuse.
        if (v == null) {
            v = mInflater.inflate(R.layout.viewdoc_upload, viewGroup, false);
            v.setTag(R.id.picture1, v.findViewById(R.id.picture1));
            v.setTag(R.id.text1, v.findViewById(R.id.text1));
        }

        picture = (ImageView) v.getTag(R.id.picture1);
        name = (TextView) v.getTag(R.id.text1);

        Item item = getItem(i);

        // The extension test is a case-sensitive substring check with images checked first; names
        // that match nothing get the same icon as Word files.
        if (item.name.contains(".jpg") || item.name.contains(".jpeg") || item.name.contains(".png")) {
            Picasso.with(context).load(item.path).into(picture);
        } else if (item.name.contains(".pdf")) {
            picture.setImageResource(R.mipmap.pdf);
        } else if (item.name.contains(".docx") || item.name.contains(".doc")) {
            picture.setImageResource(R.mipmap.dox);
        } else {
            picture.setImageResource(R.mipmap.dox);
        }

        // Re-attached on each bind so that the captured i follows the cell's current position.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docUpload.dismissDialog();
                // Uploads the document's image link, not the link used for the thumbnail, and runs
                // after the dialog has been dismissed.
                docUpload.uploadFileToServer(docs.get(i).getImgLink());
            }
        });

        name.setText(item.name);

        return v;
    }


    /**
     * Pairs each title with its thumbnail source and is read only by getView.
     */
    private static class Item {
        public final String name;
        /**
         * path is a String, which Picasso reads as a path or URI.
         */
        public final String path;

        Item(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }
}
