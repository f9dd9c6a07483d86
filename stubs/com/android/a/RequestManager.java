package com.android.a;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * Stand-in for the request layer over Volley: one request queue, POST of a body as
 * JSON and plain GET. When system property amps.server is set (e.g. http://127.0.0.1:8089), it
 * replaces the scheme, host and port of every request URL; path and query are kept. The queue's
 * network is HttpURLConnection, because Volley's own stacks need org.apache.http, which current
 * Android (and Robolectric) no longer ship.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private RequestQueue queue;

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        queue = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(request.getTimeoutMs());
                    connection.setReadTimeout(request.getTimeoutMs());
                    byte[] body = request.getBody();
                    if (body != null) {
                        connection.setDoOutput(true);
                        // The method depends only on whether there is a body, unlike Volley's
                        // HurlStack, which sets it from the request's getMethod().
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                        connection.getOutputStream().write(body);
                    }
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                    // Response headers are dropped, unlike Volley's BasicNetwork, which passes the
                    // server's headers on.
                    NetworkResponse response = new NetworkResponse(status, data.toByteArray(),
                            Collections.<String, String>emptyMap(), false);
                    if (status < 200 || status > 299) {
                        throw new ServerError(response);
                    }
                    return response;
                } catch (IOException e) {
                    // A socket timeout arrives here as NetworkError with no retry, unlike Volley's
                    // BasicNetwork, which retries it under the request's retry policy and reports
                    // TimeoutError.
                    throw new NetworkError(e);
                }
            }
        });
        queue.start();
    }

    public ActionRequest post(String url, Object body, RequestListener listener, int actionId) {
        return send(Request.Method.POST, url, new Gson().toJson(body), listener, actionId);
    }

    public ActionRequest get(String url, RequestListener listener, int actionId) {
        return send(Request.Method.GET, url, null, listener, actionId);
    }

    private ActionRequest send(int method, String url, String body, RequestListener listener, int actionId) {
        String server = System.getProperty("amps.server");
        if (server != null) {
            url = url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server);
        }
        ActionRequest request = new ActionRequest(method, url, body, listener, actionId);
        listener.onStart();
        queue.add(request);
        return request;
    }
}
