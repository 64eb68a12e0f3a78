/*
 * Binds each ImageSearchModel of the fragment's list to a row with a thumbnail or icon, the last
 * path segment of its link and a Delete button. Opening and deleting go through the two protected
 * hooks, closeDialog and refresh, which this class sends to Buyers and the listing and sales
 * subclasses send to their own fragments. Subclasses use the protected constructor, so buyers
 * stays null for them. A delete records the title, drops the row from the shared list by position,
 * then has the fragment rebuild the dialog.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.database.DeletedImageDb;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.fragment.Buyers;
import com.evlalor.sticker.model.ImageSearchModel;

import java.util.ArrayList;

/**
 * Rows of a client's documents in "View docs" (Buyers). A tap opens the document, Delete hides it
 * on this device: its title goes to DeletedImageDb and the row leaves the fragment's own list.
 */
public class ViewDocAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    protected Context context;
    protected ArrayList<ImageSearchModel> imageSearchModel;
    /**
     * Set only by the public constructor; read only by the two hooks below.
     */
    private Buyers buyers;

    public ViewDocAdapter(Context context, ArrayList<ImageSearchModel> imageSearchModel, Buyers buyers) {
        this(context, imageSearchModel);
        this.buyers = buyers;
    }

    protected ViewDocAdapter(Context context, ArrayList<ImageSearchModel> imageSearchModel) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.imageSearchModel = imageSearchModel;
    }

    @Override
    public int getCount() {
        return imageSearchModel.size();
    }

    @Override
    public ImageSearchModel getItem(int position) {
        return imageSearchModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup container) {
        if (v == null) {
            v = mInflater.inflate(R.layout.view_doc_row, container, false);
        }
        ImageView picture = v.findViewById(R.id.picture);
        TextView name = v.findViewById(R.id.name);
        TextView delete = v.findViewById(R.id.delete);
        // String concatenation turns a null link into the text "null", which gets the default icon
        // and is shown as the name.
        final String link = "" + getItem(position).getLink();

        // The type is matched by substring anywhere in the link.
        if (link.contains(".jpg") || link.contains(".jpeg") || link.contains(".png")) {
            Picasso.with(context).load(link).placeholder(R.mipmap.dox).into(picture);
        } else if (link.contains(".pdf")) {
            picture.setImageResource(R.mipmap.pdf);
        } else {
            picture.setImageResource(R.mipmap.dox);
        }
        // Text after the last slash, e.g. ".../files/deed.pdf" gives "deed.pdf"; with no slash
        // lastIndexOf gives -1, so the whole link is shown.
        name.setText(link.substring(link.lastIndexOf('/') + 1));

        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the viewer starts; when no app handles the link the
                // exception is caught and a toast is shown instead.
                closeDialog();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    Toast.makeText(context, "No app found to open this document.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        picture.setOnClickListener(open);
        name.setOnClickListener(open);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSearchModel mo = imageSearchModel.get(position);
                DeletedImageDb.getInstance(context).addDeletedImage(mo.getTitle());
                // rows with no server id are the local UploadFile rows, titled by their timestamp
                if (mo.getImgId() == null) {
                    UploadFileDatabase.getInstance(context).deleteSingleRow(context, mo.getTitle());
                }
                // Removal uses the position this row was bound to, so the list must not have
                // changed since binding; refresh then rebuilds the rows from the fragment.
                imageSearchModel.remove(position);
                refresh();
            }
        });
        return v;
    }

    protected void closeDialog() {
        buyers.dismissDocumentsDialog();
    }

    // The fragment rebuilds the list without the deleted rows and closes the dialog once it is empty
    protected void refresh() {
        buyers.showDocuments(true);
    }
}
