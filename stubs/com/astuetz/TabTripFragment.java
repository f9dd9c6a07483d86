package com.astuetz;

import android.support.v4.app.Fragment;

/** Stand-in for the tab-strip library's page fragment: a Fragment that names its own tab. */
public abstract class TabTripFragment extends Fragment {
    public abstract CharSequence getPageTitle();
}
