/*
 * Application base that pins the font scale to defaultFontScale and sets up crash reporting,
 * Volley and preferences at startup, plus LeakCanary when DebugFlags.debugEnabled is set. onCreate
 * resets the font scale before super.onCreate, then registers itself with CrashReporter as the
 * ErrorHandler, so onError receives reported throwables. onConfigurationChanged applies the same
 * pin to every new configuration the system sends.
 */
package lib.android.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.HashMap;
import java.util.Map;

import lib.android.callback.CrashReporter;
import lib.android.callback.ErrorHandler;
import lib.android.config.DebugFlags;
import lib.android.config.Logger;
import lib.android.util.PrefsUtil;
import lib.android.volley.VolleyManager;

public class BaseApplication extends Application implements ErrorHandler {
    static final String TAG_NAME = BaseApplication.class.getName();
    /**
     * Protected static so a subclass can change it; restoreFontScale and onConfigurationChanged
     * both compare against it and write it into the resource configuration.
     */
    protected static float defaultFontScale = 1.0f;
    private Map<String, Object> sharedData = new HashMap<String, Object>();
    private CrashReporter crashReporter;
    private RefWatcher leakWatcher;

    private Configuration restoreFontScale() {
        // keep the font scale fixed regardless of the system setting
        Configuration config = getResources().getConfiguration();
        if (config.fontScale != defaultFontScale) {
            config.fontScale = defaultFontScale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        return config;
    }

    public static void sendExitBroadcast(Context context) {
        Intent intent = new Intent("android.intent.action.Syrazo.Exit");
        context.sendBroadcast(intent);
    }

    @Override
    public void onError(CrashReporter reporter, Throwable ex) {
        // Logs only the throwable's message, not its stack trace.
        Logger.error(ex.getMessage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != defaultFontScale) { //避免不必要函数调用
            Configuration config = getResources().getConfiguration();
            // Writes the pinned scale into the current resource configuration rather than into
            // newConfig, and hands that configuration to super. For example, a system change to
            // 1.3 is replaced by 1.0 before super sees it.
            config.fontScale = defaultFontScale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            super.onConfigurationChanged(config);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        restoreFontScale();
        super.onCreate();
        if (DebugFlags.debugEnabled) {
            leakWatcher = LeakCanary.install(this);
        }
        crashReporter = CrashReporter.getInstance(this);
        crashReporter.setErrorHandler(this);
        VolleyManager.init(this);
        PrefsUtil.init(this);
    }
}
