/*
 * Builds the "More" menu, where five rows open screens and two red dots show state kept in
 * preferences. The version dot appears when the stored "new_version" differs from the installed
 * version name, and the notification dot follows "has_unread_msg". initViews registers with
 * UpgradeManager and MessageNotifier, and onDestroyView unregisters, so callbacks arrive only
 * while the view exists. Both callbacks ignore their arguments and reread preferences, and
 * onResume rereads them too, picking up changes made while the screen was hidden.
 */
package com.syrazo.amps.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.base.BaseFragment;
import com.syrazo.amps.message.MessageActivity;
import com.syrazo.amps.message.MessageNotifier;
import com.syrazo.amps.message.UnreadListener;
import com.syrazo.amps.more.AboutActivity;
import com.syrazo.amps.more.HelpAndFeedbackActivity;
import com.syrazo.amps.more.InfoCenterActivity;
import com.syrazo.amps.more.MerchantQRCodeActivity;
import com.syrazo.amps.upgrade.UpgradeManager;
import com.syrazo.amps.upgrade.UpgradeObserver;
import com.syrazo.amps.upgrade.bean.AppVersion;
import lib.android.util.AppUtil;
import lib.android.util.PrefsUtil;

public class MoreFragment extends BaseFragment implements View.OnClickListener,
        UnreadListener, UpgradeObserver {

    private TextView versionDot;
    private TextView notificationDot;

    private void initViews(View view) {
        // title
        setTitleRes(R.string.more);
        // view
        view.findViewById(R.id.more_layout_about).setOnClickListener(this);
        view.findViewById(R.id.more_layout_merchant_qrcode).setOnClickListener(this);
        view.findViewById(R.id.more_layout_read_info).setOnClickListener(this);
        view.findViewById(R.id.more_layout_help).setOnClickListener(this);
        view.findViewById(R.id.more_layout_notification).setOnClickListener(this);
        versionDot = (TextView) view.findViewById(R.id.more_txt_red_dot);
        notificationDot = (TextView) view.findViewById(R.id.more_notification_txt_red_dot);
        // update
        UpgradeManager.getInstance().registerObserver(this);
        // unread
        MessageNotifier.getInstance().registerObserver(this);
    }

    private void refreshVersionDot() {
        String newVersion = PrefsUtil.getString("new_version", null);
        // E.g. stored "2.1" with installed "2.0" shows the dot; a missing value or an equal one
        // hides it. INVISIBLE keeps the dot's space in the layout.
        if (newVersion != null && !newVersion.equals(AppUtil.getVersionName(getActivity()))) {
            versionDot.setVisibility(View.VISIBLE);
        } else {
            versionDot.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshUnreadDot() {
        boolean unread = PrefsUtil.getBoolean("has_unread_msg", false);
        notificationDot.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onVersionUpdated(AppVersion version) {
        // The passed version is not used; the dot follows whatever value is stored in preferences.
        refreshVersionDot();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registrations in initViews; otherwise the singletons would keep calling a
        // fragment whose views are gone.
        UpgradeManager.getInstance().unregisterObserver(this);
        MessageNotifier.getInstance().unregisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onUnreadChanged(boolean unread) {
        refreshUnreadDot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_layout_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.more_layout_merchant_qrcode:
                // The merchant QR screen needs a merchant id; without one only a toast is shown.
                if (AmpsApplication.hasMerchantId()) {
                    startActivity(new Intent(getActivity(), MerchantQRCodeActivity.class));
                } else {
                    ToastUtil.show(getActivity(), "未获取到商家信息，请稍后重试~");
                }
                break;
            case R.id.more_layout_help:
                startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                break;
            case R.id.more_layout_read_info:
                startActivity(new Intent(getActivity(), InfoCenterActivity.class));
                break;
            case R.id.more_layout_notification:
                // The unread flag is cleared right after launch, but the dot itself hides only on
                // the next refresh, for example onResume when returning.
                startActivity(new Intent(getActivity(), MessageActivity.class));
                // clear the unread flag
                PrefsUtil.putBoolean("has_unread_msg", false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads both flags, since a callback may have been missed while the view was not
        // resumed.
        refreshVersionDot();
        refreshUnreadDot();
    }
}
