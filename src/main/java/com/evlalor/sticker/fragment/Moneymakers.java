/*
 * Manages a list of text entries kept in Business_Builder_Database under the "MoneyMakers" tag. It
 * loads them when the view is created, adds typed items to both the in-memory list and the
 * database, deletes one after a confirmation dialog on long press, and clears them all. The field
 * business_builder_list is the shared state: the adapter displays it, every handler reads or
 * changes it, and setOldDataToList replaces it with the database result. Edit mode is a flag the
 * adapter receives at construction, so toggling it builds a new adapter over the same list.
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

public class Moneymakers extends Fragment {
    /**
     * Passed to every Business_Builder_Adapter built here; only the edit button flips it.
     */
    private boolean isEdit = false;
    private TextView quadrant_clear;
    private TextView quadrant_edit;
    private ListView listMoneyMakers;
    private EditText txtItem;
    private ImageView add;
    private ArrayList<QuadrantModel> business_builder_list;
    private Business_Builder_Adapter business_builder_adapter;
    private Business_Builder_Database business_builder_database;
    private AimPreferences aimPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.money_makers, container, false);

        TextView header = view.findViewById(R.id.tvHeader);
        header.setText("Money Makers");

        quadrant_clear = view.findViewById(R.id.quadrant_clear);
        quadrant_edit = view.findViewById(R.id.quadrant_edit);
        listMoneyMakers = view.findViewById(R.id.list_mm);
        add = view.findViewById(R.id.business_add);

        aimPreferences = new AimPreferences(getActivity());

        txtItem = view.findViewById(R.id.txtItem);
        business_builder_database = Business_Builder_Database.getInstance(getActivity());
        business_builder_list = new ArrayList<>();
        // This empty list and its adapter are temporary; setOldDataToList at the end of
        // onCreateView replaces both with the stored entries.
        business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list, isEdit, R.drawable.radio_button_green);

        listMoneyMakers.setAdapter(business_builder_adapter);

        view.findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard) getActivity()).changeFragment(new Fourquadrant(), "4 Quadrant- Focus -30-20-10", "TM");
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory model carries only the text, while setToDatabase builds a fuller
                // model with the tag, timestamp and drawable for the stored row.
                QuadrantModel quadrant_model = new QuadrantModel();

                if (txtItem.getText().toString().length() > 0) {
                    quadrant_model.setText(txtItem.getText().toString());


                    business_builder_list.add(quadrant_model);
                    business_builder_adapter.notifyDataSetChanged();

                    //add data to database
                    setToDatabase();

                    // Cleared only after setToDatabase, which reads the same text field; clearing
                    // it first would store an empty string.
                    txtItem.getText().clear();
                } else
                    Toast.makeText(getActivity(), "Please Enter Value", Toast.LENGTH_SHORT).show();
            }
        });

        listMoneyMakers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes business_builder_list directly, which works because the adapter
                // was built over that same list object. Returning false leaves the long press
                // unconsumed.
                deleteSingleRow(business_builder_list.get(position).getText(), position);

                return false;
            }
        });
        quadrant_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are deleted from the database one by one, matched by their text, before the
                // in-memory list is emptied.
                for (int i = 0; i < business_builder_list.size(); i++)
                    business_builder_database.deleteSingleRow(business_builder_list.get(i).getText());

                business_builder_list.clear();
                business_builder_adapter.notifyDataSetChanged();
            }
        });
        quadrant_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter takes isEdit only in its constructor, so each toggle builds a new
                // adapter over the same list. The button shows "Save" while editing and "Edit"
                // otherwise.
                if (isEdit) {
                    isEdit = false;
                    quadrant_edit.setText("Edit");
                    business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list, isEdit, R.drawable.radio_button_green);
                    listMoneyMakers.setAdapter(business_builder_adapter);
                } else {
                    isEdit = true;
                    quadrant_edit.setText("Save");
                    business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list, isEdit, R.drawable.radio_button_green);
                    listMoneyMakers.setAdapter(business_builder_adapter);
                }
            }
        });

        setOldDataToList();

        return view;
    }

    /**
     * Performs the same navigation as the back text's click handler.
     */
    public void goBack() {
        ((Dashboard) getActivity()).changeFragment(new Fourquadrant(), "4 Quadrant- Focus -30-20-10", "TM");
    }

    private void deleteSingleRow(final String item, final int position) {
        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to delete this entry?");
        backAlert.setInverseBackgroundForced(true);

        backAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // delete the entry from database and list.
                        business_builder_database.deleteSingleRow(item);
                        // This is the int overload of remove, so the row goes by index; the
                        // database row was removed by its text just before.
                        business_builder_list.remove(position);

                        business_builder_adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

        backAlert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = backAlert.create();
        alert.show();
    }

    private void setOldDataToList() {
        // Queries with the same tag that setToDatabase writes into fromFragment. The listeners
        // read the field when clicked, so after this swap they act on the loaded list.
        business_builder_list = business_builder_database.getDetails("MoneyMakers");
        business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list, isEdit, R.drawable.radio_button_green);
        listMoneyMakers.setAdapter(business_builder_adapter);
    }

    private void setToDatabase() {
        QuadrantModel quadrantModel = new QuadrantModel();
        quadrantModel.setText(txtItem.getText().toString());
        quadrantModel.setFromFragment("MoneyMakers");
        // The timestamp is milliseconds since the Unix epoch at the moment of saving.
        quadrantModel.setTimestamp(System.currentTimeMillis());
        quadrantModel.setDrawableResource(R.drawable.radio_button_green);

        business_builder_database.insertBusinessValues(quadrantModel);
    }
}
