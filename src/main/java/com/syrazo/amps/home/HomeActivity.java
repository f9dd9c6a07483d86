/*
 * Shows the home screen: a radio-button tab bar run by HomeTabController over home, QR-code and
 * "more" fragments, plus a red dot for a newer app version or unread messages. onCreate wires the
 * views, starts an upgrade check, registers for upgrade and unread notices, then builds the tabs.
 * onNewIntent tears the tabs down and rebuilds them from the new intent's extras. A tap on a tab
 * that is already shown is passed to its fragment to reload or rebuild it, and the back key goes
 * to the home fragment first.
 */
package com.syrazo.amps.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.customer_view.NestRadioGroup;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavFragmentActivity;
import com.syrazo.amps.message.MessageNotifier;
import com.syrazo.amps.message.UnreadListener;
import com.syrazo.amps.upgrade.AppUpgradeManager;
import com.syrazo.amps.upgrade.UpgradeManager;
import com.syrazo.amps.upgrade.UpgradeObserver;
import com.syrazo.amps.upgrade.bean.AppVersion;
import lib.android.config.Logger;
import lib.android.util.AppUtil;
import lib.android.util.PrefsUtil;

public class HomeActivity extends NavFragmentActivity implements OnClickListener, OnTabChangeListener, UnreadListener, UpgradeObserver {
	private NestRadioGroup tabGroup;
	private HomeTabController tabController;
	private RadioButton homeRadio, qrcodeRadio, moreRadio;
	private TextView redDot;
	/**
	 * Set on every tab change; onClick measures from it, so a tap on the home tab soon after
	 * switching to it does not count as a repeat tap.
	 */
	private long lastHomeClickTime;

	
	/**
	 * A param_url extra is passed to the home fragment as param_args, so the home tab can open
	 * that page. param_nid is added only when non-negative, because -1 marks it absent. Tabs must
	 * be added in the radio buttons' order, since the controller maps a checked button to a list
	 * index by its position.
	 */
	private void createContainer() {
		String url = this.getIntent().getStringExtra("param_url");
		int nid = this.getIntent().getIntExtra("param_nid", -1);
		if (url != null) {
			Bundle args = new Bundle();
			args.putString("param_args", url);
			if (nid>=0) args.putInt("param_nid", nid);
			tabController.addTab(HomeFragment.class, args);
		} else {
			tabController.addTab(HomeFragment.class);
		}

		tabController.addTab(QrCodeTabFragment.class);
		tabController.addTab(MoreFragment.class);
		tabController.checkTab(R.id.home_rbtn_home);
	}

	private void refreshRedDot() {
		String version = PrefsUtil.getString("new_version", null);
		boolean unread = PrefsUtil.getBoolean("has_unread_msg", false);
		// && binds tighter than ||, so the dot shows when a stored version differs from the
		// installed one (e.g. stored "2.1", installed "2.0") or when the unread flag is set.
		if (version != null && !version.equals(AppUtil.getVersionName(this))
				|| unread) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTabChanged(NestRadioGroup group, int viewId, int index) {
		lastHomeClickTime = System.currentTimeMillis();
	}

	@Override
	public void onVersionUpdated(AppVersion version) {
		// 刷新红点
		refreshRedDot();
	}

	/**
	 * Sets the dot straight from the new unread state and ignores the stored version flag until
	 * refreshRedDot runs again.
	 */
	@Override
	public void onUnreadChanged(boolean hasUnread) {
		// 刷新红点
		if (hasUnread) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}
	
	AppUpgradeManager upgradeManager;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(upgradeManager != null)
			upgradeManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_rbtn_home:
			// Elapsed time since the last tab change; a tap within 2000 ms of switching leaves the
			// page alone, and a later tap on the shown home tab reloads it.
			long time = System.currentTimeMillis() - lastHomeClickTime;
			Logger.debug("onclick time %d", time);
			// 是否为双击操作
			if (time > 2000) {
                Fragment fragment = tabController.getCurrentFragment();
                if(fragment instanceof HomeFragment){
                    ((HomeFragment)fragment).reload();
                }
			}
			break;
		case  R.id.home_rbtn_qrcode:
			// Tapping the QR tab again rebuilds its layout, but only when that fragment is the one
			// shown.
			if(tabController.getCurrentFragment() instanceof QrCodeTabFragment){
				((QrCodeTabFragment)tabController.getCurrentFragment()).createRootLayout();
			}
			break;
		default:
			break;
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		tabGroup = (NestRadioGroup) this.findViewById(android.R.id.tabhost);
		homeRadio = (RadioButton) this.findViewById(R.id.home_rbtn_home);
		qrcodeRadio = (RadioButton) this.findViewById(R.id.home_rbtn_qrcode);
		moreRadio = (RadioButton) this.findViewById(R.id.home_rbtn_more);
		redDot = (TextView) this.findViewById(R.id.toolbar_txt_red_dot);

		// Kept in a field so onActivityResult and onDestroy can forward to it.
		upgradeManager = new AppUpgradeManager();
		upgradeManager.checkUpgrade(this, false);
		// 注册通知
		UpgradeManager.getInstance().registerObserver(this);
		MessageNotifier.getInstance().registerObserver(this);
		
		// The controller must exist before createContainer checks the first tab; the listener set
		// here receives every onTabChanged.
		tabController = new HomeTabController(this, tabGroup,
				android.R.id.tabcontent);
		tabController.setOnTabChangeListener(this);
		homeRadio.setOnClickListener(this);
		qrcodeRadio.setOnClickListener(this);
		createContainer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(upgradeManager != null)
			upgradeManager.release();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The home fragment sees the key first and consumes it when handleBackKey returns true;
		// otherwise the default activity handling applies.
		Fragment fragment = tabController.getCurrentFragment();
		if (fragment instanceof HomeFragment
				&& ((HomeFragment) fragment).handleBackKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes createContainer read the new extras instead of the launch intent's.
		setIntent(intent);
		// The old tabs go, so createContainer adds and shows new ones.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : getSupportFragmentManager().getFragments())
			if (f != null) ft.remove(f);
		// commitNow removes the old fragments at once, before the new controller, whose
		// selectedIndex starts at -1, adds fresh ones to the same container.
		ft.commitNow();
		tabController = new HomeTabController(this, tabGroup, android.R.id.tabcontent);
		tabController.setOnTabChangeListener(this);
		createContainer();
	}

	@Override
	protected void onResume() {
		// Rechecks the stored flags each time the screen comes back to the front, picking up
		// changes made while it was hidden.
		super.onResume();
		// 刷新红点
		refreshRedDot();
	}

}
