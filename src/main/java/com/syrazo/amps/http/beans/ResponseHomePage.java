/*
 * Types the JsonResult payload as HomePage, which gives callers the merchant id, the merchant
 * number and the first page URL.
 */
package com.syrazo.amps.http.beans;

import com.syrazo.amps.http.beans.base.JsonResult;

/**
 * 首页数据: the account's merchant and the first page to open.
 */
public class ResponseHomePage extends JsonResult<ResponseHomePage.HomePage> {

    public static class HomePage {
        public String PlatformMerchantId;
        public String PlatformMerchantNo;
        public String FirstPageUrl;
    }
}
