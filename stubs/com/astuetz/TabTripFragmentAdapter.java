package com.astuetz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Stand-in for the tab-strip library's adapter: pages the given fragments under their own titles. */
public class TabTripFragmentAdapter extends FragmentPagerAdapter {
    private final List<TabTripFragment> fragments;

    public TabTripFragmentAdapter(FragmentManager fm, List<TabTripFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }
}
