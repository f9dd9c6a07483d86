package com.syrazo.amps.engin.web;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

/**
 * Every override below only calls super and adds no behaviour of its own.
 */
public class HostChromeClient extends InjectedChromeClient {

	public HostChromeClient(String name, Class<?> cls) {
		super(name, cls);
	}

	@Override
	public boolean onJsAlert(WebView webView, String url, final String message, JsResult jsResult) {
		return super.onJsAlert(webView, url, message, jsResult);
	}

	@Override
	public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(webView, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
