/*
 * Binds a list of ModelDayView entries to rows that show an hour and an event, inflating a new
 * list_day_view row for each position.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.model.ModelDayView;

import java.util.ArrayList;

public class AdapterDayView extends BaseAdapter {

    /**
     * This field is static, so every new adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private ArrayList<ModelDayView> list;

    public AdapterDayView(Context context, ArrayList<ModelDayView> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the ModelDayView, so callers of getItem get an
     * Integer.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored and the holder is never attached to the row, so each call
        // inflates a new row and looks up the text views again.
        View vi = inflater.inflate(R.layout.list_day_view, null);

        holder.txtHour = vi.findViewById(R.id.txtHour);
        holder.txtEvent = vi.findViewById(R.id.txtEvent);

        holder.txtHour.setText(list.get(position).getHour());
        holder.txtEvent.setText(list.get(position).getEvent());

        return vi;
    }

    public class ViewHolder {

        TextView txtHour, txtEvent;
    }

}
