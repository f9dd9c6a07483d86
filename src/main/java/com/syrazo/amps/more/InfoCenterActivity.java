/*
 * Merchant information screen with operator and shop tabs, built only once merchant info is
 * available. Info already cached in AmpsApplication builds the tabs at once. Otherwise the info is
 * requested by merchant id, and onResult caches it and builds them. With neither, only a toast is
 * shown and the pager stays empty.
 */
package com.syrazo.amps.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.TabTripFragment;
import com.astuetz.TabTripFragmentAdapter;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.ResponseCallback;
import com.syrazo.amps.http.beans.ResponseMerchantInfo;
import com.syrazo.amps.http.beans.base.JsonResult;

import java.util.ArrayList;

import lib.android.config.Logger;
import lib.json.util.JsonUtil;

/**
 * 个人信息中心
 */
public class InfoCenterActivity extends NavigationBarActivity implements ViewPager.OnPageChangeListener, ResponseCallback {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabTripFragmentAdapter pagerAdapter;
    private ArrayList<TabTripFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_info_center);
        setTitle(R.string.merchant_look_info);
        loadMerchantInfo();
    }

    private void loadMerchantInfo() {
        if (AmpsApplication.getMerchantInfo() != null) {
            createRootLayout();
        } else if (AmpsApplication.hasMerchantId()) {
            new ApiClient(this).post(ApiRequests.getMerchantInfo(AmpsApplication.getMerchantId()), this);
        } else {
            ToastUtil.show(this, "未获取到商家信息");
        }
    }

    private void createRootLayout() {
        Logger.debug("%s", "initView ");
        viewPager = (ViewPager) findViewById(R.id.info_center_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.info_center_tabstrip);
        // Operator page first, shop page second; the tab strip takes its tabs from the pager and
        // forwards page changes to this activity's empty listener methods.
        fragments = new ArrayList<TabTripFragment>();
        fragments.add(new OperatorInfoFragment());
        fragments.add(new ShopInfoFragment());
        pagerAdapter = new TabTripFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onResult(boolean success, String response, JsonResult result) {
        if (success) {
            ResponseMerchantInfo info = JsonUtil.fromJson(response, ResponseMerchantInfo.class);
            // A response that fails to parse, or whose isNotNull check fails, shows a server-error
            // toast and leaves the tabs unbuilt; an unsuccessful request does nothing here.
            if (info == null || !info.isNotNull()) {
                ToastUtil.show(this, R.string.error_server_response);
                return;
            }

            Logger.debug("%s", "onResponse ");
            // Caching Data lets later openings of this screen skip the request.
            AmpsApplication.setMerchantInfo(info.Data);
            createRootLayout();
        }
    }


}
