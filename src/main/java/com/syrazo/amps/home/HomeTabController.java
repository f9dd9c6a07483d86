/*
 * Maps a radio group's checked button to a list of tab fragments and shows one of them at a time
 * in a container. addTab creates the fragments in tab order; only the first is attached at once,
 * and each of the others is attached when first selected. After that, switching only hides and
 * shows them, with slide animations. selectedIndex is -1 until a tab is shown and sets both the
 * current fragment and the direction of the animation.
 */
package com.syrazo.amps.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.android.customer_view.NestRadioGroup;
import com.android.customer_view.OnCheckedChangeListener;
import com.syrazo.amps.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTabController implements OnCheckedChangeListener {
	private Context context;
	private FragmentManager fragmentManager;
	private OnTabChangeListener listener;
	private NestRadioGroup tabGroup;
	private int selectedIndex = -1;

	private int containerId;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public HomeTabController(HomeActivity activity, NestRadioGroup tabGroup, int containerId) {
		this.context = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.tabGroup = tabGroup;
		this.containerId = containerId;
		tabGroup.setOnCheckedChangeListener(this);
		// Touches that reach the container view itself are consumed there.
		activity.findViewById(this.containerId).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void showFragment(int index, boolean anim) {
		// Selecting the tab already shown does nothing; e.g. checkTab on the home button right
		// after the first addTab maps to index 0, which is already shown.
		if (index != selectedIndex) {
			FragmentTransaction ft = createTransaction(index, anim);
			Fragment target = fragments.get(index);
			if (!target.isAdded()) {
				Fragment current = getCurrentFragment();
				if(current!=null)ft.hide(current);
				ft.add(containerId, target);
			} else {
				ft.hide(getCurrentFragment()).show(target);
			}
			// Committed at once, so a tab selected again right after already counts as added.
			ft.commitNow();
			selectedIndex = index;
		}
	}

	private int indexOfViewId(int viewId) {
		// Walks the group's direct children and matches one whose subtree holds the id, so buttons
		// can sit inside nested layouts; an unknown id falls back to index 0.
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			View vg = tabGroup.getChildAt(i);
			if (vg.findViewById(viewId) != null) {
				return i;
			}
		}
		return 0;
	}

	private FragmentTransaction createTransaction(int index, boolean anim) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (anim) {
			// Moving to a higher index slides left; any other move slides right.
			if (index > selectedIndex) {
				ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
			} else {
				ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		}
		return ft;
	}

	public Fragment getCurrentFragment() {
		if (selectedIndex != -1) {
			return fragments.get(selectedIndex);
		}
		return null;
	}

	public void checkTab(int viewId) {
		tabGroup.check(viewId);
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		int index = indexOfViewId(checkedId);
		showFragment(index, true);
		if (listener != null) {
			listener.onTabChanged(group, checkedId, index);
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first tab is attached at once, without animation; later tabs wait until they are
	 * selected.
	 */
	public void addTab(Class<? extends Fragment> fragment) {
		Fragment f = Fragment.instantiate(context, fragment.getName());
		fragments.add(f);
		if (fragments.size() == 1) {//当前展示的
			showFragment(0, false);
		}
	}

	public void addTab(Class<? extends Fragment> fragment, Bundle params) {
		Fragment f = Fragment.instantiate(context, fragment.getName(), params);
		fragments.add(f);
		if (fragments.size() == 1) {//当前展示的
			showFragment(0, false);
		}
	}
}
