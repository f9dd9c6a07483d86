/*
 * Tests app start and the guide: restoring a saved session from preferences, paging through the
 * guide to the login button, leaving the guide with back, and logging an uncaught crash.
 * Activities are built separately, so each result is passed back to WelcomeActivity by hand.
 */
package com.syrazo.amps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.amps.guide.GuideActivity;

import java.util.concurrent.TimeUnit;

import lib.android.config.Logger;
import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class StartAndGuideTest extends AppTestBase {
    @Test
    public void nextStartRestoresSavedAccountAndRegistersPush() throws Exception {
        // The preferences a previous session would leave: account info as JSON, plus the merchant
        // id and number.
        PrefsUtil.putString("account_info", "{\"IsSuccess\":true,\"Account\":\"" + ACCOUNT + "\",\"sooId\":\"soo-1001\"}");
        PrefsUtil.putString("merchantId", "1001");
        PrefsUtil.putString("merchantNo", "880001");
        // Clears the jpush preferences, so the non-empty registration id asserted below follows
        // from this start.
        RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).edit().clear().commit();
        // The Robolectric application has already run onCreate, so Picasso must be cleared before
        // a second one runs.
        resetPicasso();
        // The instance initializer reaches the protected attachBaseContext, giving the new
        // Application the test context before onCreate.
        new AmpsApplication() {{
            attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        }}.onCreate();
        assertEquals("soo-1001", AmpsApplication.getAccountInfo().sooId);
        assertEquals("1001", AmpsApplication.getMerchantId());
        assertEquals("880001", AmpsApplication.getMerchantNo());
        assertFalse(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void guidePagesAnimateAndEnterGoesOnToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity starts the guide for a result, and that intent is reused to build
        // GuideActivity.
        IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next.intent).setup().get();
        // Idles up to five seconds of looper time so that the guide animations finish.
        idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide1_img_phone).getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(1);
        idle();
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide1_img_phone).getVisibility());
        assertEquals("￥1000", ((TextView) guide.findViewById(R.id.guide2_txt_money)).getText().toString());
        pager.setCurrentItem(2);
        idle();
        assertEquals("=￥0", ((TextView) guide.findViewById(R.id.guide3_txt_money)).getText().toString());
        assertEquals(R.drawable.guide_indicator_unselect, drawable(guide, R.id.guide_indicator_img2));
        assertEquals(R.drawable.guide_indicator_selected, drawable(guide, R.id.guide_indicator_img3));
        guide.findViewById(R.id.guide3_btn_enter).performClick();
        assertTrue(PrefsUtil.getBoolean("has_guided", false));
        assertTrue(guide.isFinishing());
        // Robolectric does not pass results between separately built activities, so the guide's
        // result code is delivered by hand.
        shadowOf(welcome).receiveResult(next.intent, shadowOf(guide).getResultCode(), null);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_btn_login).getVisibility());
    }

    @Test
    public void backFromGuideClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next.intent).setup().get();
        guide.onBackPressed();
        shadowOf(welcome).receiveResult(next.intent, shadowOf(guide).getResultCode(), null);
        assertTrue(welcome.isFinishing());
        assertFalse(PrefsUtil.getBoolean("has_guided", false));
    }

    @Test
    public void uncaughtExceptionReachesTheApplication() throws Exception {
        // Logger's switch is static and may have been turned off elsewhere.
        Logger.setEnabled(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash-20");
            }
        });
        thread.start();
        // The default handler runs on the crashing thread before that thread ends, so after join
        // the log line exists.
        thread.join();
        assertEquals("crash-20", ShadowLog.getLogsForTag("AMPS").get(0).msg);
    }

    private static int drawable(GuideActivity guide, int id) {
        // Compares the resource id the drawable was created from, since drawables themselves are
        // not compared by id.
        return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }
}
