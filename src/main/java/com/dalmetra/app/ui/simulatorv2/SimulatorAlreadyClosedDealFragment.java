/*
 * Shows a closed deal as two swipeable tabs: an info page at position 0 and a chart page for every
 * other position. Each page gets its own copy of this fragment's arguments. Tab titles are read
 * from the app's shared preferences, with bundled strings as fallback. The titles array sets the
 * page count, so it has to stay in step with the fragment choice in getItem. The TabLayout takes
 * its labels from the pager once the two are linked.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalmetra.app.R;

/**
 * Closed deal details: the info and chart fragments of the deal passed under "deal", as two tabs.
 */
public class SimulatorAlreadyClosedDealFragment extends Fragment {

    public SimulatorAlreadyClosedDealFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulator_already_closed_deal_v2, container, false);

        // Index 0 of titles labels the info tab and index 1 the chart tab; each falls back to the
        // resource string when the preference is absent.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        final String[] titles = {
                sharedPref.getString(getString(R.string.pref_simulator_closed_deal_info), getString(R.string.simulator_closed_deal_info)),
                sharedPref.getString(getString(R.string.pref_simulator_closed_deal_chart), getString(R.string.simulator_closed_deal_chart))
        };

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the chart fragment, so a third title would add
                // a second chart page.
                Fragment fragment = position == 0 ? new SimulatorAlreadyClosedDealInfoFragment() : new SimulatorAlreadyClosedDealGraphicFragment();
                // Copying the Bundle gives each page its own arguments object, while both still
                // read the same "deal" entry.
                fragment.setArguments(new Bundle(getArguments()));
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per page and labels it from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
