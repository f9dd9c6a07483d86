/*
 * Fetches the newest app version and acts on it. checkUpgrade stores the activity and the manual
 * flag, then sends a GetAppVersion request with this object as the callback. onStringResult parses
 * the reply, records and broadcasts the version, then shows a download dialog or a toast. The
 * activity, flag and dialog are shared between those calls, and release() clears them so that a
 * late reply is dropped.
 */
package com.syrazo.amps.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syrazo.amps.common.dialog.AlertDialogBuilder;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.http.beans.base.JsonResult;
import com.syrazo.amps.upgrade.bean.AppVersion;

import java.util.TreeMap;

import lib.android.util.AppUtil;
import lib.android.util.PrefsUtil;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.json.util.JsonUtil;

/**
 * Asks the platform for the newest version, stores its name under new_version for the red dots,
 * tells UpgradeManager, and offers a different version for download in a dialog.
 */
public class AppUpgradeManager implements StringCallback {

    /**
     * Concrete subclass, so Gson can learn from a plain class literal that Data holds an
     * AppVersion.
     */
    private static class VersionReply extends JsonResult<AppVersion> {
    }

    private Activity activity;
    private boolean manual;
    private Dialog dialog;

    /**
     * manual is true when the user asked; then an up-to-date app is reported too.
     */
    public void checkUpgrade(Activity activity, boolean manual) {
        this.activity = activity;
        this.manual = manual;
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("Method", "GetAppVersion");
        map.put("Platform", "android");
        // The reply comes back through onStringResult on this same object.
        VolleyManager.getInstance().requestWithCallback("https://api.service.example/Router/Rest/Post", map, this);
    }

    @Override
    public void onStringResult(boolean success, String response) {
        // A failed request and a reply that does not parse both end as null, and the method stops
        // at the check below.
        VersionReply reply = success ? JsonUtil.fromJson(response, VersionReply.class) : null;
        // Nothing more after release() or without a version.
        if (activity == null || reply == null || reply.Data == null) {
            return;
        }
        final AppVersion version = reply.Data;
        // Saved before the comparison, so the newest name is kept even when the app is already
        // current.
        PrefsUtil.putString("new_version", version.VersionName);
        UpgradeManager.getInstance().notifyVersion(version);
        // Any difference counts, not just a newer name: installed 1.2.0 with a reply of 1.1.0 also
        // opens the dialog.
        if (!version.VersionName.equals(AppUtil.getVersionName(activity))) {
            // Kept in the field so that release() can dismiss it.
            dialog = new AlertDialogBuilder(activity).setTitle("发现新版本 " + version.VersionName)
                    .setMessage(version.Notes)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.DownloadUrl)));
                        }
                    })
                    .setNegativeButton("以后再说", null).create();
            dialog.show();
        } else if (manual) {
            // Only a check the user asked for reports an up-to-date app; an automatic check stays
            // silent.
            ToastUtil.show(activity, "已是最新版本");
        }
    }

    /**
     * Nothing is started for a result here (the download opens with startActivity).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // With activity null, a reply that arrives later returns at the first check in
        // onStringResult.
        activity = null;
    }
}
