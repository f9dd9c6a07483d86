/*
 * Wraps one platform response: the Data payload plus an error flag, code and messages; isNotNull
 * checks only whether Data is present.
 */
package com.syrazo.amps.http.beans.base;

/**
 * 平台返回的数据封装类
 */
public class JsonResult<T> {
    /** 返回的数据 */
    public T Data;
    /** 处理异常是返回true */
    public boolean IsError;
    /** 错误代码 */
    public int ErrCode;
    /** 错误消息 */
    public String ErrMsg;
    /** 处理错误的详细消息 */
    public String DetailError;

    /**
     * 判断数据是否不为空
     */
    public boolean isNotNull() {
        return Data != null;
    }
}
