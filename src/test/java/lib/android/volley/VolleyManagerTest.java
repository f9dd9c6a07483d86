/*
 * Exercises VolleyManager's two callback styles: requestWithResultListener, which reports an
 * action id, and requestWithCallback, which does not. Both tests post the same GetAppVersion body
 * and block in waitUntil until enough results have arrived. The first test checks that each of
 * four requests reaches only its own listener, with its own id and outcome. The second checks that
 * a listener can issue a new request from inside its callback under the same id and still receive
 * it.
 */
package lib.android.volley;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrazo.amps.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class VolleyManagerTest extends AppTestBase {

    @Test
    public void eachListenerGetsOnlyItsOwnResult() throws Exception {
        // A TreeMap, so toString lists the keys in sorted order, which the final exact-string
        // comparison depends on. The synchronized wrapper keeps the puts and the size checks
        // consistent across threads.
        final Map<String, Boolean> got = Collections.synchronizedMap(new TreeMap<String, Boolean>());
        TreeMap<String, String> body = new TreeMap<String, String>();
        body.put("Method", "GetAppVersion");
        // url is expected to succeed with a reply containing VersionName; missing is expected to
        // fail.
        String url = "http://api.example/Router/Rest/Post", missing = "http://api.example/none";
        VolleyManager volley = VolleyManager.getInstance();
        for (final int id : new int[] {1, 2}) {
            volley.requestWithResultListener(id == 1 ? url : missing, body, new ResultListener() {
                @Override
                public void onResultWithId(boolean ok, String response, int actionId) {
                    // The key joins the listener's own id, the id it was called back with, and
                    // whether the reply holds a version. A result given to the wrong listener or
                    // with the wrong id therefore makes a key the expected string lacks. Example:
                    // listener 1 called with id 1 and a version reply gives listener11true.
                    got.put("listener" + id + actionId + response.contains("VersionName"), ok);
                }
            }, id);
        }
        for (final String to : new String[] {url, missing}) {
            volley.requestWithCallback(to, body, new StringCallback() {
                @Override
                public void onStringResult(boolean ok, String response) {
                    // Keyed by the target URL, since this style gets no id to tell the two
                    // requests apart.
                    got.put("callback" + to + response.contains("VersionName"), ok);
                }
            });
        }
        // Four keys means every request has answered at least once; a repeat with the same key
        // would not grow the map, which is why the extra wait follows.
        waitUntil(() -> got.size() == 4);
        // Gives a straggling or misrouted delivery time to arrive before the main looper is
        // drained and the map is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle(); // a late or second delivery would run here
        // In sorted key order the callback entries come before the listener entries; only the
        // requests to url succeed.
        assertEquals("{callback" + url + "true=true, callback" + missing + "false=false, listener11true=true, listener22false=false}", got.toString());
    }

    @Test
    public void aListenerThatAsksAgainUnderItsIdGetsTheSecondResult() throws Exception {
        final List<Boolean> got = Collections.synchronizedList(new ArrayList<Boolean>());
        final TreeMap<String, String> body = new TreeMap<String, String>();
        body.put("Method", "GetAppVersion");
        final String url = "http://api.example/Router/Rest/Post";
        final VolleyManager volley = VolleyManager.getInstance();
        volley.requestWithResultListener(url, body, new ResultListener() {
            @Override
            public void onResultWithId(boolean ok, String response, int actionId) {
                got.add(ok);
                // Only the first callback asks again, so exactly two results are expected. The
                // repeat passes this same listener and the id it was called with (3).
                if (got.size() == 1) {
                    volley.requestWithResultListener(url, body, this, actionId);
                }
            }
        }, 3);
        // Two true results mean the request made from inside the callback was accepted and
        // delivered, not dropped or merged with the first.
        waitUntil(() -> got.size() == 2);
        assertEquals(Arrays.asList(true, true), got);
    }
}
