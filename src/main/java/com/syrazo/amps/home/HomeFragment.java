/*
 * Shows the merchant home page in an AdvancedWebView. It posts a home-page request, stores the
 * merchant id and number from the reply, uploads the push id and loads the returned first-page
 * URL, unless launch arguments carry an http(s) URL to open directly. A WebViewClient intercepts
 * phone links, a photo-upload trigger, help pages and a logout signal. The WebViewCallback methods
 * drive one loading dialog and an error layout that replaces the page. A photo upload runs picker,
 * callback, encode, POST, then a JavaScript uploadFile call into the page. homeUrl stays null
 * until the home-page reply arrives, and reload and refresh use that to choose between fetching
 * again and reloading.
 */
package com.syrazo.amps.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.WelcomeActivity;
import com.syrazo.amps.common.dialog.LoadingDialog;
import com.syrazo.amps.common.toast.MimeTypeResolver;
import com.syrazo.amps.common.toast.ToastUtil;
import com.syrazo.amps.actionsheet.ActionSheetBuilder;
import com.syrazo.amps.actionsheet.ActionSheetCallback;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.ResponseCallback;
import com.syrazo.amps.http.beans.ResponseHomePage;
import com.syrazo.amps.http.beans.base.JsonResult;
import com.syrazo.amps.image.BitmapUtils;
import com.syrazo.amps.image.ImagePicker;
import com.syrazo.amps.image.ImageResultCallback;
import com.syrazo.amps.message.NotificationIds;
import com.syrazo.amps.more.WebActivity;

import java.io.File;
import java.util.TreeMap;

import lib.json.util.JsonUtil;
import lib.android.config.Logger;
import lib.android.util.PrefsUtil;
import lib.android.volley.StringCallback;
import lib.android.volley.VolleyManager;
import lib.android.web.view.AdvancedWebView;
import lib.android.web.view.WebViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment implements OnClickListener,
	ResponseCallback, WebViewCallback {
	AdvancedWebView webView;
	private View errorLayout;
	private Button refreshButton;
	private LoadingDialog loadingDialog;
	private ApiClient requester;
	String homeUrl = null;
	
	/**
	 * Receives the path of a taken or picked image from ImagePicker.
	 */
	ImageResultCallback imagePickCallback = new ImageResultCallback() {
		@Override
		public void onImageResult(final String path) {
			// An image that cannot be read or encoded only shows the upload failure. Without
			// request data (data null) the user is logged out and returned to the welcome screen.
			TreeMap<String, String> data = null;
			try {
				// The image is requested at 1280 by 1280 before it is encoded.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(new File(path), 1280, 1280);
				String base64Text = null;
				// Only the extension picks the format: "photo.PNG" is sent as PNG, and "photo.jpg"
				// or any other name as JPEG.
				if(path.endsWith("png") || path.endsWith("PNG")){
					base64Text = BitmapUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG);
				}else{
					base64Text = BitmapUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG);
				}
				
				Logger.error("==length===  %s", base64Text.length()+"   "+base64Text.getBytes().length);
				data = ApiRequests.uploadFile(AmpsApplication
						.getMerchantId(), base64Text);
			} catch (Exception e) {
				Logger.error("=====  %s", e.toString());
				Toast.makeText(getActivity(), "图片上传失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(data == null){
				AmpsApplication.logout();
				Intent intent = new Intent(getActivity(), WelcomeActivity.class);
				intent.putExtra("param_exit", true);
				getActivity().startActivity(intent);
				getActivity().finish();
				return;
			}
			showLoading(false);
			// The dialog shown here is dismissed first thing in the callback, whatever the result.
			VolleyManager.getInstance().requestWithCallback(
					"https://api.vendor.example/Router/Rest/Post", data, new StringCallback() {
						@Override
						public void onStringResult(boolean success, String json) {
							hideLoading();
							String url = null;
							try {
								// optString gives "" when Data is absent, which fails the http
								// check below and shows the failure toast.
								url = new JSONObject(json).optString("Data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(url != null && url.startsWith("http")){
								// 转义后放入 JS 字符串字面量
								String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
								webView.loadUrl("javascript:uploadFile('"+escapedUrl+"')");
							}else{
								Toast.makeText(getActivity(), "图片上传失败！", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentLayout = inflater.inflate(R.layout.fragment_home,
				container, false);
		webView = (AdvancedWebView) fragmentLayout
				.findViewById(R.id.home_webview);
		// Registers this fragment for the WebViewCallback events: onPageStarted, onPageFinished,
		// onError and onExternalPageRequest.
		webView.setListener(getActivity(), this);
		errorLayout = fragmentLayout.findViewById(R.id.home_layout_error);
		refreshButton = (Button) fragmentLayout.findViewById(R.id.home_btn_refresh);
		refreshButton.setOnClickListener(this);
		fragmentLayout.findViewById(R.id.home_btn_error_back).setOnClickListener(this);
		this.webView.setWebViewClient(webViewClient);
		// errorLayout and webView must be assigned before this, because showErrorView uses both of
		// them.
		loadInitialUrl();
		return fragmentLayout;
	}

	private WebViewClient webViewClient = new WebViewClient() {

		// Hides the dialog and swaps the page for the error layout with its refresh button.
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideLoading();
			showErrorView(true);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("url = " + url);
			if (!TextUtils.isEmpty(url)) {
				// On this one device model the home URL is loaded explicitly instead of being left
				// to the default handling.
				if(url.equals(homeUrl) && "SM-G9280".equals(Build.MODEL)){
					webView.loadUrl(url);
					return true;
				}
				// Phone links go to the system through an ACTION_VIEW intent.
				if (url.startsWith("tel:")) {
					Intent local = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					startActivity(local);
					return true;
				} else if (url.equals("http://www.vendor.example/")) {
					showPhotoPicker();
					return true;
				} else if (url.contains("/Merchant/WithdrawDepositHelperPage")) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WebActivity.start(getString(R.string.more_help_and_feedback),
									"file:///android_asset/www/qa_cashout.html", getActivity());
						}
					});
					return true;
				} else if (url.contains("/PowerBank/MarginRulesHelperPage")) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WebActivity.start(getString(R.string.more_help_and_feedback),
									"file:///android_asset/www/qa_deposit.html", getActivity());
						}
					});
					return true;
				} else if (url.contains("/Merchant/ErrorLoginOut")) {
					ToastUtil.show(getActivity(), "验证信息失效，请重新登录~");
					logoutToWelcome();
					return true;
				}
			}
			// Any other URL follows the default WebViewClient behaviour.
			return super.shouldOverrideUrlLoading(view, url);
		}

	};

	/**
	 * Both choices feed the same imagePickCallback: item 0 opens the camera and item 1 the
	 * gallery.
	 */
	final void showPhotoPicker(){
		new ActionSheetBuilder(getActivity()).setTitle("选择照片")
			.setItems(new String[] { "拍照", "选择照片" }, new ActionSheetCallback() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, String item) {
				if (position == 0)
					ImagePicker.takePhoto(asFragment(),
							imagePickCallback);
				else
					ImagePicker.pickImage(asFragment(),
							imagePickCallback);
			}
		}).show();
	}
	
	//重新加载
	public void reload() {
		// With no home URL yet, the home data is fetched. Otherwise the page goes back to homeUrl
		// only when another page is shown, so a tap while on the home page changes nothing.
		if(homeUrl == null)
			requestHomeData();
		else if(!webView.getUrl().equals(homeUrl))
			webView.loadUrl(homeUrl);
	}

	@Override
	public void onError(int errorCode, String description, String failingUrl) {
		// Steps the web view back, then shows the error layout so the user can tap refresh.
		webView.onBackPressed();
		hideLoading();
		showErrorView(true);
		Logger.error("errorCode:%d,description:%s,failingUrl:%s",errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(String url) {
		hideLoading();
		showErrorView(false);
		if (!TextUtils.isEmpty(url)) {
			if (url.equals(homeUrl)) {
				// Clearing history on the home page stops back from leaving it for earlier pages.
				webView.clearHistory();
			}
			if (url.contains("/Order/List")) {
				// Opening the order list clears every order notification.
				NotificationIds.cancelAll(getActivity());
			}
		}
	}
	
	/**
	 * Gives the anonymous listener in showPhotoPicker a reference to this fragment to pass to
	 * ImagePicker.
	 */
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		// Not cancelable; it is dismissed in onPageFinished, onError or onReceivedError.
		showLoading(false);
	}

	@Override
	public void onDownloadRequested(String url, String userAgent, 
			String contentDisposition, String mimetype, long contentLength) {}

	@Override
	public void onExternalPageRequest(String url) {
		// File URIs also get a MIME type from MimeTypeResolver so an app that can view them is
		// matched; other URIs carry only their data. If no app matches, the failure is only
		// logged.
		try {
			Intent local = new Intent(Intent.ACTION_VIEW);
			local.addCategory(Intent.CATEGORY_BROWSABLE);
			Uri uri = Uri.parse(url);
			Logger.debug("uri = " + uri.toString());
			if("file".equals(uri.getScheme())){
				MimeTypeResolver mimeTypeResolver = new MimeTypeResolver(getActivity());
				local.setDataAndType(uri, mimeTypeResolver.getMimeType(uri));
			}else{
				local.setData(uri);
			}
			startActivity(local);
		} catch (ActivityNotFoundException e) {
			Logger.error("Error loading url " + url, e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results go to the web view and also to ImagePicker, which passes an image path on to
		// imagePickCallback.
		webView.onActivityResult(requestCode, resultCode, intent);
		ImagePicker.onActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_btn_refresh:
			// With no home URL, the home data is requested again. Otherwise the current page
			// reloads, and if there is no current page a toast reports the failure.
			if (homeUrl == null) {
				requestHomeData();
			} else if(webView.getUrl() != null) {
				webView.loadUrl(webView.getUrl());
			}else{
				ToastUtil.show(getActivity(), "刷新失败");
			}
			break;
		case R.id.home_btn_error_back:
			// Finishes the activity when webView.onBackPressed() returns true.
			if(webView.onBackPressed()){
				this.getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		webView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResult(boolean success, String json, JsonResult meta) {
		// The reply must both succeed and parse; if either fails, the error layout stays up.
		if (success) {
			ResponseHomePage data = JsonUtil.fromJson(json,
					ResponseHomePage.class);
			if (data != null) {
				AmpsApplication
						.setMerchantId(data.Data.PlatformMerchantId);
				AmpsApplication
					.setMerchantNo(data.Data.PlatformMerchantNo);
				// uploadPushId uses the requester set by requestHomeData, whose request produced
				// this reply.
				uploadPushId(data.Data.PlatformMerchantId);
				showErrorView(false);
				loadHomePage(data);
			} else {
				showErrorView(true);
			}
		} else {
			showErrorView(true);
		}
	}
	
	/**
	 * homeUrl is set before loading so onPageFinished can recognise the page. If the page is
	 * already shown, only its history is cleared and it is not reloaded.
	 */
	private void loadHomePage(ResponseHomePage data){
		this.homeUrl = data.Data.FirstPageUrl;
		
		if(homeUrl.equals(webView.getUrl())){
			webView.clearHistory();
		}else{
			webView.loadUrl(homeUrl);
		}
	}

	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// True only for the back key when webView.onBackPressed() returns false; HomeActivity then
		// consumes the key.
		return keyCode == KeyEvent.KEYCODE_BACK && !webView.onBackPressed();
	}

	private void showErrorView(boolean isShow) {
		// Exactly one of the page and the error layout is visible.
		webView.setVisibility(isShow ? View.GONE : View.VISIBLE);
		errorLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void showLoading(boolean cancelable) {
		// The dialog is built only once, so the cancelable flag takes effect only on the first
		// call; every call in this class passes false.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCancelable(cancelable);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		loadingDialog.setTitle("正在加载...");
	}

	/**
	 * Clears merchant and account data and the saved preferences under syrazo_act and syrazo_pd,
	 * then restarts at WelcomeActivity with param_exit and closes this activity.
	 */
	final void logoutToWelcome() {
		AmpsApplication.setMerchantInfo(null);
		AmpsApplication.setAccountInfo(null);
		AmpsApplication.setMerchantNo(null);
		PrefsUtil.remove("syrazo_act");
		PrefsUtil.remove("syrazo_pd");
		Intent intent = new Intent(getActivity(), WelcomeActivity.class);
		intent.putExtra("param_exit", true);
		this.getActivity().startActivity(intent);
		this.getActivity().finish();
	}

	private void uploadPushId(String merchantId) {
		// 上传极光推送的 regId
		String regId = JPushInterface.getRegistrationID(this.getActivity());
		Logger.debug("jush regid: %s ", regId);
		// With no registration id nothing is uploaded and the gap is only logged; the post itself
		// passes no callback.
		if (!TextUtils.isEmpty(regId)) {
			TreeMap<String, String> data = ApiRequests.updateDeviceNo(merchantId, regId);
			requester.post(data, null);
		} else {
			Logger.error("%s", "极光regId为空....");
		}
	}

	private void loadInitialUrl() {
		String pendingUrl = null;
		if(getArguments() != null)
			pendingUrl = getArguments().getString("param_args");
		// Only http or https URLs are opened; anything else falls back to fetching the home page.
		if (pendingUrl != null && !isWebUrl(pendingUrl))
			pendingUrl = null;
		Logger.debug("homeUrl = %s", this.homeUrl);
		if (pendingUrl != null) { // 如果有指定打开URL
			showErrorView(false);
			webView.loadUrl(pendingUrl);
			// Bundle.getInt returns 0 when HomeActivity left out param_nid, so 0 is then passed to
			// NotificationIds.cancel.
			int nid = getArguments().getInt("param_nid");
			NotificationIds.cancel(getActivity(), nid);
		} else {
			requestHomeData();
		}
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void requestHomeData() {
		showErrorView(false);
		// Each request gets a new ApiClient, and uploadPushId later reuses this one.
		this.requester = new ApiClient(getActivity());
		// The stored account info is dereferenced directly, so it must be set before this runs.
		TreeMap<String, String> data = ApiRequests.getHomePage(AmpsApplication
				.getAccountInfo().Account, AmpsApplication.getAccountInfo().sooId);
		// A null request map is handled like an invalid session: the user is logged out and
		// returned to the welcome screen.
		if(data == null){
			AmpsApplication.logout();
			Intent intent = new Intent(getActivity(), WelcomeActivity.class);
			intent.putExtra("param_exit", true);
			getActivity().startActivity(intent);
			getActivity().finish();
			return;
		}
		// The reply arrives in onResult.
		requester.securePostWithDialog(data, this);
	}

	final void hideLoading() {
		// Does nothing when no dialog was created or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
