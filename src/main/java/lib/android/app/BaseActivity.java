/*
 * Base for activities that can tint the status bar and that close themselves when the exit
 * broadcast arrives. onCreate asks the subclass whether tinting is wanted and which resource to
 * use. It then registers an ExitReceiver that calls finish on this activity, and onDestroy
 * unregisters it. The same action string is used here, in sendExitBroadcast and in
 * BaseApplication, so a broadcast from either finishes every BaseActivity still registered.
 */
package lib.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends FragmentActivity {
    private ExitReceiver exitReceiver;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void onUnreadChanged(final boolean enabled) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    protected abstract boolean isSystemBarTintEnabled();

    protected abstract int getTintResource();

    protected void sendExitBroadcast() {
        Intent intent = new Intent("android.intent.action.Syrazo.Exit");
        sendBroadcast(intent);
    }

    public Activity getActivity() {
        return BaseActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSystemBarTintEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Must run before SystemBarTint is built, because its constructor reads this
                // window flag. Without the flag no status-bar view would be added, and the tint
                // calls below would do nothing.
                onUnreadChanged(true);
                SystemBarTint tint = new SystemBarTint(this);
                tint.setTintEnabled(true);
                tint.setTintResource(getTintResource());
            }
        }
        exitReceiver = new ExitReceiver(BaseActivity.this);
        IntentFilter filter = new IntentFilter("android.intent.action.Syrazo.Exit");
        registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
    }
}
