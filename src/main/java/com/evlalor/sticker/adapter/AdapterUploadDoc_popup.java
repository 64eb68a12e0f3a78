package com.evlalor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.model.CheckboxModel;

import java.util.ArrayList;

/**
 * The document library with a box per document, for the upload dialogs of Buyers and ListingPage.
 * Both lists are the callers' own, read at each bind (the callers fill them after setAdapter), and
 * a tick is written back to checks at the same position.
 */
public class AdapterUploadDoc_popup extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<MyImage> images;
    private ArrayList<CheckboxModel> checks;

    public AdapterUploadDoc_popup(Context context, ArrayList<MyImage> images, ArrayList<CheckboxModel> checks) {
        mInflater = LayoutInflater.from(context);
        this.images = images;
        this.checks = checks;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public MyImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup container) {
        if (v == null) {
            v = mInflater.inflate(R.layout.upload_doc_popup_row, container, false);
        }
        TextView title = v.findViewById(R.id.tv_doc_title);
        CheckBox check = v.findViewById(R.id.check_doc);
        title.setText(images.get(position).getTitle());
        // The listener is replaced before the state is set, so a recycled row writes to its new position only
        check.setOnCheckedChangeListener(null);
        check.setChecked(checks.get(position).getCheckbox());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checks.get(position).setCheckbox(isChecked);
            }
        });
        return v;
    }
}
