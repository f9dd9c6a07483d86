package com.android.a;

/** Stand-in for the obfuscated request layer's listener: start, success and failure of a request. */
public interface g {
    void a();

    void a(String response, String url, int actionId);

    void b(String error, String url, int actionId);
}
