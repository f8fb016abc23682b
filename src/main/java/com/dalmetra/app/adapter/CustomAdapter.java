/*
 * Supplies a fragment pager with fragments and tab titles kept in two parallel lists.
 */
package com.dalmetra.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends FragmentPagerAdapter {

    /**
     * addFragment appends to both lists together, so index i holds the fragment and its title; the
     * page count comes from the fragment list.
     */
    List<Fragment> mFragmentCollection = new ArrayList<>();
    List<String> mTitleCollection = new ArrayList<>();

    public CustomAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, Fragment fragment) {
        mTitleCollection.add(title);
        mFragmentCollection.add(fragment);
    }

    @Override
    public int getCount() {
        return mFragmentCollection.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentCollection.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleCollection.get(position);
    }
}
