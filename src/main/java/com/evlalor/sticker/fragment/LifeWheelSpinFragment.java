/*
 * Lets the user pick a category, by typing it or choosing from a fixed spinner list, then opens
 * PieChartList with that category plus the Color, Pos and MySelColor values this fragment was
 * given. Saving also writes a category into AimPreferences. Cancel returns to LifeWheel without
 * saving anything. Both paths pass the new fragment to Dashboard.changeFragment, so the host
 * activity must be a Dashboard.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;

import preferences.AimPreferences;

public class LifeWheelSpinFragment extends Fragment {
    /**
     * Holds the fragment most recently built by the save or cancel handler; each click reassigns
     * it.
     */
    private Fragment fragment;
    private Spinner spinner_search;
    private Button btn_save;
    private EditText et_search;
    private String[] arraySpinner;
    private AimPreferences preference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.spinner_fragment, null);
        et_search = view.findViewById(R.id.et_search);
        spinner_search = view.findViewById(R.id.spinner_search);
        btn_save = view.findViewById(R.id.btn_save);
        preference = AimPreferences.getInstance(getActivity());
        //add categories to spinner

        arraySpinner = new String[]{
                "", "Family", "Work", "Friends", "Kids", "Health", "Mental Health", "Fun",
                "Spiritual Growth", "Faith", "Marriage", "Finances", "Financial Growth",
                "Hobbies", "Learning", "Me", "Downtime", "Travel"
        };
        // The list opens with a zero-length entry, so leaving the spinner on its first row counts
        // as no choice in the save check.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, arraySpinner);
        spinner_search.setAdapter(adapter);

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving needs a non-empty spinner item or non-empty typed text. The text is
                // measured untrimmed here, so text made only of spaces passes this check.
                if (spinner_search.getSelectedItem().toString().length() > 0 || et_search.getText().toString().length() > 0) {

                    fragment = new PieChartList();

                    Bundle bundle = new Bundle();
                    // Typed text wins over the spinner for the bundle. With text "Yoga" and
                    // spinner "Fun", Category is "Yoga". With text "  " and spinner "Work", the
                    // trimmed text is empty, so Category is "Work".
                    if (et_search.getText().toString().trim().length() > 0) {
                        bundle.putString("Category", et_search.getText().toString().trim());
                    } else {
                        bundle.putString("Category", spinner_search.getSelectedItem().toString().trim());
                    }
                    // These three values are copied from this fragment's own arguments, so whoever
                    // opens it must supply them; Bundle.getString gives null and getInt gives 0
                    // for an absent key.
                    bundle.putString("Color", getArguments().getString("Color"));
                    bundle.putString("Pos", getArguments().getString("Pos"));
                    bundle.putInt("MySelColor", getArguments().getInt("MySelColor"));

                    fragment.setArguments(bundle);


                    // The transaction is committed with a back-stack entry before the same
                    // instance is passed to Dashboard.changeFragment with its title.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_replace_, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    ((Dashboard) getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");


                    // The stored value uses the opposite order from the bundle: a non-empty
                    // spinner item is kept even when text was typed. With text "Yoga" and spinner
                    // "Fun", the preference gets "Fun". Typed text is stored untrimmed.
                    if (spinner_search.getSelectedItem().toString().length() > 0)
                        preference.setSpinner_Value_LifeWheel(spinner_search.getSelectedItem().toString());
                    else
                        preference.setSpinner_Value_LifeWheel(et_search.getText().toString());

                } else {
                    Toast.makeText(getActivity(), "Please fill mandatory fields!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        spinner_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel builds LifeWheel with no arguments and writes no preference.
                fragment = new LifeWheel();

                ((Dashboard) getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");
            }
        });
        return view;
    }


    private void showSatisfactionScale() {
    }

}
