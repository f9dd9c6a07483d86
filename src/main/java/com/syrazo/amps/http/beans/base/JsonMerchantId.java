package com.syrazo.amps.http.beans.base;

/**
 * 平台返回的数据，支持返回(MerchantId+商家接口返回数据封装的Data)
 *
 */
public class JsonMerchantId<T> {
    /** 平台的商家Id */
    public String PlatformMerchantId;
    /** 返回的数据 */
    public T Data;
}
