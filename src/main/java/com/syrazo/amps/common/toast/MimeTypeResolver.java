/*
 * Takes the extension from the Uri's string form and looks it up in the platform's MIME map; the
 * constructor keeps nothing.
 */
package com.syrazo.amps.common.toast;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Finds a MIME type from the extension of a Uri's file name; null when it has none or it is
 * unknown.
 */
public class MimeTypeResolver {

    public MimeTypeResolver(Context context) {
    }

    public String getMimeType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }
}
