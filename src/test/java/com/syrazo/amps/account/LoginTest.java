package com.syrazo.amps.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class LoginTest extends AppTestBase {
    @Test
    public void rightPasswordStoresAccountAndCredentials() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_submit).performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals("soo-1001", AmpsApplication.getAccountInfo().sooId);
        assertEquals(PASSWORD, PrefsUtil.getEncryptedString("PREFS_SECRET_KEY", "syrazo_pd", null));
    }
}
