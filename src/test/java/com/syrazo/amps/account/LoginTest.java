/*
 * Covers LoginActivity and RegisterActivity against the test server. A right login finishes with
 * RESULT_OK and stores the account and the encrypted password. A new number is registered before
 * WelcomeActivity opens login and then home. An empty field or a wrong password leaves the screen
 * open. Results between screens are passed by hand with receiveResult, since Robolectric does not
 * route one built activity's result to another.
 */
package com.syrazo.amps.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.WelcomeActivity;
import com.syrazo.amps.home.HomeActivity;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    @Test
    public void rightPasswordStoresAccountAndCredentials() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(PASSWORD);
        // Submitting sends the request, and the activity finishes asynchronously, hence the wait
        // that follows.
        login.findViewById(R.id.login_btn_submit).performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals("soo-1001", AmpsApplication.getAccountInfo().sooId);
        // The password is stored under the same key and name that WelcomeActivity's auto-login
        // reads, as WelcomeTest shows.
        assertEquals(PASSWORD, PrefsUtil.getEncryptedString("PREFS_SECRET_KEY", "syrazo_pd", null));
    }

    @Test
    public void newAccountIsRegisteredThenLoginOpens() throws Exception {
        // With the guide already seen, WelcomeActivity stays on its login choices instead of
        // starting the guide.
        PrefsUtil.putBoolean("has_guided", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The view argument is passed as null. The next activity started for a result is
        // RegisterActivity, which is built from that same intent.
        welcome.goRegister(null);
        IntentForResult next = Shadows.shadowOf(welcome).getNextStartedActivityForResult();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next.intent).setup().get();
        ((EditText) register.findViewById(R.id.login_edt_account)).setText("13900000009");
        ((EditText) register.findViewById(R.id.login_edt_password)).setText("new9");
        register.findViewById(R.id.login_btn_submit).performClick();
        waitUntil(() -> register.isFinishing());
        // The new number exists on the server only after the register reply, which the wait on
        // isFinishing covers.
        assertTrue(server.hasAccount("13900000009"));
        // Feeding RegisterActivity's result code back to WelcomeActivity makes it start
        // LoginActivity for a result.
        Shadows.shadowOf(welcome).receiveResult(next.intent, Shadows.shadowOf(register).getResultCode(), null);
        IntentForResult loginIntent = Shadows.shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), loginIntent.intent.getComponent().getClassName());
        // Login uses the seeded ACCOUNT and PASSWORD, not the number just registered.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_submit).performClick();
        waitUntil(() -> login.isFinishing());
        // A successful login result makes WelcomeActivity start HomeActivity.
        Shadows.shadowOf(welcome).receiveResult(loginIntent.intent, Shadows.shadowOf(login).getResultCode(), null);
        assertEquals(HomeActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefusedWithAToast() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(ACCOUNT);
        // The password is left empty, so the toast comes before any request and no wait is needed.
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_edt_password)).setText("wrong");
        login.findViewById(R.id.login_btn_submit).performClick();
        // The wrong password is refused by the server, so the toast appears only once the reply
        // arrives.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AmpsApplication.getAccountInfo());
    }
}
