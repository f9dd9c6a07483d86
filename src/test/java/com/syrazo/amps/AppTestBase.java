/*
 * Base for app tests under Robolectric. Before each test it starts a PlatformServer, publishes the
 * server's URL in the amps.server property, and logs out with no merchant id. After each test it
 * stops the server and clears Picasso. Helpers wait on the main looper and set a logged-in state
 * directly.
 */
package com.syrazo.amps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** Starts the platform server stand-in, points the app at it and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ACCOUNT = "13800000001";
    protected static final String PASSWORD = "amps1001";
    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty("amps.server", server.getUrl());
        // Application state is static, so a login from an earlier test would otherwise carry over.
        AmpsApplication.logout();
        AmpsApplication.setMerchantId(null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        resetPicasso();
    }

    /** Each test makes a new Application, whose onCreate sets Picasso's singleton once more. */
    protected static void resetPicasso() throws Exception {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clearing the static field lets the next onCreate install its own instance.
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds, checking about every 10 ms and running queued main-thread
        // work between checks, so that callbacks posted there get to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The state a good login leaves: the account and the merchant of the seed data. */
    protected static void loggedIn() {
        com.syrazo.amps.account.bean.UserInfoDto info = new com.syrazo.amps.account.bean.UserInfoDto();
        info.IsSuccess = true;
        info.Account = ACCOUNT;
        info.sooId = "soo-1001";
        AmpsApplication.setAccountInfo(info);
        AmpsApplication.setMerchantId("1001");
        AmpsApplication.setMerchantNo("880001");
    }
}
