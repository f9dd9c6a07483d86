package com.syrazo.amps.engin.web;

/**
 * js调java接口测试消息传递类
 */
public class JsHostClass {

}
