/*
 * Covers the about screen: the version label, the store link, the three pages it opens in the web
 * screen, and the manual update check. The check is tried three ways: a newer version on `server`
 * that is offered for download, an installed version that is already current, and a reply that
 * arrives after the screen is destroyed. `page` is shared with other tests to read which file a
 * started web screen loaded.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.upgrade.UpgradeManager;
import com.syrazo.amps.upgrade.bean.AppVersion;

import java.lang.reflect.Field;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTestBase {
    @Test
    public void versionPagesAndCheckByHandOfferDownload() throws Exception {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is built from the installed package's version name.
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_txt_version)).getText().toString());
        about.findViewById(R.id.about_layout_comment).performClick();
        // The rating entry opens a market link for the app's own package.
        assertEquals("market://details?id=com.syrazo.amps", shadowOf(about).getNextStartedActivity().getDataString());
        // The ids and page names are paired by index; each click must start the web screen on the
        // matching asset page.
        int[] ids = {R.id.about_layout_function, R.id.about_txt_terms, R.id.about_layout_spread};
        String[] pages = {"function_introduction", "legal_info", "spread_agreement"};
        for (int i = 0; i < ids.length; i++) {
            about.findViewById(ids[i]).performClick();
            assertEquals("file:///android_asset/www/" + pages[i] + ".html", page(about));
        }
        about.findViewById(R.id.about_layout_version_update).performClick();
        // The check runs in the background, so the test waits for its dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The newer version reported by `server` is saved under "new_version" and turns the red
        // dot on.
        assertEquals("1.1", PrefsUtil.getString("new_version", null));
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_txt_red_dot).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click is handled through the main looper, so the download start
        // appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is a view intent for the apk of the offered version on `server`.
        assertEquals(server.getUrl() + "/uploads/amps-1.1.apk", download.getDataString());
    }

    @Test
    public void checkByHandWhenUpToDateSaysSo() throws Exception {
        // The installed version name is raised to match the latest one on `server`, so the check
        // finds nothing newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.syrazo.amps").versionName = "1.1";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_layout_version_update).performClick();
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With nothing newer the red dot is hidden (invisible, not gone).
        assertEquals(View.INVISIBLE, about.findViewById(R.id.about_txt_red_dot).getVisibility());
    }

    @Test
    public void aClosedScreenIsToldOfNoVersionAndShowsNoDialog() throws Exception {
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        View dot = c.get().findViewById(R.id.about_txt_red_dot);
        c.get().findViewById(R.id.about_layout_version_update).performClick();
        // The screen is destroyed while its check is still pending.
        c.pause().stop().destroy();
        PrefsUtil.putString("new_version", "1.1");
        // A newer version is saved and the manager is notified with an empty version object, as if
        // a reply came in.
        UpgradeManager.getInstance().notifyVersion(new AppVersion());
        // Gives the background check time to finish before its reply is run on the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle(); // the check's reply would come here
        // The destroyed screen's dot and dialogs stay untouched, so the late reply is ignored.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The page the web screen started from this activity loads. */
    static String page(Activity from) throws Exception {
        // Fails unless the next activity started is the web screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // `create` alone is enough, since the page is loaded by then; the private `webView` field
        // is read by reflection.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).create().get();
        Field view = WebActivity.class.getDeclaredField("webView");
        view.setAccessible(true);
        return shadowOf((WebView) view.get(web)).getLastLoadedUrl();
    }
}
