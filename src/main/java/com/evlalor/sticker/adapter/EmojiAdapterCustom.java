/*
 * Shows emoji images from drawable resource ids and passes the tapped id back to the hosting
 * VisionBoard activity. Row views are recycled, with the ImageView cached as a tag keyed by its
 * own id. Each bind sets the image and a new click listener for the current position. The
 * constructor's context must be a VisionBoard, because the click handler casts it.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.VisionBoard;

import java.io.File;
import java.util.ArrayList;

/**
 * Each entry of emojiIds is a drawable resource id shown as one cell.
 */
public final class EmojiAdapterCustom extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context context;
    private ArrayList<Integer> emojiIds;

    public EmojiAdapterCustom(Context context, ArrayList<Integer> emojiIds) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.emojiIds = emojiIds;
    }

    @Override
    public int getCount() {
        return emojiIds.size();
    }

    /**
     * Returns the position itself, not the resource id at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            v = mInflater.inflate(R.layout.emoji_adapter_xml, viewGroup, false);
            v.setTag(R.id.picture1, v.findViewById(R.id.picture1));
        }

        ImageView picture = (ImageView) v.getTag(R.id.picture1);

        picture.setImageResource(emojiIds.get(i));
        // The cast to VisionBoard happens only on tap, so a context of another type throws
        // ClassCastException at click time, not at construction.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisionBoard)context).setEmoji(emojiIds.get(i));
            }
        });
        return v;
    }

    private static class Item {
        public final String name;
        public final File bmp;

        Item(String name, File bmp) {
            this.name = name;
            this.bmp = bmp;
        }
    }
}
