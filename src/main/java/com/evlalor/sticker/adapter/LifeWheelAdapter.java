/*
 * Shows each ModelLifeWheel as a list row whose text is the item's action remark, with a round
 * indicator image chosen from its category color. The color is kept as the decimal text of an
 * Android color int, which getView parses and matches against eight Color constants. Each getView
 * call rebuilds its row from the caller's list.
 */
package com.evlalor.sticker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;

public class LifeWheelAdapter extends BaseAdapter {

    Context context;
    /**
     * Each adapter has its own inflater, so none outlives the activity it was made with.
     */
    private LayoutInflater inflater = null;
    /**
     * Held by reference, not copied, so each getView reads the caller's current contents.
     */
    private ArrayList<ModelLifeWheel> modelLifeWheels;

    public LifeWheelAdapter(Activity mainActivity, ArrayList<ModelLifeWheel> modelLifeWheels) {
        this.context            = mainActivity;
        this.modelLifeWheels    = modelLifeWheels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return modelLifeWheels.size();
    }

    /**
     * Returns the position itself rather than the ModelLifeWheel, so callers wanting the model
     * must index the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on each call without reusing convertView; the Holder is only a local
     * bundle of the row's two views.
     */
    @Override    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder(); final View rowView;
        rowView = inflater.inflate(R.layout.lifewheel_adapter, null);

        holder.tv_list_cont         = rowView.findViewById(R.id.tv_list_cont);
        holder.imgColorIndicator    = rowView.findViewById(R.id.imgColorIndicator);

        holder.tv_list_cont.setText(""+modelLifeWheels.get(position).getActionRemark());

        try {
            // The color text must be a decimal int, for example "-65536", which equals Color.RED
            // and picks the red button. A value that parses but matches no case leaves the
            // layout's own image.
            switch (Integer.parseInt(modelLifeWheels.get(position).getCategoryColor())) {
                case Color.LTGRAY:  holder.imgColorIndicator.setImageResource(R.drawable.radio_button_off_white);
                    break;
                case Color.RED:     holder.imgColorIndicator.setImageResource(R.drawable.radio_button_red);
                    break;
                case Color.GREEN:   holder.imgColorIndicator.setImageResource(R.drawable.radio_button_light_green);
                    break;
                case Color.CYAN:    holder.imgColorIndicator.setImageResource(R.drawable.radio_button_cyan);
                    break;
                case Color.MAGENTA: holder.imgColorIndicator.setImageResource(R.drawable.radio_button_magenta);
                    break;
                case Color.DKGRAY:  holder.imgColorIndicator.setImageResource(R.drawable.radio_button_grey);
                    break;
                case Color.BLUE:    holder.imgColorIndicator.setImageResource(R.drawable.radio_button_cobalt_blue);
                    break;
                case Color.YELLOW:  holder.imgColorIndicator.setImageResource(R.drawable.radio_button_lemon_yellow);
                    break;
            }
        }catch(Exception e){
            // A value that fails to parse, such as null or a "#FF0000" style string, falls back to
            // the yellow button.
            holder.imgColorIndicator.setImageResource(R.drawable.radio_button_yellow);
        }

        return rowView;
    }

    public class Holder {
        TextView    tv_list_cont;
        ImageView   imgColorIndicator;
    }

}
