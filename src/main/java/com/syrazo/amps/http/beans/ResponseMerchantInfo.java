package com.syrazo.amps.http.beans;

import com.syrazo.amps.http.beans.base.JsonResult;

/**
 * 商家信息查询结果
 */
public class ResponseMerchantInfo extends JsonResult<JsonMerchantInfo> {
}
