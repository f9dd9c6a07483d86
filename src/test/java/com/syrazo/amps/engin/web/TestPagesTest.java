/*
 * Loads the two bundled test pages. WebActivity opens test.html and, once progress reaches 100,
 * loads a script that sets window.HostApp. HtlmlTest opens test111.html, and the first child of
 * the WebView's parent is a button that calls the page's alertMessage.
 */
package com.syrazo.amps.engin.web;

import static com.syrazo.amps.more.WebActivityTest.webIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.home.HtlmlTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class TestPagesTest extends AppTestBase {
    @Test
    public void bridgePageGetsHostAppAndHtmlTestButtonCallsAlertMessage() {
        WebView w = webIn(Robolectric.setupActivity(WebActivity.class).getWindow().getDecorView());
        ShadowWebView s = shadowOf(w);
        assertEquals("file:///android_asset/test.html", s.getLastLoadedUrl());
        // The script is loaded on progress 100, so the chrome client is called by hand here; the
        // shadow WebView only records loaded URLs.
        s.getWebChromeClient().onProgressChanged(w, 100);
        assertTrue(s.getLastLoadedUrl().startsWith("javascript:window.HostApp={"));
        Activity t = Robolectric.setupActivity(HtlmlTest.class);
        w = webIn(t.getWindow().getDecorView());
        assertEquals("file:///android_asset/test111.html", shadowOf(w).getLastLoadedUrl());
        ((ViewGroup) w.getParent()).getChildAt(0).performClick();
        assertEquals("javascript:alertMessage('ddddd')", shadowOf(w).getLastLoadedUrl());
    }
}
