/*
 * Builds the request maps that ApiClient posts. Most builders start from request, which creates
 * the Method and MerchantId entries or returns null for an empty id. Each builder adds its own
 * keys only to a non-null map. getHomePage checks the account alone.
 */
package com.syrazo.amps.http;

import android.text.TextUtils;

import java.util.TreeMap;

/**
 * Request bodies for the platform: key "Method" names the operation, the other keys are its
 * parameters. Each builder returns null when the id or account it needs is empty.
 */
public class ApiRequests {

    private static TreeMap<String, String> request(String method, String merchantId) {
        // TextUtils.isEmpty treats null and "" alike, so both return null and no map is built.
        if (TextUtils.isEmpty(merchantId)) {
            return null;
        }
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("Method", method);
        map.put("MerchantId", merchantId);
        return map;
    }

    public static TreeMap<String, String> getHomePage(String account, String sooId) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("Method", "GetHomePage");
        map.put("Account", account);
        // sooId is not checked and goes in as given, even when null or empty, since TreeMap
        // accepts null values.
        map.put("sooId", sooId);
        return map;
    }

    public static TreeMap<String, String> uploadFile(String merchantId, String base64) {
        TreeMap<String, String> map = request("UploadFile", merchantId);
        if (map != null) {
            // The Base64 text is stored whole as one map value.
            map.put("FileContent", base64);
        }
        return map;
    }

    /** merchantIdOrNo is the merchant id or the merchant number, whichever the caller has. */
    public static TreeMap<String, String> updateDeviceNo(String merchantIdOrNo, String deviceNo) {
        // The value goes under MerchantId whichever of the two it is.
        TreeMap<String, String> map = request("UpdateDeviceNo", merchantIdOrNo);
        if (map != null) {
            map.put("DeviceNo", deviceNo);
        }
        return map;
    }

    public static TreeMap<String, String> getMerchantShareWeiXinTicket(String merchantId) {
        return request("GetMerchantShareWeiXinTicket", merchantId);
    }

    public static TreeMap<String, String> confirmOrder(String merchantId, int orderId, String orderType) {
        TreeMap<String, String> map = request("ConfirmOrder", merchantId);
        if (map != null) {
            // The int id becomes text, so 42 becomes "42".
            map.put("OrderId", String.valueOf(orderId));
            map.put("OrderType", orderType);
        }
        return map;
    }

    public static TreeMap<String, String> createFeedback(String merchantId, String text) {
        TreeMap<String, String> map = request("CreateFeedback", merchantId);
        if (map != null) {
            // Feedback text is not checked, so empty feedback still builds a map.
            map.put("Content", text);
        }
        return map;
    }

    public static TreeMap<String, String> getMerchantInfo(String merchantId) {
        return request("GetMerchantInfo", merchantId);
    }
}
