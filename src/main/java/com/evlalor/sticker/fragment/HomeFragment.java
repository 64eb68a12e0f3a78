/*
 * Home screen of image tiles inside the Dashboard activity. Most taps build a new fragment and
 * pass it to Dashboard.changeFragment along with a title and a second string, either "TM" or
 * empty. The vision-board tile instead starts the VisionBoard activity. Because every other
 * handler casts getActivity() to Dashboard, the fragment must be hosted by a Dashboard or those
 * taps throw ClassCastException.
 */
package com.evlalor.sticker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.activity.VisionBoard;

public class HomeFragment extends Fragment {

    /**
     * Overwritten on every tap with the newly built fragment and read only by the changeFragment
     * call that follows it.
     */
    private Fragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing the container with false lets the layout resolve its parameters while leaving
        // attachment to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.iv_my_life_wheel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Life Wheel, Four Quadrant and Calendar pass "TM" as the last argument; all other
                // tiles pass an empty string.
                fragment = new LifeWheel();
                ((Dashboard)getActivity()).changeFragment(fragment, "Life Wheel- Focus -30-20-10", "TM");
            }
        });
        view.findViewById(R.id.iv_four_quardent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new Fourquadrant();
                ((Dashboard)getActivity()).changeFragment(fragment, "4 Quadrant- Focus -30-20-10", "TM");
            }
        });
        view.findViewById(R.id.iv_business_at_glance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CEO screen is reached from the iv_business_at_glance tile.
                fragment = new CEO();
                ((Dashboard)getActivity()).changeFragment(fragment, "CEO's Report", "");
            }
        });
        view.findViewById(R.id.make_vision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens as a separate activity, so it bypasses changeFragment and is not shown
                // inside the Dashboard's fragment area.
                startActivity(new Intent(getActivity(), VisionBoard.class));
            }
        });
        view.findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Help fragment, whose tiles look up and play topic videos.
                fragment = new Help();
                ((Dashboard)getActivity()).changeFragment(fragment, "Help", "");
            }
        }); view.findViewById(R.id.iv_listing_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment instance is created on each tap, so no state from an earlier
                // visit is reused here.
                fragment = new ListingPage();
                ((Dashboard)getActivity()).changeFragment(fragment, "Listings Page", "");
            }
        }); view.findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class name is used exactly as declared.
                fragment = new CalendarFragrament();
                ((Dashboard)getActivity()).changeFragment(fragment, "Calendar- Focus -30-20-10", "TM");
            }
        });
        view.findViewById(R.id.iv_buyer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new Buyers();
                ((Dashboard)getActivity()).changeFragment(fragment, "Buyers", "");
            }
        });
        view.findViewById(R.id.iv_goal_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new GoalSheet();
                ((Dashboard)getActivity()).changeFragment(fragment, "Goal Sheet", "");
            }
        });
        view.findViewById(R.id.iv_lead_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new LeadPage();
                ((Dashboard)getActivity()).changeFragment(fragment, "Lead Page", "");
            }
        });
        view.findViewById(R.id.iv_sales_closing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new SalesClosing();
                ((Dashboard)getActivity()).changeFragment(fragment, "Sales Closing", "");
            }
        });


        view.findViewById(R.id.iv_doc_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the other tiles, this replaces the current content via Dashboard, with an
                // empty second tag.
                fragment = new DocUpload();
                ((Dashboard)getActivity()).changeFragment(fragment, "Doc Upload", "");
            }
        });



        return view;
    }
}
