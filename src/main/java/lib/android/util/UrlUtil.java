/*
 * Wraps Android's URLUtil.isNetworkUrl, which also returns false for null or empty text.
 */
package lib.android.util;

import android.webkit.URLUtil;

public class UrlUtil {

    /**
     * True for an http:// or https:// address.
     */
    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }
}
