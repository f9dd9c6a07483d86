/*
 * Two-page help screen: a ViewPager holds the Q&A fragment at index 0 and the customer-service
 * fragment at index 1, with two buttons acting as tabs. Tapping a button restyles the tabs and
 * moves the pager. Swiping reports onPageSelected, which restyles the tabs too, so the highlighted
 * button follows the page whichever way the user switches.
 */
package com.syrazo.amps.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.adapter.GuidePagerAdapter;

import java.util.ArrayList;

import lib.android.config.Logger;

/**
 * 帮助与反馈
 */
public class HelpAndFeedbackActivity extends NavigationBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Button qaButton;
    private Button customerServiceButton;
    private ViewPager viewPager;
    private Fragment qaFragment;
    private Fragment customerServiceFragment;
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        setTitle(R.string.more_help_and_feedback);


        qaButton = (Button) findViewById(R.id.help_btn_qa);
        customerServiceButton = (Button) findViewById(R.id.help_btn_customer_service);
        viewPager = (ViewPager) findViewById(R.id.help_viewpager);
        viewPager.setOnPageChangeListener(this);

        qaButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);

        qaFragment = new QaSummaryFragment();
        customerServiceFragment = new CustomerServiceFragment();
        // The order of this list fixes the page indices that selectTab and onClick rely on.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(qaFragment);
        fragments.add(customerServiceFragment);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Index 0 shows the left Q&A button in white on its selected background and the right button
     * in orange; any other index does the reverse, so only 0 and 1 are meaningful.
     */
    private void selectTab(int index) {
        if (index == 0) {
            qaButton.setTextColor(getResources().getColor(android.R.color.white));
            qaButton.setBackgroundResource(R.drawable.tab_left_bg_selected);
            customerServiceButton.setTextColor(getResources().getColor(R.color.common_orange));
            customerServiceButton.setBackgroundResource(R.drawable.tab_right_bg_unselect);
        } else {
            qaButton.setTextColor(getResources().getColor(R.color.common_orange));
            qaButton.setBackgroundResource(R.drawable.tab_left_bg_unselect);
            customerServiceButton.setTextColor(getResources().getColor(android.R.color.white));
            customerServiceButton.setBackgroundResource(R.drawable.tab_right_bg_selected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        Logger.debug("onPageSelected " + arg0);
        selectTab(arg0);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("onClick " + v);
        switch (v.getId()) {
            case R.id.help_btn_qa:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.help_btn_customer_service:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
