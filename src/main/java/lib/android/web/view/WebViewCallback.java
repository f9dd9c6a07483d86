package lib.android.web.view;

import android.graphics.Bitmap;

/**
 * Callbacks for page loading, errors, snapshots and finished downloads in a web view.
 */
public interface WebViewCallback {
	void onError(int errorCode, String description, String failingUrl);

	void onPageSnapshot(String url, Bitmap snapshot);

	void onDownloadComplete(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

	void onPageStarted(String url);

	void onPageFinished(String url);
}
