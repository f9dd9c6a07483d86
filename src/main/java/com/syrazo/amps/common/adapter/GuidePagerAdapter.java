/*
 * Serves pages from the list it is given: the page count is the list size and page n is element n.
 * The list is kept as passed, not copied, so the caller's list is the one read.
 */
package com.syrazo.amps.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the fragments it is given, in list order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public GuidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
