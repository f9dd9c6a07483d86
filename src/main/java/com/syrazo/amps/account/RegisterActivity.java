/*
 * Reuses the login screen for sign-up: it relabels the submit button, swaps in the register
 * request and leaves onAccepted empty, so a good reply stores no account or credentials.
 */
package com.syrazo.amps.account;

import android.os.Bundle;
import android.widget.Button;

import com.syrazo.amps.R;
import com.syrazo.amps.account.bean.UserInfoDto;

import java.util.TreeMap;

/**
 * Register screen: the login form for a new account. Success returns RESULT_OK; WelcomeActivity
 * then opens the login screen.
 */
public class RegisterActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the login layout that holds the submit button is set before the button is
        // looked up.
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.login_btn_submit)).setText("注册");
    }

    @Override
    protected TreeMap<String, String> buildRequest(String account, String password) {
        return LoginRequestBuilder.buildRegister(account, password);
    }

    @Override
    protected void onAccepted(UserInfoDto info) {
    }
}
