/*
 * Collects an account and a password and posts them through VolleyManager with this activity as
 * the callback. A reply that parses with IsSuccess set and IsError clear runs onAccepted, returns
 * RESULT_OK and closes the screen. Any other outcome shows a toast and keeps the screen open.
 * buildRequest and onAccepted are the hooks RegisterActivity overrides to reuse the same form and
 * reply handling.
 */
package com.syrazo.amps.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.TreeMap;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.account.bean.UserInfoDto;
import com.syrazo.amps.common.toast.ToastUtil;

import lib.android.app.BaseActivity;
import lib.android.util.PrefsUtil;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.json.util.JsonUtil;

/**
 * Login screen. A good login stores the account and the encrypted credentials (WelcomeActivity
 * reads them for automatic login) and returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements StringCallback {

    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Captured in doLogin when the request is sent, so onAccepted stores what was submitted even
     * if the fields were edited while the request ran.
     */
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.login_edt_account);
        passwordEdit = (EditText) findViewById(R.id.login_edt_password);
    }

    public void doLogin(View v) {
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // An empty field shows a prompt toast and nothing is sent.
            ToastUtil.show(this, "请输入账号和密码");
        } else {
            VolleyManager.getInstance().requestWithCallback("https://api.service.example/Router/Rest/Post",
                    buildRequest(account, password), this);
        }
    }

    protected TreeMap<String, String> buildRequest(String account, String password) {
        return LoginRequestBuilder.build(account, password);
    }

    /** A good login keeps the account and the credentials. */
    protected void onAccepted(UserInfoDto info) {
        AmpsApplication.setAccountInfo(info);
        PrefsUtil.putEncryptedString("PREFS_SECRET_KEY", "syrazo_act", account);
        PrefsUtil.putEncryptedString("PREFS_SECRET_KEY", "syrazo_pd", password);
    }

    @Override
    public void onStringResult(boolean isSuccess, String result) {
        // A failed request skips parsing and the toast shows the raw result text; a parsed reply
        // shows its ErrMsg instead.
        UserInfoDto info = isSuccess ? JsonUtil.fromJson(result, UserInfoDto.class) : null;
        if (info != null && info.IsSuccess && !info.IsError) {
            onAccepted(info);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(this, info != null ? info.ErrMsg : result);
        }
    }

    @Override
    protected boolean isSystemBarTintEnabled() {
        // Both tint hooks return fixed values for this screen and its subclass.
        return false;
    }

    @Override
    protected int getTintResource() {
        return 0;
    }
}
