/*
 * Gives an activity a vertical root layout with a navigation bar at the top and appends whatever
 * the screen sets as content below it. onCreate must run before any setContentView or setTitle
 * call, because those overloads add to the root layout and write to the bar that onCreate creates.
 * The default bar's left button hides the soft keyboard if it is showing and then finishes the
 * activity.
 */
package com.syrazo.amps.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.syrazo.amps.R;

import lib.android.app.BaseActivity;

public class NavigationBarActivity extends BaseActivity {

	private LinearLayout rootLayout;
	private NavigationBar navigationBar;

	private LinearLayout createRootLayout() {
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(getResources().getColor(
				R.color.app_background));
		rootLayout.setFitsSystemWindows(true);
		return rootLayout;
	}

	protected NavigationBar createNavigationBar(LayoutInflater layoutInflater) {
		DefaultNavigationBar navigationBar = new DefaultNavigationBar(this);
		navigationBar.getLeftButton().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						View currentFocus = getCurrentFocus();
						// The keyboard is hidden only when the input method is active and some
						// view has focus.
						if (imm.isActive() && currentFocus != null)
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						finish();
					}
				});
		return navigationBar;
	}

	@Override
	protected boolean isSystemBarTintEnabled() {
		return true;
	}

	@Override
	protected int getTintResource() {
		return R.color.status_color;
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = createRootLayout();
		// Calls the superclass version directly, because this class's own setContentView overloads
		// add to rootLayout instead of replacing the window content.
		super.setContentView(rootLayout);
		navigationBar = createNavigationBar(getLayoutInflater());
		if (navigationBar != null)
			rootLayout.addView(navigationBar.getView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(View.inflate(this, layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, rootLayout.getLayoutParams());
	}

	/**
	 * Each call appends another view below the bar and below any earlier content rather than
	 * replacing it, and the view is given the root layout's own layout params in place of the
	 * params argument.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view != null)
			rootLayout.addView(view, rootLayout.getLayoutParams());
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		navigationBar.setTitle(title);
	}

}
