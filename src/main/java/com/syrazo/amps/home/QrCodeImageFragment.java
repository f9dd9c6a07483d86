/*
 * Shows a QR image loaded from a URL. The URL is cached in preferences under "qrImg_address" plus
 * the merchant number. When no URL is cached, a ticket request built by ApiRequests is sent
 * through Volley. A response whose "Data" field starts with "http" is cached and shown. Picasso
 * loads the image resized to a square as wide as the view. If the request parameters cannot be
 * built, the user is logged out and sent to WelcomeActivity with "param_exit".
 */
package com.syrazo.amps.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.WelcomeActivity;
import com.syrazo.amps.http.ApiRequests;
import com.squareup.picasso.Picasso;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.annotation.TargetApi;
import lib.android.util.PrefsUtil;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;

public class QrCodeImageFragment extends Fragment implements StringCallback {

    ImageView codeImage;

    private void loadQrAddress() {
        TreeMap<String, String> map = ApiRequests.getMerchantShareWeiXinTicket(AmpsApplication.getMerchantId());
        // A null parameter map ends the session: the app logs out, opens the welcome screen, and
        // finishes the hosting activity.
        if (map == null) {
            AmpsApplication.logout();
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            intent.putExtra("param_exit", true);
            getActivity().startActivity(intent);
            getActivity().finish();
            return;
        }
        VolleyManager.getInstance().requestWithCallback("https://api.service.example/Router/Rest/Post", map, this);
    }

    private void initViews(View view) {
        // tip
        view.findViewById(R.id.qr_return_tip).setVisibility(View.GONE);
        codeImage = (ImageView) view.findViewById(R.id.qr_return_img_code);
    }

    /**
     * `measured` is true from the network callback, where the view is assumed already laid out;
     * from onCreateView it is false, so drawing waits for the first layout pass.
     */
    private void showQrImage(final boolean measured) {
        final String address = PrefsUtil.getString("qrImg_address"+AmpsApplication.getMerchantNo(), null);
        if (TextUtils.isEmpty(address)) {
            loadQrAddress();
        } else {
            if (measured) {
                Picasso.with(getActivity()).load(address)
                        .resize(codeImage.getMeasuredWidth(), codeImage.getMeasuredWidth())
                        .into(codeImage);
            } else {
                codeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // Forces a square, e.g. a measured width of 600 gives a 600x600 view and a
                        // 600x600 image.
                        codeImage.getLayoutParams().height = codeImage.getMeasuredWidth();
                        Picasso.with(getActivity()).load(address)
                                .resize(codeImage.getMeasuredWidth(), codeImage.getMeasuredWidth())
                                .into(codeImage);
                        // Removing the listener makes the load run only once; this removal method
                        // needs API 16, hence the TargetApi annotation.
                        codeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public void onStringResult(boolean success, String message) {
        // The success flag is not checked; a body that is not JSON is only printed.
        try {
            JSONObject data = new JSONObject(message);
            String imgUrl = data.optString("Data");
            // optString returns "" when Data is absent, so a missing or non-http value caches
            // nothing and the next showQrImage asks again.
            if (imgUrl.startsWith("http")) {
                PrefsUtil.putString("qrImg_address"+AmpsApplication.getMerchantNo(), imgUrl);
                showQrImage(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_return, container, false);
        initViews(view);
        showQrImage(false);
        return view;
    }
}
