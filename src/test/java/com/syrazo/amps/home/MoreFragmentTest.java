/*
 * Opens the More tab of HomeActivity and checks that each entry starts its screen. It also checks
 * that the two red dots follow their sources: the unread-message flag and the version stored by
 * the start's silent check. Finally, the merchant QR entry must refuse without a merchant ID, and
 * notifying a version after the activity is destroyed must not fail.
 */
package com.syrazo.amps.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.message.MessageActivity;
import com.syrazo.amps.more.*;
import com.syrazo.amps.upgrade.UpgradeManager;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MoreFragmentTest extends AppTestBase {
    @Test
    public void entriesOpenScreensAndDotsFollowFlags() throws Exception {
        loggedIn();
        // The unread flag is set before start, so the notification dot must show as soon as the
        // tab opens.
        PrefsUtil.putBoolean("has_unread_msg", true);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = c.get();
        home.findViewById(R.id.home_rbtn_more).performClick();
        // the silent check at home start stores version 1.1 (installed 1.0)
        waitUntil(() -> dot(home, R.id.more_txt_red_dot) == View.VISIBLE);
        assertEquals(View.VISIBLE, dot(home, R.id.more_notification_txt_red_dot));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        int[] ids = {R.id.more_layout_about, R.id.more_layout_merchant_qrcode, R.id.more_layout_read_info,
                R.id.more_layout_help, R.id.more_layout_notification};
        Class<?>[] screens = {AboutActivity.class, MerchantQRCodeActivity.class, InfoCenterActivity.class,
                HelpAndFeedbackActivity.class, MessageActivity.class};
        // ids and screens pair by index: a click on ids[i] must start screens[i].
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Resume makes the tab re-read its flags before the dot is checked.
        c.pause().resume();
        assertEquals(View.INVISIBLE, dot(home, R.id.more_notification_txt_red_dot));
        // the same version as installed: no dot
        PrefsUtil.putString("new_version", "1.0");
        UpgradeManager.getInstance().notifyVersion(null);
        assertEquals(View.INVISIBLE, dot(home, R.id.more_txt_red_dot));

        AmpsApplication.setMerchantId(null);
        home.findViewById(R.id.more_layout_merchant_qrcode).performClick();
        // Without a merchant ID nothing is started; only the toast appears.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("未获取到商家信息，请稍后重试~", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        UpgradeManager.getInstance().notifyVersion(null); // the closed tab is no longer told
    }

    private static int dot(HomeActivity home, int id) {
        View v = home.findViewById(id);
        // -1 means the view is absent, which is distinct from VISIBLE 0, INVISIBLE 4 and GONE 8,
        // so a missing dot fails the asserts.
        return v == null ? -1 : v.getVisibility();
    }
}
