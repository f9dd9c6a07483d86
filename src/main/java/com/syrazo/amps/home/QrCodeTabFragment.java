/*
 * Hosts two QR pages in a ViewPager with a PagerSlidingTabStrip. createContentView fills
 * `fragments` before initViews sets the adapter, because QrPagerAdapter reads that list by
 * position.
 */
package com.syrazo.amps.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.syrazo.amps.R;
import com.syrazo.amps.base.BaseFragment;
import com.syrazo.amps.image.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class QrCodeTabFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Package-visible so QrPagerAdapter can read pages by index.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    private void initViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.PagerSlidingTabStrip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The child fragment manager keeps the pages nested under this fragment.
        viewPager.setAdapter(new QrPagerAdapter(this,getChildFragmentManager()));
        tabStrip.setViewPager(viewPager);

        tabStrip.setTabMatch_parent();
        // 设置普通tab文字颜色
        tabStrip.setTextColorResource(R.color.gray);
        // 设置选中tab Title颜色
        tabStrip.setSelectedTextColorResource(R.color.black);
        // 设置Tab文字大小
        tabStrip.setTextSize(DisplayUtils.spToPx(getActivity(),16.0F));

    }

    private void addFragments(){
        MerchantQrFragment qr1 = new MerchantQrFragment();
        QrCodeImageFragment qr2 = new QrCodeImageFragment();

        // Add order sets the page index: 0 is the image page and 1 the merchant page, matching
        // QrPagerAdapter's title order.
        fragments.add(qr2);
        fragments.add(qr1);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        getNavigationBar().setTitle("二维码");
        // Must come before initViews, since the adapter created there looks up pages in this list.
        addFragments();
        initViews(view);
        return view;
    }

    public void createRootLayout() {

    }
}
