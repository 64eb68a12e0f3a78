/*
 * Lists ModelLifeWheel entries as rows showing the action remark, a start-to-end time range and a
 * background in the entry's category color. getView takes each entry's 24-hour "H:M" start and end
 * strings and rewrites them as 12-hour text with am or pm. It then parses the category color text
 * as an int for the row background, switching the text to white on dark gray and blue. Each call
 * rebuilds its row from the caller's list.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;

public class LifeWheelDataAdapter extends BaseAdapter {

    Context                         context;
    /**
     * Static, so every instance shares one inflater, and each new adapter replaces it with one
     * from its own activity.
     */
    private static LayoutInflater   inflater        = null;
    ArrayList<ModelLifeWheel>       lifeWheelContents;

    public LifeWheelDataAdapter(FragmentActivity activity, ArrayList<ModelLifeWheel> lifeWheelContents) {
        this.context            = activity;
        this.lifeWheelContents  = lifeWheelContents;
        inflater                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lifeWheelContents.size();
    }

    /**
     * Returns the position rather than the model; callers index lifeWheelContents themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override    public long getItemId(int position) {
        return position;
    }

    @Override    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder    holder      =   new Holder();
        final View      rowView;
        // Both stay empty when their time string is empty, so a row with neither time shows just "
        // - ".
        String startTime    ="",endTime="";

        rowView                 = inflater.inflate(R.layout.ife_wheel_adapter, null);
        holder.txtItem          = rowView.findViewById(R.id.txtItem);
        holder.txtDate          = rowView.findViewById(R.id.txtDate);
        holder.rl_life          = rowView.findViewById(R.id.rl_life);

        // Only a null time string is caught here. A null start skips both times, while a null end
        // keeps the start already built and leaves the end empty.
        try {
            // Splitting on ":" needs a colon and a numeric hour. Otherwise the
            // ArrayIndexOutOfBoundsException or NumberFormatException raised is not caught by the
            // handler below.
            if(lifeWheelContents.get(position).getCompleteStartTime().length()>0){
                String[]    strt    =   lifeWheelContents.get(position).getCompleteStartTime().split(":");
                int         strtTime= Integer.parseInt(strt[0]);

                // Hours 12 to 23 are pm: 12 keeps its number and 13 to 23 lose 12, so "14:7"
                // becomes "2:07  pm" with the minute padded to two digits. Start pm text has two
                // spaces before pm.
                if(strtTime>11){
                    if(strtTime==12){
                        startTime=""+strtTime+":"+(strt[1].length()<2 ? "0"+strt[1] : strt[1])+"  pm";
                    }else {
                        strtTime=strtTime-12;
                        startTime = "" + strtTime + ":" + (strt[1].length() < 2 ? "0" + strt[1] : strt[1]) + "  pm";
                    }
                }else{
                    // Hours up to 11 are am and keep their number, so "0:30" reads "0:30 am".
                    startTime = "" + strtTime + ":" + (strt[1].length() < 2 ? "0" + strt[1] : strt[1]) + " am";
                }
            }if(lifeWheelContents.get(position).getCompleteEndTime().length()>0){
                // The end time follows the same rules with one space before pm, so "23:45" becomes
                // "11:45 pm".
                String[]    edTm    =   lifeWheelContents.get(position).getCompleteEndTime().split(":");
                int         endTm   =   Integer.parseInt(edTm[0]);
                if(endTm>11){
                    if(endTm==12){
                        endTime=""+endTm+":"+(edTm[1].length()<2 ? "0"+edTm[1] : edTm[1])+" pm";
                    }else {
                        endTm = endTm - 12;
                        endTime = "" + endTm + ":" + (edTm[1].length() < 2 ? "0" + edTm[1] : edTm[1]) + " pm";
                    }
                }else{
                    endTime = "" + endTm + ":" + (edTm[1].length() < 2 ? "0" + edTm[1] : edTm[1]) + " am";
                }
            }
        }catch(NullPointerException e){}

        // The range is always set, even when one or both parts are empty.
        holder.txtDate.setText(startTime+" - "+endTime);
        holder.txtItem.setText(lifeWheelContents.get(position).getActionRemark());
        try {
            // The color text is used directly as an ARGB int, so it must be decimal; for example
            // "-16776961" is Color.BLUE.
            holder.rl_life.setBackgroundColor(Integer.parseInt(lifeWheelContents.get(position).getCategoryColor()));
            // White text keeps the remark and times readable on the two dark category colors. Rows
            // of other colors keep the layout's text color.
            if(Integer.parseInt(lifeWheelContents.get(position).getCategoryColor())==Color.DKGRAY || Integer.parseInt(lifeWheelContents.get(position).getCategoryColor())==Color.BLUE) {
                holder.txtDate.setTextColor(Color.parseColor("#ffffff"));
                holder.txtItem.setTextColor(Color.parseColor("#ffffff"));
            }
        }catch(Exception e){
            // Any parse failure gives a white background, and the text colors stay as inflated.
            holder.rl_life.setBackgroundColor(Color.WHITE);
        }

        return rowView;
    }

    public class Holder {
        TextView txtItem,txtDate;
        RelativeLayout rl_life;
    }

}
