/*
 * Feedback form that shows a running character count and submits the text for the current
 * merchant. The screen closes at once if no merchant id is known. A successful submission toasts
 * and closes the screen, while a failed one shows the response text.
 */
package com.syrazo.amps.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.ResponseCallback;
import com.syrazo.amps.http.beans.base.JsonResult;

/**
 * 反馈
 */
public class FeedbackActivity extends NavigationBarActivity implements TextWatcher, ResponseCallback {

    private EditText contentEdit;
    private TextView countText;

    @Override
    public void onResult(boolean success, String response, JsonResult result) {
        ToastUtil.show(this, success ? "提交反馈成功" : response);

        if (success) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = contentEdit.getText().toString().length();
        // Counts every character, spaces included; for example, 12 typed characters show "12/500".
        countText.setText(len + "/500");
    }

    public void doFeedbackSubmit(View v) {
        String text = contentEdit.getText().toString();
        // The trimmed length gates the submit, but the untrimmed text is sent; for example, "
        // hello  " trims to 5 characters and is rejected.
        if (text.trim().length() < 10) {
            ToastUtil.show(FeedbackActivity.this, "请至少输入10个字符~");
        } else {
            String merchantId = AmpsApplication.getMerchantId();
            // Passing this activity as the callback routes the outcome to onResult.
            new ApiClient(this).post(ApiRequests.createFeedback(merchantId, text), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AmpsApplication.hasMerchantId()) {
            ToastUtil.show(this, "未获取商家信息");
            finish();
            return;
        }
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.more_help_and_feedback);


        contentEdit = (EditText) findViewById(R.id.feedback_edt_content);
        countText = (TextView) findViewById(R.id.feedback_txt_count);

        contentEdit.addTextChangedListener(this);
    }
}
