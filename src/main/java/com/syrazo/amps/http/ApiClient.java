/*
 * Posts request maps to one endpoint through VolleyManager and turns the raw reply into a
 * ResponseCallback call. The post variants differ only in the loading dialog shown before sending:
 * none, cancelable, or not cancelable. send closes that dialog when the reply arrives. It then
 * parses the reply as JsonResult to choose the success flag and text passed on.
 */
package com.syrazo.amps.http;

import android.content.Context;

import com.syrazo.amps.common.dialog.LoadingDialog;
import com.syrazo.amps.http.beans.base.JsonResult;

import java.util.TreeMap;

import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.json.util.JsonUtil;

/**
 * Sends platform requests and hands the reply to a ResponseCallback (which may be null).
 */
public class ApiClient {

    private static final String URL = "https://api.service.example/Router/Rest/Post";

    private Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public void post(TreeMap<String, String> map, ResponseCallback callback) {
        send(map, callback, null);
    }

    /** No dialog or other UI, so a BroadcastReceiver can call it. */
    public void postInBackground(TreeMap<String, String> map, ResponseCallback callback) {
        send(map, callback, null);
    }

    public void postWithDialog(TreeMap<String, String> map, ResponseCallback callback) {
        send(map, callback, showDialog(true));
    }

    /** Like postWithDialog, but the dialog cannot be cancelled while the request runs. */
    public void securePostWithDialog(TreeMap<String, String> map, ResponseCallback callback) {
        send(map, callback, showDialog(false));
    }

    private LoadingDialog showDialog(boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.setTitle("正在加载...");
        return dialog;
    }

    /**
     * Cancelling a cancelable dialog does not stop the request; the reply is still handled when it
     * comes.
     */
    private void send(TreeMap<String, String> map, final ResponseCallback callback, final LoadingDialog dialog) {
        VolleyManager.getInstance().requestWithCallback(URL, map, new StringCallback() {
            @Override
            public void onStringResult(boolean isSuccess, String response) {
                // isShowing covers a dialog the user already cancelled, and the dialog is closed
                // even when there is no callback.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callback == null) {
                    return;
                }
                JsonResult result = isSuccess ? JsonUtil.fromJson(response, JsonResult.class) : null;
                // A reply that parses with IsError true becomes a failure with ErrMsg as the text.
                // Otherwise the transport flag and raw text pass through, with result null when
                // the request failed.
                if (result != null && result.IsError) {
                    callback.onResult(false, result.ErrMsg, result);
                } else {
                    callback.onResult(isSuccess, response, result);
                }
            }
        });
    }
}
