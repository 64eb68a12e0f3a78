/*
 * Lists uploadable documents, one row per ModelPdf with an icon and its title, and hands a tapped
 * row's file to ListingPage for upload. The constructor snapshots titles and link files into Item
 * rows. getView reuses inflated views through cached tags and picks the icon from the name. A
 * thumbnail tap reads the docs list again and calls ListingPage.uploadFileToServer.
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
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.fragment.ListingPage;
import com.evlalor.sticker.model.ModelPdf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AdapterDoc extends BaseAdapter {

    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    private Context context;
    private UploadFileDatabase uploadFileDatabase;
    private ArrayList<ModelPdf> docs;
    private String email;
    private ListingPage listingPage;

    public AdapterDoc(Context context, ArrayList<ModelPdf> docs, String email,ListingPage listingPage) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.email = email;
        this.listingPage = listingPage;
        this.uploadFileDatabase = UploadFileDatabase.getInstance(context);
        this.docs = docs;
        // Names and link files are copied once here, but the click handler reads docs
        // when tapped. Both must keep the same order and size for the row and its upload to match.
        for (int i = 0; i < docs.size(); i++) {
            mItems.add(new Item(docs.get(i).getTitle(), docs.get(i).getLink()));

        }
    }

    /**
     * Builds a new formatter for each call and uses the default time zone; getDate(90000, "ss")
     * returns "30", the seconds part of 90 seconds.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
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
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup container) {
        // The two child widgets are stored as tags under their own ids on first inflation, so
        // recycled views skip findViewById.
        if (v == null) {
            v = mInflater.inflate(R.layout.viewdoc_upload, container, false);
            v.setTag(R.id.picture1, v.findViewById(R.id.picture1));
            v.setTag(R.id.text1, v.findViewById(R.id.text1));

        }

        ImageView picture;
        TextView name;

        picture = (ImageView) v.getTag(R.id.picture1);
        name = (TextView) v.getTag(R.id.text1);
        final Item item = getItem(position);
        // The substring tests run in this order. Image names load the link file with Picasso,
        // ".pdf" gets the pdf icon, and everything else, including .doc and .docx, gets the dox
        // icon.
        if((item.name.contains(".jpg")|| item.name.contains((".jpeg")) || item.name.contains(".png"))) {
            Picasso.with(context).load(item.file).into(picture);
        }
        else if(item.name.contains((".pdf")))
        {
            picture.setImageResource(R.mipmap.pdf);
        }
        else if((item.name.contains((".docx")) || (item.name.contains((".doc")))))
        {
            picture.setImageResource(R.mipmap.dox);
        }
        else{
            picture.setImageResource(R.mipmap.dox);
        }
        // The tap sends docs.get(position).getFile(), while the thumbnail shows getLink(). The
        // uploaded file and the pictured file therefore come from different getters of the same
        // ModelPdf.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listingPage.uploadFileToServer(docs.get(position).getFile());

            }
        });
        name.setText(item.name);


        return v;
    }
    /**
     * Per-row pair of title and link file, fixed at construction. The title drives both the label
     * and the icon choice.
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
