/*
 * Feeds the ViewPager the host's two QR pages by position, with fixed tab titles.
 */
package com.syrazo.amps.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class QrPagerAdapter extends FragmentPagerAdapter{
    private final String[] pageTitles = {"碎屏险推广" ,"充电宝归还"};
    final QrCodeTabFragment host;

    public QrPagerAdapter(QrCodeTabFragment f,FragmentManager fm) {
        super(fm);
        this.host = f;
    }

    @Override
    public int getCount() {
        // Fixed at 2, which must match pageTitles' length, and the host's list must hold at least
        // two pages.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for that position.
        Fragment fragment = host.fragments.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
