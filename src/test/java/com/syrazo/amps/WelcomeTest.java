/*
 * Drives WelcomeActivity's automatic login from stored credentials, its handling of login replies,
 * the encrypted preference helper it relies on, and the exit path after logout. The first test
 * runs twice against the same preferences. The first run uses the right credentials; the second
 * replaces only the password, so refusal is tested with a known account.
 */
package com.syrazo.amps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.syrazo.amps.account.LoginActivity;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeTest extends AppTestBase {
    /**
     * LoginTest uses the same key string to read the stored password back, so the encrypted values
     * stay readable across screens.
     */
    private static final String KEY = "PREFS_SECRET_KEY";

    @Test
    public void autoLoginGoesHomeOrForgetsRefusedCredentials() throws Exception {
        // Marks the guide as seen, so setup takes the login path instead of starting
        // GuideActivity.
        PrefsUtil.putBoolean("has_guided", true);
        PrefsUtil.putEncryptedString(KEY, "syrazo_act", ACCOUNT);
        PrefsUtil.putEncryptedString(KEY, "syrazo_pd", PASSWORD);
        final WelcomeActivity good = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Login runs asynchronously, and the screen finishes only after a successful reply, hence
        // the wait.
        waitUntil(() -> good.isFinishing());
        assertEquals("com.syrazo.amps.home.HomeActivity",
                shadowOf(good).getNextStartedActivity().getComponent().getClassName());
        assertEquals("soo-1001", AmpsApplication.getAccountInfo().sooId);

        PrefsUtil.putEncryptedString(KEY, "syrazo_pd", "wrong");
        final WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final View button = refused.findViewById(R.id.welcome_btn_login);
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        // A refused login clears both stored values, so the next launch shows the login button
        // instead of retrying.
        assertNull(PrefsUtil.getString("syrazo_act", null));
        assertNull(PrefsUtil.getString("syrazo_pd", null));
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void loginCountsOnlyWhenSuccessAndNoError() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Drains the intent started during setup (with no has_guided flag this is the guide), so
        // the final assertNull only sees what onStringResult starts.
        shadowOf(welcome).getNextStartedActivity();
        // Each reply must fail: first IsError true, then IsSuccess false, then text that is not
        // JSON. A login counts only with IsSuccess true and IsError false.
        welcome.onStringResult(true, "{\"IsSuccess\":true,\"IsError\":true,\"sooId\":\"s\"}");
        welcome.onStringResult(true, "{\"IsSuccess\":false,\"IsError\":false,\"sooId\":\"s\"}");
        welcome.onStringResult(true, "not json");
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_btn_login).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(AmpsApplication.getAccountInfo());
    }

    @Test
    public void encryptedPrefsRoundTripUnderTheirKeyOnly() {
        PrefsUtil.putEncryptedString(KEY, "syrazo_act", ACCOUNT);
        // The raw value stored under the same name is not the plain account, and decrypting with
        // another key does not give it back.
        assertNotEquals(ACCOUNT, PrefsUtil.getString("syrazo_act", null));
        assertEquals(ACCOUNT, PrefsUtil.getEncryptedString(KEY, "syrazo_act", null));
        assertNotEquals(ACCOUNT, PrefsUtil.getEncryptedString("other", "syrazo_act", null));
    }

    @Test
    public void exitBroadcastAfterLogoutClosesEveryScreen() {
        PrefsUtil.putBoolean("has_guided", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = new Intent().putExtra("param_exit", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        welcome.onBackPressed();
        // Idling runs the work the back press posted on the main looper, so the close reaches
        // LoginActivity before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertTrue(welcome.isFinishing());
    }
}
