package com.syrazo.amps.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.syrazo.amps.R;

import java.util.List;

import lib.android.app.BaseActivity;

public class NavFragmentActivity extends BaseActivity {

	private Fragment currentFragment;
	private Fragment firstFragment;

	// All fragments are placed into this container, identified by Integer.MAX_VALUE
	private FrameLayout createContainer() {
		FrameLayout container = new FrameLayout(this);
		container.setId(Integer.MAX_VALUE);
		container.setFitsSystemWindows(true);
		return container;
	}

	/**
	 * pkgName is handed to BaseFragment.instantiate as a class name; that class must extend
	 * BaseFragment or the cast throws ClassCastException.
	 */
	public void startFragment(String pkgName, Bundle args) {
		BaseFragment fragment = (BaseFragment) BaseFragment.instantiate(this,
				pkgName);
		fragment.setArguments(args);
		showFragment(fragment);
	}

	/**
	 * Only fragments after the first get addToBackStack; firstFragment is remembered so goBack can
	 * fall back to it as the current fragment.
	 */
	public void showFragment(Fragment fg) {
		if (firstFragment == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(Integer.MAX_VALUE, fg);
			ft.commit();
			firstFragment = fg;
		} else {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(Integer.MAX_VALUE, fg);
			ft.addToBackStack(null);
			ft.commit();
		}
		currentFragment = fg;
	}

	@Override
	protected boolean isSystemBarTintEnabled() {
		return true;
	}

	@Override
	protected int getTintResource() {
		return R.color.status_color;
	}

	/**
	 * With count 0 the activity finishes; with count 1 the current fragment becomes firstFragment
	 * again.
	 */
	public void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (count > 0) {
			fm.popBackStack();
			if (count <= 1) {
				currentFragment = firstFragment;
			} else {
				List<Fragment> fragments = fm.getFragments();
				// The pop is only queued: the active list still holds the first fragment and the count
				// pushed ones in order, so the one under the popped top sits at count - 1.
				currentFragment = fragments.get(count - 1);
			}
		} else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start shows the fragment named by FragmentPackageName, with all intent extras as
		// its arguments; a recreated screen gets the container back for the fragments the manager
		// restored. Without a FragmentPackageName extra no content view is set.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent != null) {
				String fragmentPkgName = intent.getStringExtra("FragmentPackageName");
				if (fragmentPkgName != null) {
					setContentView(createContainer());
					startFragment(fragmentPkgName, intent.getExtras());
				}
			}
		} else if (getIntent() != null && getIntent().getStringExtra("FragmentPackageName") != null) {
			setContentView(createContainer());
			firstFragment = getSupportFragmentManager().getFragments().get(0);
			currentFragment = getSupportFragmentManager().findFragmentById(Integer.MAX_VALUE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current fragment gets the key first; an unhandled back key is always consumed by
		// goBack.
		if (currentFragment instanceof BaseFragment
				&& ((BaseFragment) currentFragment).handleKeyDown(keyCode, event))
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (currentFragment instanceof BaseFragment)
			return ((BaseFragment) currentFragment).handleTouchEvent(event) || super.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
