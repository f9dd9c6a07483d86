/*
 * Measures the status and navigation bars once, in the constructor, from the framework's dimension
 * and boolean resources and the screen configuration; the getters only return those final values.
 * Any dimension the framework lacks reads as 0, and the navigation sizes are 0 whenever no
 * navigation bar is detected.
 */
package lib.android.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars of an activity's screen, read from the framework's
 * dimensions.
 */
public class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    public SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        // With smallestScreenWidthDp at 600 or more the bar stays at the bottom in any
        // orientation; a phone 360dp wide, turned to landscape, has it at the side.
        boolean inPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        // A phone in landscape puts the navigation bar on the side; a tablet keeps it at the bottom.
        navigationAtBottom = config.smallestScreenWidthDp >= 600 || inPortrait;
        statusBarHeight = dimension(res, "status_bar_height");
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Example: the property "0" gives a bar even when the config says none, "1" gives none,
        // and any other value defers to config_showNavigationBar.
        if (id != 0) {
            // The emulator's qemu.hw.mainkeys ("1" hardware keys, "0" none) overrides the config.
            hasNavigationBar = "0".equals(SystemBarTint.mainKeysProperty)
                    || !"1".equals(SystemBarTint.mainKeysProperty) && res.getBoolean(id);
        } else {
            // Without that resource, a device that lacks a permanent menu key is taken to show an
            // on-screen bar.
            hasNavigationBar = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
        navigationBarHeight = hasNavigationBar
                ? dimension(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        // The width is the size that matters when the bar sits at the side; see
        // isNavigationAtBottom().
        navigationBarWidth = hasNavigationBar ? dimension(res, "navigation_bar_width") : 0;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which yields a size of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }
}
