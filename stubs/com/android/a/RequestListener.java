package com.android.a;

/** Stand-in for the request layer's listener: start, success and failure of a request. */
public interface RequestListener {
    void onStart();

    void onSuccess(String response, String url, int actionId);

    void onError(String error, String url, int actionId);
}
