/*
 * About screen: it shows the installed version name, opens bundled HTML pages and the app-store
 * listing, and checks for upgrades on demand. A red dot beside the update row is shown whenever
 * the version saved under new_version differs from the running one. The dot is recomputed on every
 * resume and whenever UpgradeManager notifies this observer of a new version. The upgrade helper
 * created by a click also receives this activity's results and is released on destroy.
 */
package com.syrazo.amps.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.upgrade.AppUpgradeManager;
import com.syrazo.amps.upgrade.bean.AppVersion;
import com.syrazo.amps.upgrade.UpgradeManager;
import com.syrazo.amps.upgrade.UpgradeObserver;

import lib.android.config.Logger;
import lib.android.util.AppUtil;
import lib.android.util.PrefsUtil;

/**
 * 关于界面
 */
public class AboutActivity extends NavigationBarActivity implements View.OnClickListener, UpgradeObserver {

    private TextView versionText;
    private TextView versionUpdateText;
    private TextView redDotText;
    /**
     * Null until the user taps the version-update row, which is why onActivityResult and onDestroy
     * check it first.
     */
    AppUpgradeManager updater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_amps);
        setTitle(R.string.more_about_amps);

        createRootLayout();
    }

    private void createRootLayout() {
        versionText = (TextView) findViewById(R.id.about_txt_version);
        versionUpdateText = (TextView) findViewById(R.id.about_txt_version_update);
        redDotText = (TextView) findViewById(R.id.about_txt_red_dot);
        findViewById(R.id.about_layout_comment).setOnClickListener(this);
        findViewById(R.id.about_layout_function).setOnClickListener(this);
        findViewById(R.id.about_layout_spread).setOnClickListener(this);
        findViewById(R.id.about_layout_version_update).setOnClickListener(this);
        findViewById(R.id.about_txt_terms).setOnClickListener(this);
        versionText.setText(String.format(getString(R.string.about_version), AppUtil.getVersionName(this)));
        // Registered as an upgrade observer so onVersionUpdated refreshes the red dot while this
        // screen exists; onDestroy unregisters it.
        UpgradeManager.getInstance().registerObserver(this);
    }


    private void refreshRedDot() {
        String new_version = PrefsUtil.getString("new_version", null);
        // Example: a stored "2.1.0" with "2.0.0" installed shows the dot; no stored value, or an
        // equal one, hides it with INVISIBLE, so its layout space is kept.
        if (new_version != null && !new_version.equals(AppUtil.getVersionName(this))) {
            redDotText.setVisibility(View.VISIBLE);
        } else redDotText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRedDot();
    }

    @Override
    protected void onDestroy() {
        UpgradeManager.getInstance().unregisterObserver(this);
        if (updater != null)
            updater.release();
        super.onDestroy();
    }

    @Override
    public void onVersionUpdated(AppVersion appVersion) {
        refreshRedDot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("data = " + data);
        if (updater != null)
            updater.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_layout_comment:
                try {
                    // Opens whatever app handles the market scheme for this package; if
                    // startActivity throws, the catch shows a toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(this, "未找到相关应用市场");
                }
                break;
            case R.id.about_layout_function:
                // The function, terms and spread rows each open a local HTML asset in WebActivity;
                // the terms and spread pages both reuse the about title.
                WebActivity.start(getString(R.string.about_function_introduction), "file:///android_asset/www/function_introduction.html", AboutActivity.this);
                break;
            case R.id.about_txt_terms:
                WebActivity.start(getString(R.string.more_about_amps), "file:///android_asset/www/legal_info.html", AboutActivity.this);
                break;
            case R.id.about_layout_spread:
                WebActivity.start(getString(R.string.more_about_amps), "file:///android_asset/www/spread_agreement.html", AboutActivity.this);
                break;
            case R.id.about_layout_version_update:
                // Each tap creates a fresh AppUpgradeManager and keeps it, so later activity
                // results and onDestroy reach the most recent one.
                updater = new AppUpgradeManager();
                updater.checkUpgrade(this, true);

                break;
        }
    }
}
