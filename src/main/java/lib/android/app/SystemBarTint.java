/*
 * Adds coloured views over the status and navigation bar areas of an activity's decor view when
 * the window is translucent there. The constructor reads translucency from the theme attributes
 * and the window flags, and builds a SystemBarConfig from them. It then adds an overlay view,
 * initially gone, for each bar that is translucent. setTintEnabled and setTintResource act only on
 * the status overlay, and only when one was added.
 */
package lib.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTint {
    private final SystemBarConfig config;
    private boolean translucentStatus;
    private boolean translucentNavigation;
    private View statusBarView;
    private View navBarView;
    private boolean enabled;

    /**
     * Filled once by the static block on API 19 and above; it stays null below that, or when the
     * reflective read throws.
     */
    static String mainKeysProperty;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is not public API, so it is reached by reflection.
                // Any Throwable, including a missing class or method, leaves the field null.
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                mainKeysProperty = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray typedArray = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = typedArray.getBoolean(0, false);
                translucentNavigation = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int translucentStatusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A translucent flag set on the window counts even when the theme did not set it, so
            // either source turns the option on. BaseActivity relies on this by setting the status
            // flag first.
            if ((winParams.flags & translucentStatusFlag) != 0) {
                translucentStatus = true;
            }
            final int translucentNavFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & translucentNavFlag) != 0) {
                translucentNavigation = true;
            }

        }
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        // When config reports no navigation bar, the nav overlay is skipped, and addStatusBarView
        // below also gets no right margin.
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }

        if (translucentStatus) {
            // The status view is added before the nav view, so addStatusBarView reads
            // translucentNavigation after the adjustment above.
            addStatusBarView(activity, decorView);
        }
        if (translucentNavigation) {
            addNavBarView(activity, decorView);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorView) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the nav bar is translucent and not at the bottom, the status view stops short of it
        // by the bar width, matching the nav view that addNavBarView places at the right.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorView) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        if (config.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorView.addView(navBarView);
    }

    public void setTintResource(int resource) {
        // statusBarView exists only when translucentStatus is true, so this check also keeps a
        // null view from being used.
        if (translucentStatus) {
            statusBarView.setBackgroundResource(resource);
        }
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        if (translucentStatus) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
