package com.android.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;

/**
 * Stand-in for the request layer's request: a Volley request with an optional JSON
 * body whose UTF-8 reply or error goes to the listener with the url and action id.
 */
public class ActionRequest extends Request<String> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String body;
    private final RequestListener listener;
    private final int actionId;

    ActionRequest(int method, final String url, String body, final RequestListener listener, final int actionId) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString(), url, actionId);
            }
        });
        this.body = body;
        this.listener = listener;
        this.actionId = actionId;
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, UTF8), null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onSuccess(response, getUrl(), actionId);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(UTF8);
    }
}
