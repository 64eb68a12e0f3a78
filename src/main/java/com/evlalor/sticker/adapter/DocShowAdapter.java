/*
 * Lists documents as rows, each showing a thumbnail or type icon with its name, and hands a tapped
 * document to a Buyers fragment for upload. Display reads only the Item records built in the
 * constructor, but the click handler goes back to docs by the same position to get the file to
 * send. So docs must still hold an entry at every shown position, in the original order. A tap
 * first starts the upload through buyers, then closes the local-docs dialog.
 */
package com.evlalor.sticker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.fragment.Buyers;
import com.evlalor.sticker.model.ModelPdf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Titles and links are copied into mItems once in the constructor, so the count and labels ignore
 * later changes to docs, while clicks still read docs by position.
 */
public final class DocShowAdapter extends BaseAdapter {
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    private Context context;
    ProgressDialog pDialog;
    private String email;
    private ArrayList<ModelPdf> docs;
    StringTokenizer tokens;
    String first;
    String file_1, uploadedFileName;
    private Buyers buyers;
    private UploadFileDatabase uploadFileDatabase;

    public DocShowAdapter(Context context, ArrayList<ModelPdf> docs, Buyers buyers) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        uploadFileDatabase = UploadFileDatabase.getInstance(context);
        this.docs=docs;
        this.buyers = buyers;
        for (int i = 0; i < docs.size(); i++) {
            mItems.add(new Item(docs.get(i).getTitle(), docs.get(i).getLink()));
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern. Both the formatter and
     * Calendar.getInstance take the device's default locale and time zone, so the same input can
     * print differently on different devices. A new formatter is built on each call.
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
        // Child views are looked up only when a row is first inflated. They are stored as tags
        // keyed by their own ids, so recycled rows skip findViewById.
        if (v == null) {
            v = mInflater.inflate(R.layout.viewdoc_upload, viewGroup, false);
            v.setTag(R.id.picture1, v.findViewById(R.id.picture1));
            v.setTag(R.id.text1, v.findViewById(R.id.text1));
        }

        ImageView picture = (ImageView) v.getTag(R.id.picture1);
        TextView name = (TextView) v.getTag(R.id.text1);

        Item item = getItem(i);
        // Matching is by substring anywhere in the name and checks images first; a name matching
        // no branch gets the document icon.
        if (item.name.contains(".jpg") || item.name.contains(".jpeg") || item.name.contains(".png")) {
            // Picasso loads the Item's File into the ImageView in the background. A new request on
            // a recycled view replaces that view's earlier one.
            Picasso.with(context).load(item.file).into(picture);
        } else if (item.name.contains(".pdf")) {
            picture.setImageResource(R.mipmap.pdf);
        } else if (item.name.contains(".docx") || item.name.contains(".doc")) {
            picture.setImageResource(R.mipmap.dox);
        } else {
            picture.setImageResource(R.mipmap.dox);
        }

        // Each bind sets a new listener, replacing the one a recycled row had, so a tap always
        // acts on the row's current position i.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // docs.get(i) throws if docs has shrunk below this position since the adapter was
                // built.
                buyers.uploadFileToServer(docs.get(i).getFile());
                buyers.dismissLocalDocsDialog();
            }
        });
        name.setText(item.name);
        return v;
    }

    /**
     * Holds the display name and file captured for one row at construction.
     */
    private static class Item {
        public final String name;
        public final File file;

        Item(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }
}
