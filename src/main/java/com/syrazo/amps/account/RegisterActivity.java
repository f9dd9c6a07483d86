package com.syrazo.amps.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrazo.amps.R;
import com.syrazo.amps.account.bean.UserInfoDto;
import com.syrazo.amps.common.toast.ToastUtil;

import lib.android.app.BaseActivity;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.json.util.JsonUtil;

/**
 * Register screen. A new account returns RESULT_OK; WelcomeActivity then opens the login screen.
 */
public class RegisterActivity extends BaseActivity implements StringCallback {

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        accountEdit = (EditText) findViewById(R.id.register_edt_account);
        passwordEdit = (EditText) findViewById(R.id.register_edt_password);
    }

    public void doRegister(View v) {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入账号和密码");
        } else {
            VolleyManager.getInstance().requestWithCallback("https://api.service.example/Router/Rest/Post",
                    LoginRequestBuilder.buildRegister(account, password), this);
        }
    }

    @Override
    public void onStringResult(boolean isSuccess, String result) {
        UserInfoDto info = isSuccess ? JsonUtil.fromJson(result, UserInfoDto.class) : null;
        if (info != null && info.IsSuccess && !info.IsError) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(this, info != null ? info.ErrMsg : result);
        }
    }

    @Override
    protected boolean isSystemBarTintEnabled() {
        return false;
    }

    @Override
    protected int getTintResource() {
        return 0;
    }
}
