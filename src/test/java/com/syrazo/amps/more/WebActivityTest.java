/*
 * Drives the web screen's WebViewClient callbacks by hand to check the loading dialog and the
 * timeout and retry logic: a finished page sets no timeout, the first error reloads the page, and
 * a retry left unfinished times out and closes the screen. Also checks that the screen closes when
 * it has no page and keeps its page across recreation. `webIn` finds the WebView in any view tree,
 * depth first.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrazo.amps.AppTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class WebActivityTest extends AppTestBase {
    /** The first WebView in the view tree. */
    public static WebView webIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        // The loop only runs for view groups and returns the first match in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webIn(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void pageLoadsWithDialogRetriesOnceThenCloses() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String page = "file:///android_asset/www/legal_info.html";
        // `start` launches from the host, and the intent it made is taken back from the host's
        // started activities.
        WebActivity.start("t", page, host);
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        WebView w = webIn(c.get().getWindow().getDecorView());
        ShadowWebView s = shadowOf(w);
        WebViewClient v = s.getWebViewClient();
        assertEquals(page, s.getLastLoadedUrl());
        // Calling the client directly shows the loading dialog without a real page load.
        v.onPageStarted(w, page, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        v.onPageFinished(w, page);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        w.loadUrl("about:blank");
        // Six seconds of main-looper time pass with the URL unchanged.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("about:blank", s.getLastLoadedUrl()); // finished: no timeout
        // The first error reloads the same page instead of closing.
        v.onReceivedError(w, -2, "x", page);
        assertEquals(page, s.getLastLoadedUrl()); // first failure reloads
        v.onPageStarted(w, page, null);
        assertFalse(c.get().isFinishing());
        // The retry is started but never finished, so the timeout fires and the screen closes with
        // the timeout toast.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // second failure: timeout
        assertTrue(c.get().isFinishing());
        assertEquals("页面加载超时，请稍后重试~", ShadowToast.getTextOfLatestToast());
        c.destroy();
        // Built with no intent extras, the screen closes at once with the load error toast.
        assertTrue(Robolectric.buildActivity(WebActivity.class).create().get().isFinishing());
        assertEquals("加载出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageStaysWhenTheScreenIsRecreated() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String page = "file:///android_asset/www/qa_cashout.html";
        WebActivity.start("t", page, host);
        // After recreation the same page is loaded again and the screen stays open.
        WebActivity again = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().recreate().get();
        assertFalse(again.isFinishing());
        assertEquals(page, shadowOf(webIn(again.getWindow().getDecorView())).getLastLoadedUrl());
    }
}
