package com.syrazo.amps.engin.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		// JavaScript is enabled before the page loads so scripts in test.html can run from the
		// start.
		setContentView(webView);

		webView.getSettings().setJavaScriptEnabled(true);

		// The name "HostApp" and JsHostClass go straight to the superclass constructor of
		// HostChromeClient.
		webView.setWebChromeClient(new HostChromeClient("HostApp", JsHostClass.class));

		webView.loadUrl("file:///android_asset/test.html");
	}
}
