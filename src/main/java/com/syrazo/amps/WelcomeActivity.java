/*
 * Runs the launch flow. It shows a full-screen welcome, sends first-time users through the guide,
 * then tries automatic login with stored credentials, going home on success and revealing the
 * login button otherwise. Register, login and guide screens are started for results under request
 * codes 17, 18 and 19. onActivityResult chains them: registration leads to login, login leads
 * home, and a finished guide triggers auto-login. The asynchronous login reply arrives in
 * onStringResult.
 */
package com.syrazo.amps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.amps.account.LoginActivity;
import com.syrazo.amps.account.LoginRequestBuilder;
import com.syrazo.amps.account.RegisterActivity;
import com.syrazo.amps.account.bean.UserInfoDto;
import com.syrazo.amps.guide.GuideActivity;
import com.syrazo.amps.home.HomeActivity;

import lib.android.app.BaseActivity;
import lib.android.config.Logger;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.android.util.PrefsUtil;
import lib.json.util.JsonUtil;

public class WelcomeActivity extends BaseActivity implements StringCallback {

    /**
     * Read from the "param_exit" extra; when true, back sends the exit broadcast instead of the
     * default back handling.
     */
    boolean exitOnBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        exitOnBack = getIntent().getBooleanExtra("param_exit", false);
        // The "has_guided" flag is not written here; the guide's result in onActivityResult
        // decides what happens next.
        if (!PrefsUtil.getBoolean("has_guided", false)) {
            // 19: guide screen
            startActivityForResult(new Intent(this, GuideActivity.class), 19);
        } else {
            autoLogin();
        }
    }

    private void autoLogin() {
        // Both values are read with the same key from the entries that logout and showLoginButton
        // remove.
        String username = PrefsUtil.getEncryptedString("PREFS_SECRET_KEY", "syrazo_act", null);
        String password = PrefsUtil.getEncryptedString("PREFS_SECRET_KEY", "syrazo_pd", null);
        Logger.debug(username);
        // If either value is missing, no request is sent and the user must log in manually.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showLoginButton();
        } else {
            // This activity is passed as the callback, so the reply is handled in onStringResult.
            VolleyManager.getInstance().requestWithCallback("https://api.service.example/Router/Rest/Post",
                    LoginRequestBuilder.build(username, password), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected boolean isSystemBarTintEnabled() {
        return false;
    }

    @Override
    protected int getTintResource() {
        return 0;
    }

    /**
     * finish drops the welcome screen, so pressing back from home does not return here.
     */
    private void goHome() {
        Logger.debug("goHome...");
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: register, 18: login, 19: guide
        if (requestCode == 17) {
            // Successful registration opens login rather than going straight home.
            if (resultCode == RESULT_OK) {
                startActivityForResult(new Intent(this, LoginActivity.class), 18);
            }
        } else if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                goHome();
            }
        } else if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                // A non-OK guide result closes the welcome screen without attempting login.
                autoLogin();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (exitOnBack) {
            sendExitBroadcast();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes a View so it can act as a click handler; the login result comes back as request 18.
     */
    public void goLogin(View v) {
        startActivityForResult(new Intent(this, LoginActivity.class), 18);
    }

    public void goRegister(View v) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 17);
    }

    /**
     * Also deletes the stored credentials, so a failed auto-login is not retried with the same
     * values on the next launch.
     */
    private void showLoginButton() {
        findViewById(R.id.welcome_btn_login).setVisibility(View.VISIBLE);
        PrefsUtil.remove("syrazo_act");
        PrefsUtil.remove("syrazo_pd");
    }

    @Override
    public void onStringResult(boolean isSuccess, String result) {
        if (isSuccess) {
            UserInfoDto info = JsonUtil.fromJson(result, UserInfoDto.class);
            // A null parse result, IsSuccess false or IsError true each count as failure; for
            // example IsSuccess true with IsError true still shows the login button.
            if (info == null || !info.IsSuccess || info.IsError) {
                showLoginButton();
            } else {
                // Stores the account in memory and in preferences before leaving, so it is
                // restored on the next start.
                AmpsApplication.setAccountInfo(info);
                goHome();
            }
        } else {
            showLoginButton();
        }

    }
}
