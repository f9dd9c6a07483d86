package lib.android.web.view;

import android.graphics.Bitmap;

/**
 * Callbacks for page loading, errors, download requests and links a web view cannot show itself.
 */
public interface WebViewCallback {
	void onError(int errorCode, String description, String failingUrl);

	void onPageStarted(String url, Bitmap favicon);

	void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

	void onPageFinished(String url);

	void onExternalPageRequest(String url);
}
