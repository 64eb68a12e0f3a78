/*
 * Shows the stored items of the Task list and lets the user add items, delete them one at a time,
 * clear them all, or switch the list into edit mode. Each item lives both in
 * business_builder_list, which backs the ListView through Business_Builder_Adapter, and in
 * Business_Builder_Database under the name "Task", and every change updates both. onCreateView
 * wires all listeners first, and setOldDataToList then replaces the empty list and adapter with
 * the stored rows. The listeners read those fields when they fire, so they act on the loaded list.
 * Going back replaces this screen with Fourquadrant.
 */
package com.evlalor.sticker.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.Business_Builder_Adapter;
import com.evlalor.sticker.database.Business_Builder_Database;
import com.evlalor.sticker.model.QuadrantModel;

import java.util.ArrayList;

import preferences.AimPreferences;

public class Task extends Fragment {

    /**
     * setOldDataToList replaces this list, so each new adapter must be built around the current
     * field value.
     */
    private ArrayList<QuadrantModel> business_builder_list;
    private EditText et_item;
    private ListView list;
    private Business_Builder_Database business_builder_database;
    private Business_Builder_Adapter business_builder_adapter;
    private TextView quadrant_clear, quadrant_edit;
    /**
     * Passed to each new adapter. Changing it only takes effect because the edit toggle builds and
     * attaches a fresh adapter.
     */
    private boolean isEdit = false;
    private ImageView add;
    private AimPreferences aimPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.task, container, false);
        aimPreferences = new AimPreferences(getActivity());
        TextView header=view.findViewById(R.id.tvHeader);
        header.setText("Task");
        business_builder_database = Business_Builder_Database.getInstance(getActivity());

        quadrant_clear = view.findViewById(R.id.quadrant_clear);
        quadrant_edit = view.findViewById(R.id.quadrant_edit);
        et_item = view.findViewById(R.id.et_item);
        list = view.findViewById(R.id.list);
        business_builder_list = new ArrayList<>();
        // This adapter is never attached to the list; setOldDataToList replaces both it and the
        // list before the view is returned.
        business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list, isEdit, R.drawable.radio_button_blue);
        add = view.findViewById(R.id.business_add);
        view.findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fourquadrant fourquadrant = new Fourquadrant();
                ((Dashboard) getActivity()).changeFragment(fourquadrant,"4 Quadrant- Focus -30-20-10","TM");

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuadrantModel quadrant_model = new QuadrantModel();
                // Any non-empty text is accepted, including text made only of spaces.
                if (et_item.getText().toString().length() > 0) {
                    quadrant_model.setText(et_item.getText().toString());
                    // The in-memory row carries only the text, while setToDatabase stores the list
                    // name, timestamp and drawable. setToDatabase reads et_item, so it must run
                    // before the field is cleared.
                    business_builder_list.add(quadrant_model);
                    business_builder_adapter.notifyDataSetChanged();
                    setToDatabase();
                    et_item.getText().clear();
                } else {
                    Toast.makeText(getActivity(), "Please Enter Value", Toast.LENGTH_SHORT).show();
                }

            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's text identifies the database row to delete, and the position is used
                // only for the in-memory list. Returning false leaves the long press unconsumed.
                deleteSingleRow(business_builder_list.get(position).getText(), position);
                return false;
            }
        });

        quadrant_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Database rows are deleted by each item's text before the list is emptied;
                // emptying first would leave nothing to delete by.
                for (int i = 0; i < business_builder_list.size(); i++) {
                    business_builder_database.deleteSingleRow(business_builder_list.get(i).getText());
                }
                business_builder_list.clear();
                business_builder_adapter.notifyDataSetChanged();
            }
        });
        quadrant_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either branch builds a fresh adapter with the new isEdit and attaches it. The
                // button reads "Save" while editing and "Edit" otherwise.
                if (isEdit)
                {
                    isEdit = false;
                    quadrant_edit.setText("Edit");
                    business_builder_adapter = new Business_Builder_Adapter(getActivity(),  business_builder_list, isEdit, R.drawable.radio_button_blue);

                    list.setAdapter(business_builder_adapter);
                }
                else
                {
                    isEdit = true;
                    quadrant_edit.setText("Save");
                    business_builder_adapter = new Business_Builder_Adapter(getActivity(),   business_builder_list, isEdit, R.drawable.radio_button_blue);

                    list.setAdapter(business_builder_adapter);
                }

            }
        });

        setOldDataToList();
        return view;

    }

    /**
     * Same navigation as the back button, callable from outside the fragment.
     */
    public void goBack() {
        Fourquadrant fourquadrant = new Fourquadrant();
        ((Dashboard) getActivity()).changeFragment(fourquadrant,"4 Quadrant- Focus -30-20-10","TM");
    }

    /**
     * Nothing is deleted until Yes is pressed; No or cancelling leaves both the list and the
     * database unchanged.
     */
    private void deleteSingleRow(final String item, final int position) {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to delete this entry?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        business_builder_database.deleteSingleRow(item);
                        business_builder_list.remove(position);
                        business_builder_adapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
        backAlert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    private void setOldDataToList() {
        // Loads only the rows stored under "Task".
        business_builder_list = business_builder_database.getDetails("Task");
        business_builder_adapter = new Business_Builder_Adapter(getActivity(),  business_builder_list, isEdit, R.drawable.radio_button_blue);
        list.setAdapter(business_builder_adapter);
    }

    /**
     * Builds a model separate from the list row, using the current text of et_item, so callers
     * must invoke this before clearing the field.
     */
    private void setToDatabase() {
        QuadrantModel quadrantModel = new QuadrantModel();
        quadrantModel.setText(et_item.getText().toString());
        quadrantModel.setFromFragment("Task");
        quadrantModel.setTimestamp(System.currentTimeMillis());
        quadrantModel.setDrawableResource(R.drawable.radio_button_blue);
        business_builder_database.insertBusinessValues(quadrantModel);
    }

}
