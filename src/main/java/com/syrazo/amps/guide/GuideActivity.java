package com.syrazo.amps.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syrazo.amps.R;
import com.syrazo.amps.common.adapter.GuidePagerAdapter;

import java.util.ArrayList;

import lib.android.app.BaseActivity;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;

	private ImageView indicator1;
	private ImageView indicator2;
	private ImageView indicator3;

	@Override
	protected boolean isSystemBarTintEnabled() {
		return false;
	}

	@Override
	protected int getTintResource() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED on back lets the caller tell this apart from the enter button on page 3,
		// which sets RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		indicator1 = (ImageView) findViewById(R.id.guide_indicator_img1);
		indicator2 = (ImageView) findViewById(R.id.guide_indicator_img2);
		indicator3 = (ImageView) findViewById(R.id.guide_indicator_img3);

		page1 = new GuidePage1Fragment();
		page2 = new GuidePage2Fragment();
		page3 = new GuidePage3Fragment();

		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(page1);
		list.add(page2);
		list.add(page3);

		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 with three pages keeps every fragment's view alive, so reset() and
		// startAnim() on a page that is not shown still find their views and measured rects.
		viewPager.setOffscreenPageLimit(2);
	}

	GuidePage1Fragment page1;
	private GuidePage2Fragment page2;
	private GuidePage3Fragment page3;

	@Override
	protected void onResume() {
		super.onResume();
		final Handler handler = new Handler();
		// Retry until the first page has measured its views
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// There is no retry limit: polling stops only once startAnim returns true.
				if (!page1.startAnim())
					handler.postDelayed(this, 100);
			}
		}, 200);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Positions outside 0 to 2 leave the indicators unchanged.
	 */
	private void updateIndicators(int position) {
		if (0 == position) {
			indicator1.setImageResource(R.drawable.guide_indicator_selected);
			indicator2.setImageResource(R.drawable.guide_indicator_unselect);
			indicator3.setImageResource(R.drawable.guide_indicator_unselect);
		} else if (1 == position) {
			indicator1.setImageResource(R.drawable.guide_indicator_unselect);
			indicator2.setImageResource(R.drawable.guide_indicator_selected);
			indicator3.setImageResource(R.drawable.guide_indicator_unselect);
		} else if (2 == position) {
			indicator1.setImageResource(R.drawable.guide_indicator_unselect);
			indicator2.setImageResource(R.drawable.guide_indicator_unselect);
			indicator3.setImageResource(R.drawable.guide_indicator_selected);
		}
	}

	/**
	 * This is the page shown before the current selection. It starts at 0 to match the pager's
	 * first page.
	 */
	private int currentPage = 0;

	@Override
	public void onPageSelected(int position) {
		updateIndicators(position);
		// Pages 0 and 2 have only page 2 as a neighbour. Page 1 resets whichever side it came
		// from, as recorded in currentPage.
		switch (position) {
		case 0:
			page1.startAnim();
			page2.reset();
			break;
		case 1:
			page2.startAnim();
			if (currentPage == 0)
				page1.reset();
			else if (currentPage == 2)
				page3.reset();
			break;
		case 2:
			page3.startAnim();
			page2.reset();
			break;
		}
		currentPage = position;
	}
}
