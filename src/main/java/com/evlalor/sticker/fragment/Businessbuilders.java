/*
 * Keeps a list of text entries tagged "BusinessBuilders". Text typed into a field is added to an
 * in-memory list shown in a ListView and saved through a shared database helper. Saved entries are
 * loaded back when the view is built. The add, clear, edit and back controls and a long press on a
 * row all work through two fields, the list and its adapter. Loading saved data or switching edit
 * mode replaces both fields, and the handlers read them only when clicked, so they act on
 * whichever list and adapter are current.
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

public class Businessbuilders extends Fragment {
    private ListView business_list;
    private EditText et_business_txt,et_business_list;
    private ArrayList<QuadrantModel> business_builder_list;
    private Business_Builder_Adapter business_builder_adapter;
    private ImageView business_add;
    private Business_Builder_Database business_builder_database;
    private TextView tvHeader;
    private TextView quadrant_clear,quadrant_edit;
    /**
     * The adapter gets this flag only through its constructor, so changing it means building a new
     * adapter.
     */
    private boolean isEdit=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.business_builders, container, false);
        // Views must be looked up first, because the steps below attach adapters and listeners to
        // them.
        initViews(view);
        business_builder_database = Business_Builder_Database.getInstance(getActivity());
        // This empty list and adapter are replaced by setOldDataToList at the end of the method.
        // The listeners read the fields when clicked, so they pick up the replacement.
        business_builder_list = new ArrayList<>();
        business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list,isEdit,R.drawable.radio_button_dark_pink);
        business_list.setAdapter(business_builder_adapter);
        tvHeader.setText("Business Builders");

        view.findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goBack();
            }
        });

        business_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuadrantModel quadrant_model = new QuadrantModel();
                // If the field is empty, a toast is shown and nothing is added or saved.
                if (et_business_txt.getText().toString().length() > 0) {
                    quadrant_model.setText(et_business_txt.getText().toString());
                    business_builder_list.add(quadrant_model);
                    business_builder_adapter.notifyDataSetChanged();
                    // setToDatabase reads the text field again, so it must run before the field is
                    // cleared on the next line. Swapped, the stored entry would get empty text.
                    setToDatabase();
                    et_business_txt.getText().clear();
                } else
                    Toast.makeText(getActivity(), "Please Enter Value", Toast.LENGTH_SHORT).show();
            }
        });
        quadrant_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row is deleted from the database by its text before the list is emptied,
                // since the texts are gone after clear().
                for (int i=0 ; i<business_builder_list.size();i++){
                    business_builder_database.deleteSingleRow(business_builder_list.get(i).getText());
                }
                business_builder_list.clear();
                business_builder_adapter.notifyDataSetChanged();
            }
        });
        business_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
                // Passes the row's text and index. Nothing is removed until the user confirms in
                // the dialog.
                deleteSingleRow(business_builder_list.get(position).getText(),position);
                return false;
            }
        });

        quadrant_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip the flag and set the label to the next action ("Save" while
                // editing, "Edit" otherwise). Each then attaches a new adapter over the same list.
                if(isEdit){
                    isEdit=false;
                    quadrant_edit.setText("Edit");
                    business_builder_adapter=new Business_Builder_Adapter(getActivity(),business_builder_list,isEdit,R.drawable.radio_button_dark_pink);
                    business_list.setAdapter(business_builder_adapter);
                }else {
                    isEdit=true;
                    quadrant_edit.setText("Save");
                    business_builder_adapter=new Business_Builder_Adapter(getActivity(),business_builder_list,isEdit,R.drawable.radio_button_dark_pink);
                    business_list.setAdapter(business_builder_adapter);
                }
            }
        });
        setOldDataToList();
        return view;
    }
    /**
     * Swaps in a Fourquadrant fragment through the host. It casts getActivity() to Dashboard, so
     * hosting this fragment in any other activity throws ClassCastException.
     */
    public void goBack(){
        ((Dashboard)getActivity()).changeFragment(new Fourquadrant(),"4 Quadrant- Focus -30-20-10","TM");
    }

    private void initViews(View view) {
        business_list=view.findViewById(R.id.business_list);
        et_business_txt=view.findViewById(R.id.et_business_txt);
        business_add=view.findViewById(R.id.business_add);
        tvHeader=view.findViewById(R.id.tvHeader);
        quadrant_clear=view.findViewById(R.id.quadrant_clear);
        quadrant_edit=view.findViewById(R.id.quadrant_edit);
        et_business_list=view.findViewById(R.id.et_business_list);
    }
    /**
     * Loads the entries stored under the same "BusinessBuilders" key that setToDatabase writes. It
     * replaces both the list and the adapter fields, so later adds, deletes and clears act on the
     * loaded list.
     */
    private void setOldDataToList() {
        business_builder_list = business_builder_database.getDetails("BusinessBuilders");
        business_builder_adapter = new Business_Builder_Adapter(getActivity(), business_builder_list,isEdit,R.drawable.radio_button_dark_pink);
        business_list.setAdapter(business_builder_adapter);
    }
    /**
     * On "Yes", the entry is deleted from the database by its text and removed from the list at
     * the index taken at long-press time, then the view is refreshed. "No" or cancelling changes
     * nothing.
     */
    private void deleteSingleRow(final String item, final int position){

        AlertDialog.Builder backAlert = new AlertDialog.Builder(getActivity());
        backAlert.setCancelable(true);
        backAlert.setTitle("Aim Alert :");
        backAlert.setMessage("Do you want to delete this entry?");
        backAlert.setInverseBackgroundForced(true);
        backAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
    /**
     * Builds its own model instead of reusing the one added to the list. It adds the
     * "BusinessBuilders" key, the current time in milliseconds and the drawable before inserting.
     */
    private void setToDatabase()
    {
        QuadrantModel quadrantModel=new QuadrantModel();
        quadrantModel.setText(et_business_txt.getText().toString());
        quadrantModel.setFromFragment("BusinessBuilders");
        quadrantModel.setTimestamp(System.currentTimeMillis());
        quadrantModel.setDrawableResource(R.drawable.radio_button_dark_pink);
        business_builder_database.insertBusinessValues(quadrantModel);
    }
}
