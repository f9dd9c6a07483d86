/*
 * Shows a single URL full screen in an AdvancedWebView under a navigation bar, with a loading
 * dialog and one automatic retry. Callers use the static start, which stores the URL and title in
 * static fields that onCreate reads, so only one pending page exists at a time. onPageStarted
 * shows the dialog and arms a timeout, onPageFinished hides it and cancels the timeout, and both a
 * timeout and onError lead to createRootLayout, which retries once before giving up.
 */
package com.syrazo.amps.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.syrazo.amps.common.dialog.LoadingDialog;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.base.NavigationBarActivity;

import lib.android.config.Logger;
import lib.android.web.view.AdvancedWebView;
import lib.android.web.view.WebViewCallback;

public class WebActivity extends NavigationBarActivity implements WebViewCallback {

	public static void start(String title, String url, Context context) {
		WebActivity.url = url;
		WebActivity.title = title;
		context.startActivity(new Intent(context, WebActivity.class));
	}

	private static String url;
	private static String title;
	private AdvancedWebView webView;
	/**
	 * Counts retries made through createRootLayout: the first timeout or error sets it to 1 and
	 * reloads, and the second sets it to 2, which exceeds 1, so a toast is shown and the activity
	 * finishes.
	 */
	private int loadCount = 0;
	private LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Runs on the main thread through handler about 5000 ms after a page starts, unless
	 * onPageFinished, createRootLayout or onDestroy has removed it first.
	 */
	private Runnable timeoutTask = new Runnable() {
		
		@Override
		public void run() {
			createRootLayout();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// url is null when opened without start(), or after an earlier instance's onDestroy
		// cleared it; a configuration change keeps it.
		if (url == null) {
			ToastUtil.showError(WebActivity.this, "加载出错");
			finish();
		} else {
		    handler = new Handler();
			webView = new AdvancedWebView(this);
			setTitle(title);
			setContentView(webView);
			webView.setListener(this, this);
			webView.loadUrl(url);
		}
	}

	/**
	 * 超时或出错时重新加载一次，再次失败则提示并关闭页面。
	 */
	final void createRootLayout() {
	    // Removing the pending timeout first keeps an error and a later timeout for the same load
	    // from being counted twice.
	    handler.removeCallbacks(timeoutTask);
		loadCount++;
		if (loadCount > 1) {
			ToastUtil.showError(WebActivity.this, "页面加载超时，请稍后重试~");
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		loadingDialog.setTitle("正在加载...");
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		showLoading();
		Logger.debug("onPageStarted...");
		// Arms a 5000 ms timeout. onPageFinished cancels it; otherwise createRootLayout runs.
		handler.postDelayed(timeoutTask, 5000);
	}

	@Override
	public void onExternalPageRequest(String url) {

	}

	@Override
	public void onPageFinished(String url) {
		Logger.debug("onPageFinished...");
		hideLoading();
		handler.removeCallbacks(timeoutTask);
	}

	@Override
	public void onError(int errorCode, String description, String failingUrl) {
		Logger.error("onPageError..." + description + "; count = " + loadCount);
		hideLoading();
		createRootLayout();
	}

	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

	}

	@Override
	protected void onDestroy() {
		// Clears the shared url so a later launch without start() does not reuse it; the instance
		// recreated for a configuration change still needs it.
		if (!isChangingConfigurations())
			url = null;
		if (handler != null) {
			handler.removeCallbacks(timeoutTask);
		}
		super.onDestroy();
	}
}
