package com.evlalor.sticker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.model.ModelCheckList;

import java.util.ArrayList;

/**
 * Rows come from steps; uncheckedFlags and checkedStates are read by the same position, so
 * uncheckedFlags needs at least as many entries as steps for the listener's set call to succeed.
 */
public class CheckListAdapter extends BaseAdapter {
    Context context;
    String[] steps;
    ArrayList<String> uncheckedFlags;
    ArrayList<ModelCheckList> checkedStates;
    private static LayoutInflater inflater = null;
    public CheckListAdapter(Activity mainActivity, String[] steps, ArrayList<String> uncheckedFlags, ArrayList<ModelCheckList> checkedStates) {
        this.steps = steps;
        context = mainActivity;
        this.uncheckedFlags = uncheckedFlags;
        this.checkedStates=checkedStates;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows steps alone, never the sizes of uncheckedFlags or checkedStates.
        return steps.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv_list_cont;
        CheckBox check_list;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        // convertView is ignored, so every call inflates a fresh row and a listener never carries
        // over from another position.
        rowView = inflater.inflate(R.layout.checklist_item, null);
        holder.tv_list_cont=(TextView) rowView.findViewById(R.id.tv_list_cont);
        holder.check_list=((CheckBox)rowView.findViewById(R.id.check_list));
        holder.tv_list_cont.setText(steps[position]);
        // Any exception from the checkedStates lookup, such as a list shorter than steps, leaves
        // the box unchecked.
        try {
            if(checkedStates.get(position).isChecked()){
                holder.check_list.setChecked(true);
            } else {
                holder.check_list.setChecked(false);
            }
        } catch (Exception e) {
            holder.check_list.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the starting state does not write
        // into uncheckedFlags.
        holder.check_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // uncheckedFlags stores "false" for checked rows and "true" for unchecked ones
                if(isChecked){
                    uncheckedFlags.set(position, "false");
                    Log.e("Checked Position", ""+position);
                }else{
                    uncheckedFlags.set(position, "true");
                    Log.e("UnChecked Position", ""+position);
                }
            }
        });
        return rowView;
    }

    public CheckListAdapter() {
        super();
    }

}
