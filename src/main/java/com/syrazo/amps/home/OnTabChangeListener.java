/*
 * Callback that HomeTabController fires after it shows a tab's fragment.
 */
package com.syrazo.amps.home;

import com.android.customer_view.NestRadioGroup;

public interface OnTabChangeListener {
	void onTabChanged(NestRadioGroup group, int viewId, int index);
}
