/*
 * Builds the form for adding or editing one life wheel entry: a category picked from a spinner, a
 * remark, and a rating of one to ten chosen on a row of bullets. onCreateView reads the category,
 * color, timestamp, slot position and, when editing, the remarks and rating from the fragment
 * arguments. It then finds the views, groups the bullets into two ordered lists, wires the
 * listeners and fills the form. Tapping a bullet stores the rating in rate and redraws both bullet
 * rows. Save checks the mandatory fields, writes the slot and the entry through saveDataToDb, and
 * goes back to LifeWheel; Cancel goes back without writing.
 */
package com.evlalor.sticker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.database.DBLifePosition;
import com.evlalor.sticker.database.LifeWheelOnlyDB;
import com.evlalor.sticker.model.LifeWModel;
import com.evlalor.sticker.model.ModelLifeWheel;

import java.util.ArrayList;
import java.util.Calendar;

import preferences.AimPreferences;

public class PieChartList extends Fragment implements View.OnClickListener {

    private android.support.v4.app.Fragment fragment;
    private String[] arraySpinner;
    private EditText et_remarks;
    private Spinner spinner, spinner_search;
    /**
     * Current rating. It stays 0 until a bullet is tapped or a prefilled rating is applied, and
     * Save only proceeds when it is above 0.
     */
    private int rate = 0;

    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
    private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8, img_9, img_10;
    private LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, linearLayout1, linearLayout;
    /**
     * initArrays fills both lists in bullet order, so index i holds the bullet for rating i+1.
     * activeBullet indexes both lists, so each must hold the ten views.
     */
    private ArrayList<ImageView> imageViewArrayList, imageViewArrayListNext;
    private String Category;
    private LinearLayout footer;

    private String Color;
    private LifeWheelOnlyDB lifeWheelOnlyDB;
    private TextView spinner_value_text;
    /**
     * Set only when the arguments carry a category longer than one character and a non-zero
     * rating. It chooses between update and insert, and it exempts the save from the eight-entry
     * limit.
     */
    private boolean isEdit = false;
    private AimPreferences preference;
    /**
     * Slot position as a decimal string from the arguments. When no "Pos" was given, saveDataToDb
     * looks up the slot by the category name.
     */
    private String pos = "";
    /**
     * Color used for the slot when no stored entry of the same category provides one.
     */
    private int MySelColor = 0;
    /**
     * Timestamp of the entry being edited; an edit passes it back to updateRow instead of making a
     * new one.
     */
    private String timestamp = "";
    private ImageView iv_edit_icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pie_chart_list, container, false);

        Category = getArguments().getString("Category");
        Color = getArguments().getString("Color");
        MySelColor = getArguments().getInt("MySelColor");
        timestamp = getArguments().getString("Timestamp");
        try {
            pos = getArguments().getString("Pos");
        } catch (Exception e) {
        }

        lifeWheelOnlyDB = LifeWheelOnlyDB.getInstance(getActivity());
        lifeWheelOnlyDB.searchUsingCategory("" + Category.trim());

        spinner_value_text = v.findViewById(R.id.spinner_value_text);

        // init must run before initArrays, which adds whatever the bullet fields hold at that
        // moment, and before clickListeners, which attaches to them.
        init(v);
        initArrays();
        clickListeners();
        preference = AimPreferences.getInstance(getActivity());
        initCatagorySpinner(v);

        // A category longer than one character means the form is prefilled from an existing entry.
        // activeBullet also sets rate, so an edit whose rating is left untouched can still be
        // saved.
        if (Category.length()>1) {
            spinner_value_text.setText(Category);

            et_remarks.setText(getArguments().getString("Remarks"));
            int rating = getArguments().getInt("Rating");

            activeBullet(getArguments().getInt("Rating"));

            if (rating != 0) isEdit = true;
        }

        v.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both failed checks show the same toast. Navigation happens only after
                // saveDataToDb, which may still refuse a ninth new entry with its own toast.
                if (et_remarks.getText().toString().trim().length() > 0 && rate > 0)
                {
                    if (spinner_value_text.getText().toString().trim().length()>0)
                    {
                        saveDataToDb();
                        fragment = new LifeWheel();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_replace_, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        ((Dashboard) getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");
                    } else Toast.makeText(getActivity(), "Fill mandatory fields.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Fill mandatory fields.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new LifeWheel();
                ((Dashboard) getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");
            }
        });
        return v;
    }

    private void initCatagorySpinner(View v) {
        // Index 0 is blank so the spinner can rest on nothing; the chosen category itself lives in
        // spinner_value_text.
        arraySpinner = new String[]{
                "", "Family", "Work", "Friends", "Kids", "Health", "Mental Health", "Fun", "Spiritual Growth", "Faith", "Marriage", "Finances", "Financial Growth", "Hobbies", "Learning", "Me", "Downtime", "Travel"
        };
        spinner_search = v.findViewById(R.id.spinner_search);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, arraySpinner);
        spinner_search.setAdapter(adapter);
        spinner_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is copied out and the spinner is reset to the blank index, so it
                // always shows blank and the same category can be picked again. A callback for
                // position 0 leaves the text as it is.
                if (position != 0) spinner_value_text.setText(spinner_search.getSelectedItem().toString());
                spinner_search.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void clickListeners() {
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        img9.setOnClickListener(this);
        img10.setOnClickListener(this);
    }

    /**
     * Both lists follow bullet order 1 to 10, and clearImages walks them in step by index.
     */
    private void initArrays() {
        imageViewArrayList = new ArrayList<>();
        imageViewArrayListNext = new ArrayList<>();

        imageViewArrayListNext.add(img_1);
        imageViewArrayListNext.add(img_2);
        imageViewArrayListNext.add(img_3);
        imageViewArrayListNext.add(img_4);
        imageViewArrayListNext.add(img_5);
        imageViewArrayListNext.add(img_6);
        imageViewArrayListNext.add(img_7);
        imageViewArrayListNext.add(img_8);
        imageViewArrayListNext.add(img_9);
        imageViewArrayListNext.add(img_10);


        imageViewArrayList.add(img1);
        imageViewArrayList.add(img2);
        imageViewArrayList.add(img3);
        imageViewArrayList.add(img4);
        imageViewArrayList.add(img5);
        imageViewArrayList.add(img6);
        imageViewArrayList.add(img7);
        imageViewArrayList.add(img8);
        imageViewArrayList.add(img9);
        imageViewArrayList.add(img10);
    }

    private void init(View v) {
        et_remarks = v.findViewById(R.id.et_remarks);

        img1 = v.findViewById(R.id.img1);
        img2 = v.findViewById(R.id.img2);
        img3 = v.findViewById(R.id.img3);
        img4 = v.findViewById(R.id.img4);
        img5 = v.findViewById(R.id.img5);
        img6 = v.findViewById(R.id.img6);
        img7 = v.findViewById(R.id.img7);
        img8 = v.findViewById(R.id.img8);
        img9 = v.findViewById(R.id.img9);
        img10 = v.findViewById(R.id.img10);

        img_1 = v.findViewById(R.id.img_1);
        img_2 = v.findViewById(R.id.img_2);
        img_3 = v.findViewById(R.id.img_3);
        img_4 = v.findViewById(R.id.img_4);
        img_5 = v.findViewById(R.id.img_5);
        img_6 = v.findViewById(R.id.img_6);
        img_7 = v.findViewById(R.id.img_7);
        img_8 = v.findViewById(R.id.img_8);
        img_9 = v.findViewById(R.id.img_9);
        img_10 = v.findViewById(R.id.img_10);

        ll_1 = v.findViewById(R.id.ll_1);
        ll_2 = v.findViewById(R.id.ll_2);
        ll_3 = v.findViewById(R.id.ll_3);
        ll_4 = v.findViewById(R.id.ll_4);
        ll_5 = v.findViewById(R.id.ll_5);
        linearLayout1 = v.findViewById(R.id.linearLayout1);
        linearLayout = v.findViewById(R.id.linearLayout);

        footer = v.findViewById(R.id.footer);

    }

    /***
     * Saves the sticker position with the category and its color,
     * then inserts or updates the life wheel entry.
     */

    private void saveDataToDb() {
        // Slot table that links a position on the wheel to a category name and a color.
        DBLifePosition dbLifePosition = DBLifePosition.getInstance(getActivity());
        // A new entry past the eighth is refused below, and then its slice is not stored either.
        boolean refused = lifeWheelOnlyDB.getRowSize() >= 8 && !isEdit;

        String allPos = preference.getLifeWheelPos();
        // Appends the slot with a trailing comma: a stored "2," plus pos "5" becomes "2,5,".
        allPos = allPos + pos + ",";
        if (!refused) preference.setLifeWheelPos(allPos);

        ArrayList<ModelLifeWheel> entries = lifeWheelOnlyDB.getDetails(getActivity());

        String clr = "";
        // The last stored entry whose category matches, ignoring case, decides the color. The
        // stored color must parse as an int for the insert below.
        for (int k = 0; k < entries.size(); k++) {
            if (entries.get(k).getCategory().equalsIgnoreCase(Category)) {
                clr = entries.get(k).getCategoryColor();//color
            }
        }

        // An edit comes without "Pos", so it renames the slot of its old name (LifeWheel deletes by name).
        for (LifeWModel slot : dbLifePosition.getDetails()) {
            if (pos == null && slot.getPosName().equalsIgnoreCase(Category)) pos = "" + slot.getPos();
        }
        // The slot is written under the text shown in spinner_value_text, which differs from
        // Category when the user picked another category from the spinner.
        if (pos != null && !refused) {
            if (clr.length() > 0 && clr != null) {
                dbLifePosition.insertDetails(Integer.parseInt(pos), spinner_value_text.getText().toString(), Integer.parseInt(clr));
            } else {
                dbLifePosition.insertDetails(Integer.parseInt(pos), spinner_value_text.getText().toString(), MySelColor);

            }
        }

        if (refused) {
            Toast.makeText(getActivity(), "Can't enter new objective", Toast.LENGTH_SHORT).show();

        } else {
            // Every date and time field of the entry is stamped with the moment of saving.
            ModelLifeWheel model = new ModelLifeWheel();
            Calendar calander = Calendar.getInstance();
            model.setActionRemark(et_remarks.getText().toString().trim());
            model.setCategory(spinner_value_text.getText().toString());
            model.setSatisfy("" + (imageViewArrayList.size() + 1));
            // Calendar.MONTH is zero-based, hence +1: March gives 3.
            model.setUpdatedDate(""+(calander.get(Calendar.MONTH)+1));
            model.setCategoryColor(Color);
            model.setRate(rate);

            model.setMonth(calander.get(Calendar.MONTH)+1);
            model.setDay(calander.get(Calendar.DAY_OF_MONTH));
            model.setYear(calander.get(Calendar.YEAR));
            model.setHour(calander.get(Calendar.HOUR_OF_DAY));
            // Minutes are not zero-padded, so five past nine is stored as "9:5".
            model.setCompleteEndTime(calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE));
            model.setCompleteStartTime(calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE));
            // Dates read day/month/year without padding; the 7th of March gives "7/3/" followed by
            // the year.
            model.setStartDate(calander.get(Calendar.DAY_OF_MONTH)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR));
            model.setEndDate(calander.get(Calendar.DAY_OF_MONTH)+"/"+(calander.get(Calendar.MONTH)+1)+"/"+calander.get(Calendar.YEAR));
            model.setSpinnerValue(spinner_value_text.getText().toString());
            model.setStartTime(calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE));
            model.setEndTime(calander.get(Calendar.HOUR_OF_DAY)+":"+calander.get(Calendar.MINUTE));

            // An edit keeps the timestamp from the arguments for updateRow. A new entry gets the
            // current epoch milliseconds as a string.
            if (isEdit) {
                model.setTimeStamp(timestamp);
               lifeWheelOnlyDB.updateRow(getActivity(), model);
            } else {
                model.setTimeStamp("" + System.currentTimeMillis());
                lifeWheelOnlyDB.insertDetails(getActivity(), model);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each bullet in the upper row maps to its own rating; the lower row has no listener and
        // only mirrors the choice.
        switch (v.getId()) {
            case R.id.img1:
                activeBullet(1);
                break;
            case R.id.img2:
                activeBullet(2);
                break;
            case R.id.img3:
                activeBullet(3);
                break;
            case R.id.img4:
                activeBullet(4);
                break;
            case R.id.img5:
                activeBullet(5);
                break;
            case R.id.img6:
                activeBullet(6);
                break;
            case R.id.img7:
                activeBullet(7);
                break;
            case R.id.img8:
                activeBullet(8);
                break;
            case R.id.img9:
                activeBullet(9);
                break;
            case R.id.img10:
                activeBullet(10);
                break;
        }
    }

    /**
     * Resets both rows to the inactive image first, so lowering the rating clears the bullets
     * above it.
     */
    private void clearImages() {
        for (int i = 0; i < imageViewArrayList.size(); i++) {
            imageViewArrayList.get(i).setImageResource(R.mipmap.inactivate_radio_button_q);
            imageViewArrayListNext.get(i).setImageResource(R.mipmap.inactivate_radio_button_q);
        }
    }

    /**
     * Lights the first rating bullets of the upper row and one more in the lower row, capped at
     * ten. Rating 3 lights img1 to img3 and img_1 to img_4, rating 10 lights all ten in both rows,
     * and rating 0 lights only img_1.
     */
    private void activeBullet(int rating) {
        rate = rating;
        clearImages();

        for (int i = 0; i < rating; i++) {
            imageViewArrayList.get(i).setImageResource(R.mipmap.activate_radio_button);
        }

        if (rating < 10) {
            for (int i = 0; i < (rating + 1); i++) {
                imageViewArrayListNext.get(i).setImageResource(R.mipmap.activate_radio_button);
            }
        } else {
            for (int i = 0; i < rating; i++) {
                imageViewArrayListNext.get(i).setImageResource(R.mipmap.activate_radio_button);
            }
        }

    }
}
