/*
 * Exercises HomeActivity and its tabs. This covers the home WebView loaded from the server's home
 * data, with its link handling, error view and back keys. It also covers photo upload from the
 * gallery, opening notification addresses, the red dot, and the QR tabs, whose images are decoded
 * with ZXing. home() builds the activity, stores the controller in c and the activity in a, and
 * waits for the start's version check and the home address. frag() reads a, so home() must run
 * before it.
 */
package com.syrazo.amps.home;

import static com.syrazo.amps.more.WebActivityTest.webIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavFragmentActivity;
import com.syrazo.amps.message.MessageNotifier;
import com.syrazo.amps.more.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import lib.android.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {
    /**
     * Set by home(); tests use it to pause, resume and send new intents to the same activity.
     */
    ActivityController<HomeActivity> c;
    HomeActivity a;

    <T> T frag(Class<T> type) {
        // Runs pending fragment transactions first, so a tab that was just clicked is already in
        // the manager. Returns null when no fragment of the type exists.
        ShadowLooper.idleMainLooper();
        for (Object f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** HomeActivity with its home data (or the given address) and the start's version check answered. */
    HomeFragment home(final Intent i) throws Exception {
        c = Robolectric.buildActivity(HomeActivity.class, i).setup();
        a = c.get();
        final HomeFragment f = frag(HomeFragment.class);
        // new_version is written by the start's version check. When no intent is given, the test
        // also waits for the home address that the data request yields.
        waitUntil(() -> PrefsUtil.getString("new_version", null) != null && (i != null || f.homeUrl != null));
        return f;
    }

    static String decode(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // p holds w*h ARGB pixels row by row, so a 300x300 image gives 90000 entries.
        int w = b.getWidth(), h = b.getHeight(), p[] = new int[w * h];
        b.getPixels(p, 0, w, 0, 0, w, h);
        // QRCodeReader throws NotFoundException when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, p)))).getText();
    }

    @Test
    public void homeDataPageLinksErrorViewAndBack() throws Exception {
        loggedIn();
        // Cleared so the asserts below prove that the home data request sets both values.
        AmpsApplication.setMerchantId(null);
        AmpsApplication.setMerchantNo(null);
        HomeFragment f = home(null);
        String url = server.getUrl() + "/uploads/home.html?merchantNo=880001", p2 = server.getUrl() + "/p2";
        WebView w = f.webView;
        ShadowWebView s = shadowOf(w);
        assertEquals(url, s.getLastLoadedUrl());
        assertEquals("1001", AmpsApplication.getMerchantId());
        assertEquals("880001", AmpsApplication.getMerchantNo());
        // The push registration ID must reach the server for merchant 1001; this happens
        // asynchronously, hence the wait.
        waitUntil(() -> JPushInterface.getRegistrationID(a).equals(server.getDeviceNo("1001")));

        WebViewClient v = s.getWebViewClient();
        ShadowActivity sa = shadowOf(a);
        // A link to the same server stays in the WebView (false). tel: and market: links are
        // handed to another activity, with the link as its data.
        assertFalse(v.shouldOverrideUrlLoading(w, p2));
        for (String link : new String[] {"tel:10086", "market://x"}) { // ours, then another scheme
            assertTrue(v.shouldOverrideUrlLoading(w, link));
            assertEquals(Uri.parse(link), sa.getNextStartedActivity().getData());
        }
        // Help page paths open WebActivity on a bundled asset: the first path maps to
        // qa_cashout.html, the second to qa_deposit.html.
        for (String[] h : new String[][] {{"Merchant/WithdrawDepositHelperPage", "cashout"},
                {"PowerBank/MarginRulesHelperPage", "deposit"}}) {
            assertTrue(v.shouldOverrideUrlLoading(w, "http://h/" + h[0]));
            Activity web = Robolectric.buildActivity(WebActivity.class, sa.getNextStartedActivity()).setup().get();
            assertEquals("file:///android_asset/www/qa_" + h[1] + ".html",
                    shadowOf(webIn(web.getWindow().getDecorView())).getLastLoadedUrl());
        }

        View error = a.findViewById(R.id.home_layout_error);
        // A load error swaps the WebView out for the error layout.
        v.onReceivedError(w, -2, "x", url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, w.getVisibility());
        // History of url then p2 makes p2 the current page, so refresh reloads p2 and back can
        // step to url.
        s.pushEntryToHistory(url);
        s.pushEntryToHistory(p2);
        a.findViewById(R.id.home_btn_refresh).performClick();
        assertEquals(p2, s.getLastLoadedUrl());
        v.onPageFinished(w, p2);
        assertEquals(View.GONE, error.getVisibility());
        // Back is consumed while the WebView can go back, and it loads url.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertEquals(url, w.getUrl());
        s.pushEntryToHistory(p2);
        View back = a.findViewById(R.id.home_btn_error_back);
        // With p2 pushed again there is one step back. The first press uses it; the second, with
        // no history left, finishes the activity.
        back.performClick();
        assertFalse(a.isFinishing()); // went back
        back.performClick();
        assertTrue(a.isFinishing());

        // This path clears the account and starts a screen with param_exit, which WelcomeTest
        // shows closes every screen.
        assertTrue(v.shouldOverrideUrlLoading(w, "http://h/Merchant/ErrorLoginOut"));
        assertNull(AmpsApplication.getAccountInfo());
        assertTrue(sa.getNextStartedActivity().getBooleanExtra("param_exit", false));
    }

    @Test
    public void galleryPhotoIsScaledUploadedAndHandedToThePage() throws Exception {
        loggedIn();
        HomeFragment f = home(null);
        final WebView w = f.webView;
        // This address is taken as an upload request and opens a dialog whose content view's first
        // child is a two-item list.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.vendor.example/"));
        ListView sheet = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, sheet.getCount()); // camera, gallery
        // Position 1 starts a pick activity, which is answered below through receiveResult.
        sheet.performItemClick(sheet, 1, 1);
        // FakeMediaProvider gives the inserted row a _data path; the test writes the image file
        // there itself.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png");
        Uri photo = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor q = a.getContentResolver().query(photo, new String[] {"_data"}, null, null, null);
        q.moveToFirst();
        File file = new File(q.getString(0));
        q.close();
        file.getParentFile().mkdirs();
        // The image is 1400 pixels wide so that the scaling shows: the served copy is 700, exactly
        // half.
        Bitmap b = Bitmap.createBitmap(1400, 1400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        waitUntil(() -> shadowOf(w).getLastLoadedUrl().startsWith("javascript:uploadFile('"));
        String js = shadowOf(w).getLastLoadedUrl();
        // Index 23 is the length of javascript:uploadFile(' and the last two characters are '), so
        // what remains is the uploaded image's address.
        Bitmap served = BitmapFactory.decodeStream(new URL(js.substring(23, js.length() - 2)).openStream());
        assertEquals(700, served.getWidth());
        assertEquals(Color.RED, served.getPixel(9, 9));

        // A temp file with no image data makes the upload fail with a toast, while the user stays
        // logged in and the screen stays open.
        File bad = File.createTempFile("bad", ".jpg"); // a file that is no image
        f.imagePickCallback.onImageResult(bad.getPath());
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
        assertNotNull(AmpsApplication.getAccountInfo());
        assertFalse(a.isFinishing());
    }

    @Test
    public void notificationAddressOpensInHomeTabsSwitchRedDotFollowsVersionAndUnread() throws Exception {
        loggedIn();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 5 so the test can see that opening with param_nid 5 cancels it.
        nm.notify(5, new Notification());
        String url = server.getUrl() + "/uploads/home.html?n=5";
        HomeFragment f = home(new Intent().putExtra("param_url", url).putExtra("param_nid", 5));
        assertEquals(url, shadowOf(f.webView).getLastLoadedUrl());
        assertNull(shadowOf(nm).getNotification(5));

        View dot = a.findViewById(R.id.toolbar_txt_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility()); // the start's version check found 1.1
        PrefsUtil.putString("new_version", "1.0");
        // The dot is refreshed on resume from new_version, and 1.0 counts as no newer version.
        c.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // The unread flag updates the dot at once, without a resume.
        MessageNotifier.getInstance().setHasUnread(true);
        assertEquals(View.VISIBLE, dot.getVisibility());

        a.findViewById(R.id.home_rbtn_more).performClick();
        a.findViewById(R.id.home_rbtn_home).performClick();
        // Three clicks happen before the looper runs, and the last one wins, so More is shown and
        // home is hidden.
        a.findViewById(R.id.home_rbtn_more).performClick(); // again before the looper has run
        assertTrue(frag(MoreFragment.class).isVisible());
        assertTrue(f.isHidden());
        a.findViewById(R.id.home_rbtn_qrcode).performClick();
        assertTrue(frag(QrCodeTabFragment.class).isVisible());
        assertTrue(frag(MoreFragment.class).isHidden());
        a.findViewById(R.id.home_rbtn_home).performClick();
        assertTrue(frag(HomeFragment.class).isVisible());

        url = server.getUrl() + "/uploads/home.html?n=6"; // tapped while home is open
        // newIntent is delivered to the running activity, and the home fragment loads the new
        // address without a new activity.
        c.newIntent(new Intent().putExtra("param_url", url));
        f = frag(HomeFragment.class);
        assertTrue(f.isVisible());
        assertEquals(url, shadowOf(f.webView).getLastLoadedUrl());
    }

    @Test
    public void qrTabShowsServerImageAndDrawsMerchantNumber() throws Exception {
        loggedIn();
        home(null);
        a.findViewById(R.id.home_rbtn_qrcode).performClick();
        QrCodeTabFragment t = frag(QrCodeTabFragment.class);
        // fragments holds the tab's pages: index 0 shows the image from the server, and index 1
        // draws the merchant number.
        final QrCodeImageFragment share = (QrCodeImageFragment) t.fragments.get(0);
        final MerchantQrFragment mine = (MerchantQrFragment) t.fragments.get(1);
        waitUntil(() -> { // Picasso batches its results 200 ms apart on the looper clock
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return share.codeImage.getDrawable() != null && mine.codeImage.getDrawable() != null;
        });
        // The server image address is cached under qrImg_address followed by the merchant number.
        assertEquals(server.getUrl() + "/qr/880001.png", PrefsUtil.getString("qrImg_address880001", null));
        assertEquals("880001", decode(share.codeImage));
        assertEquals("880001", decode(mine.codeImage));
        mine.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://h/bind")); // no merchantNo
        AmpsApplication.setMerchantNo("880002");
        // scheduleQrRender posts the render, so the looper is idled before decoding; the render
        // reads the current merchant number, 880002.
        mine.scheduleQrRender();
        ShadowLooper.idleMainLooper();
        assertEquals("880002", decode(mine.codeImage));
        AmpsApplication.setMerchantNo(null);
        // With no merchant number, the render shows a toast instead of a code.
        mine.scheduleQrRender();
        ShadowLooper.idleMainLooper();
        assertEquals("未获取到商家信息，请稍后重试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPagesShowAgainWhenTheTabViewIsMadeAgain() throws Exception {
        loggedIn();
        // Hosts QrCodeTabFragment directly. Pushing MoreFragment and going back destroys and
        // rebuilds the tab's view.
        NavFragmentActivity nav = Robolectric.buildActivity(NavFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NavFragmentActivity.class).putExtra("FragmentPackageName", QrCodeTabFragment.class.getName())).setup().get();
        nav.startFragment(MoreFragment.class.getName(), null);
        ShadowLooper.idleMainLooper();
        nav.goBack();
        ShadowLooper.idleMainLooper();
        QrCodeTabFragment t = (QrCodeTabFragment) nav.getSupportFragmentManager().findFragmentById(Integer.MAX_VALUE);
        // The first page's view must sit in the rebuilt ViewPager, not in the one from the
        // destroyed view.
        assertSame(t.getView().findViewById(R.id.viewPager), t.fragments.get(0).getView().getParent());
    }
}
