/*
 * Builds each fragment's screen as a vertical layout on the app background colour, with an
 * optional navigation bar above the subclass's content view, each full width and as tall as its
 * content. onCreateView asks for the bar first and then for the content, so the bar field is set
 * only once onCreateView has run. setTitle2 and setTitleRes write through that bar, so they need
 * it to exist and not be null. Back navigation goes through the host activity, which must be a
 * NavFragmentActivity for goBack to have any effect.
 */
package com.syrazo.amps.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrazo.amps.R;

public abstract class BaseFragment extends Fragment {

	/**
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so each child fills the width and takes only the
	 * height it needs.
	 */
	private ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(-1, -2);

	private View contentView;

	private NavigationBar navigationBar;

	private LinearLayout createRootLayout() {
		LinearLayout rootLayout = new LinearLayout(getActivity());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.app_background));
		return rootLayout;
	}

	protected abstract View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
			Bundle paramBundle);

	public NavFragmentActivity getHostActivity() {
		final FragmentActivity activity = getActivity();
		if (activity instanceof NavFragmentActivity) {
			return (NavFragmentActivity) activity;
		}
		return null;
	}

	protected NavigationBar createNavigationBar(final LayoutInflater layoutInflater, final ViewGroup parent,
			final Bundle savedInstanceState) {
		// The default bar's left button calls goBack but starts hidden, so a subclass must make it
		// visible to offer back navigation.
		DefaultNavigationBar navigationBar = new DefaultNavigationBar(getActivity());
		navigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				goBack();
			}
		});
		navigationBar.getLeftButton().setVisibility(View.GONE);
		return navigationBar;
	}

	public void setTitleRes(final int titleId) {
		setTitle2(getText(titleId));
	}

	public void setTitle2(final CharSequence title) {
		navigationBar.setTitle(title);
	}

	/**
	 * Returning true tells the host activity the key was consumed, so it skips its own back
	 * handling; this default passes every key on.
	 */
	public boolean handleKeyDown(final int keyCode, final KeyEvent event) {
		return false;
	}

	public boolean handleTouchEvent(final MotionEvent event) {
		return false;
	}

	/**
	 * Does nothing when the fragment is detached or its activity is not a NavFragmentActivity.
	 */
	public void goBack() {
		NavFragmentActivity activity = getHostActivity();
		if (activity != null)
			activity.goBack();
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootLayout = createRootLayout();
		navigationBar = createNavigationBar(inflater, rootLayout, savedInstanceState);
		if (navigationBar != null)
			rootLayout.addView(navigationBar.getView(), childParams);
		contentView = createContentView(inflater, rootLayout, savedInstanceState);
		if (contentView != null)
			rootLayout.addView(contentView, childParams);
		return rootLayout;
	}
}
