/*
 * Called at most once per request by ApiClient.send; result is the parsed JsonResult, or null when
 * the request failed.
 */
package com.syrazo.amps.http;

import com.syrazo.amps.http.beans.base.JsonResult;

/**
 * Result of an ApiClient request. success is false when the request failed or the platform
 * answered IsError; response is then the error text.
 */
public interface ResponseCallback {

    void onResult(boolean success, String response, JsonResult result);
}
