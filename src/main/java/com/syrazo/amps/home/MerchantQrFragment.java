/*
 * Shows either an unbind panel or a return panel with the merchant QR code, chosen by `bound`.
 * While bound, updateBindState posts QrRenderTask on a lazily created Handler, and the task draws
 * the code once the image view has a width. A click starts QRBindActivity for result with request
 * code 1. A RESULT_OK reply's "result" extra goes to onScanResult, which keeps it in merchantUrl
 * and pulls out a merchant number. onResult, the ResponseCallback, sets `bound` and the tip text,
 * and on success stores merchantUrl under "merchant_qr_url", so a scan must have set merchantUrl
 * before that callback.
 */
package com.syrazo.amps.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.amps.R;
import com.syrazo.amps.http.ResponseCallback;
import com.syrazo.amps.http.beans.base.JsonResult;
import com.syrazo.amps.qrcode.QRBindActivity;
import lib.android.config.Logger;
import lib.android.util.PrefsUtil;
import lib.android.util.UrlUtil;

public class MerchantQrFragment extends Fragment implements
        View.OnClickListener, ResponseCallback {

    private View unbindLayout, returnLayout, hotlineLayout;
    private TextView tipText, tipText2;
    ImageView codeImage;

    /**
     * Starts true, so the first layout shows the return panel and schedules a QR render.
     */
    boolean bound = true;

    /**
     * Created on first use in scheduleQrRender; QrRenderTask also posts its own delayed retries on
     * it.
     */
    Handler handler;

    private String
            merchantUrl;

    private void initViews(View view) {
        // element
        unbindLayout = view.findViewById(R.id.qr_layout_unbind);
        returnLayout = view.findViewById(R.id.qr_layout_return);
        hotlineLayout = view.findViewById(R.id.qr_unbind_layout_hotline);
        tipText = (TextView) view.findViewById(R.id.qr_unbind_txt_tip);
        tipText2 = (TextView) view.findViewById(R.id.qr_unbind_txt_tip2);
        codeImage = (ImageView) view.findViewById(R.id.qr_return_img_code);
        codeImage.setPadding(10, 10, 10, 10);
        // update state
        updateBindState();
    }

    public void readMerchantManual(View view) {
    }

    private void onScanResult(String result) {
        merchantUrl = result;
        String merchantNo;
        // For a URL the number comes from the merchantNo query parameter, e.g. a query
        // merchantNo=42 gives "42"; any other string is taken as the number itself.
        if (UrlUtil.isUrl(result)) {
            merchantNo = Uri.parse(result).getQueryParameter("merchantNo");
        }else {
            merchantNo = result;
        }
        // A merchantNo that is null or not a decimal integer, for example from a URL without
        // merchantNo, is only logged.
        try {
            Logger.debug("onResultHandler merchantId: %s ", Integer.parseInt(merchantNo));
        } catch (NumberFormatException e) {
            Logger.error("not a merchant number: %s", merchantNo);
        }
    }

    public void updateBindState() {
        // The two panels are always opposite: bound shows the return panel, unbound shows the
        // unbind panel.
        unbindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
        returnLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        if (bound)
            scheduleQrRender();
    }

    @Override
    public void onResult(boolean success, String message, JsonResult result) {
        bound = success;
        if (success) {
            tipText.setText("绑定成功");
            tipText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.account_register_success, 0, 0);
            hotlineLayout.setVisibility(View.GONE);
            PrefsUtil.putString("merchant_qr_url", merchantUrl);
        } else {
            tipText.setText("绑定失败");
        }
    }

    /**
     * A single task instance is reused, so every schedule and every retry posts the same Runnable.
     */
    private Runnable waitForWidthTask = new QrRenderTask(this);

    public void scheduleQrRender() {
        if (handler == null) {
            handler = new Handler();
        }
        // Posting instead of running inline lets the current layout pass go first; if the width is
        // still 0, the task reposts itself.
        handler.post(waitForWidthTask);
    }

    /**
     * Raw merchant number last drawn; QrRenderTask compares against it to skip redrawing an
     * unchanged code, and it is null until the first draw.
     */
    String currentQrContent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner's answer is read from the "result" extra.
                    String result = data.getExtras().getString("result");
                    onScanResult(result);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), QRBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 must match the case handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_return, container, false);
        initViews(view);
        return view;
    }
}
