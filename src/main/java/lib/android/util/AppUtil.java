/*
 * Reads the installed package's versionName, and returns null when the package manager cannot find
 * the app's own package name.
 */
package lib.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The manifest's versionName of the installed app.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
