/*
 * Wraps WebView so that one WebViewCallback hears of page starts, finishes, errors, non-web links
 * and downloads. setListener installs an internal WebViewClient that calls the user's client first
 * and then the callback, along with a file chooser and a download listener. Once those are in
 * place, setWebViewClient only swaps the user's client. The hosting activity must forward back
 * presses to onBackPressed and results to onActivityResult, which completes the chooser started
 * under REQUEST_CODE_FILE_PICKER.
 */
package lib.android.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A WebView with JavaScript on that reports to a WebViewCallback once setListener is called. A
 * WebViewClient set by the user is kept and called from the view's own client, not replaced.
 */
@SuppressWarnings("deprecation")
public class AdvancedWebView extends WebView {
    /**
     * Request code that ties the picker's result back to this view in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Schemes the view loads itself; any other scheme goes to onExternalPageRequest.
     */
    private static final List<String> OWN_SCHEMES = Arrays.asList("http", "https", "file", "about", "javascript");

    private Activity activity;
    private WebViewCallback listener;
    /**
     * Starts as a plain WebViewClient, whose default methods do nothing special, so forwarding
     * works before any client has been set.
     */
    private WebViewClient userClient = new WebViewClient();
    /**
     * Pending chooser callback, held only between onShowFileChooser and onActivityResult.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setListener(Activity activity, WebViewCallback callback) {
        this.activity = activity;
        this.listener = callback;
        // super is called here because this class's own setWebViewClient would only store the
        // client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                userClient.onPageStarted(view, url, favicon);
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                userClient.onPageFinished(view, url);
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                userClient.onReceivedError(view, errorCode, description, failingUrl);
                listener.onError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The user's client decides first; returning true there stops both the loading and
                // the callback.
                if (userClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                String scheme = String.valueOf(Uri.parse(url).getScheme()).toLowerCase(Locale.US);
                if (OWN_SCHEMES.contains(scheme)) {
                    return false;
                }
                listener.onExternalPageRequest(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true promises WebView that this callback will be called, which
                // onActivityResult does.
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                AdvancedWebView.this.activity.startActivityForResult(Intent.createChooser(intent, null),
                        REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // Downloads are only reported; the view starts none itself.
                listener.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    /**
     * Before setListener the client is set as usual; after it, the view's own client calls it.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        userClient = client;
        if (listener == null) {
            // After setListener the internal client stays installed and reaches this one through
            // userClient.
            super.setWebViewClient(client);
        }
    }

    /**
     * Goes back in the history and returns false, or returns true when there is none.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Completes a page's file chooser with the picked file, or with none when it was cancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            Uri uri = intent == null ? null : intent.getData();
            // A cancel, or a result without data, completes the chooser with null, so the page's
            // chooser is never left waiting.
            fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && uri != null ? new Uri[]{uri} : null);
            fileCallback = null;
        }
    }
}
