/*
 * Builds a screen with a button above an AdvancedWebView, turns on JavaScript and file access, and
 * loads a bundled asset page. The button calls the page's alertMessage function through a
 * javascript: URL.
 */
package com.syrazo.amps.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;

import lib.android.web.view.AdvancedWebView;

public class HtlmlTest extends Activity {

	AdvancedWebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button=new Button(this);
		button.setText("sssddddddddd");
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				webView.loadUrl("javascript:alertMessage('ddddd')");
				
			}
		});
		layout.addView(button);
		webView=new AdvancedWebView(this);
		layout.addView(webView);
		setContentView(layout);
		// The settings are applied before the asset page loads.
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/test111.html");
	}

}
