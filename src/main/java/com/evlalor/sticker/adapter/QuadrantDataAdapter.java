package com.evlalor.sticker.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;

/**
 * Lists the day's 4-Quadrant events as LifeWheelDataAdapter lists life-wheel events. A quadrant
 * row's CategoryColor holds the id of its category's bullet drawable (pinned in public.xml:
 * radio_button_blue for Task, radio_button_dark_pink for Business Builders, radio_button_green for
 * Money Makers), not a colour, so the row shows that drawable.
 */
public class QuadrantDataAdapter extends LifeWheelDataAdapter {

    public QuadrantDataAdapter(FragmentActivity activity, ArrayList<ModelLifeWheel> quadrantContents) {
        super(activity, quadrantContents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        View rl_life = rowView.findViewById(R.id.rl_life);
        try {
            rl_life.setBackgroundResource(Integer.parseInt(lifeWheelContents.get(position).getCategoryColor()));
        } catch (Exception e) {
            rl_life.setBackgroundColor(Color.WHITE);
        }
        return rowView;
    }
}
