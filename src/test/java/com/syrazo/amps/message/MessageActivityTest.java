/*
 * Exercises the message center list and the message detail screen against a freshly reset message
 * database. Before each test the database helper is reset and a listener is registered with the
 * notifier singleton, which copies the latest unread flag into `unread`, so assertions can check
 * that the flag the screens publish matches the stored rows. `store` writes rows straight into the
 * database. `pull` replays the list's own drag gesture to make it reload. `detail` opens the
 * detail screen for one message.
 */
package com.syrazo.amps.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.message.jpush.JPushReceiverTest;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import lib.android.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessageActivityTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays false until the notifier first reports a change, then holds only the last value
     * reported.
     */
    boolean unread;
    final UnreadListener listener = new UnreadListener() {
        @Override
        public void onUnreadChanged(boolean hasUnread) {
            unread = hasUnread;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Drops the helper singleton so this test's inserts and reads go to a newly opened helper.
        JPushReceiverTest.freshDatabase();
        MessageNotifier.getInstance().registerObserver(listener);
    }

    /**
     * Inserts straight into the database, bypassing the push receiver; `time` is what the list
     * sorts on, and `title` may be null to reach the detail screen's placeholder.
     */
    static MessageDto store(String pushId, String title, long time) {
        MessageDto m = new MessageDto();
        m.pushId = pushId;
        m.title = title;
        m.message = "";
        m.time = time;
        MessageDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(m);
        return m;
    }

    @Test
    public void centerShowsEmptyViewReloadsOnPullNewestFirstAndTapOpensDetailMarkedRead() throws Exception {
        final MessageActivity center = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The adapter is set only once the first load finishes, so the empty-view check must wait
        // for it.
        waitUntil(() -> center.adapter != null);
        assertEquals(View.VISIBLE, center.findViewById(R.id.message_lrel_no_msg).getVisibility());
        store("old", "a", 1000);
        store("new", "b", 2000);
        // A drag downward from near the top, released at 900, makes the list reload the two rows
        // just stored.
        pull(center, 5, 60, 80, 900);
        waitUntil(() -> center.adapter.getCount() == 2);
        assertEquals(View.GONE, center.findViewById(R.id.message_lrel_no_msg).getVisibility());
        // Newest first: the row at time 2000 comes before the one at 1000.
        assertEquals("new", center.adapter.getItem(0).pushId);
        ListView list = center.listView.getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // the first row under the list's header
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("new", ((MessageDto) detail.getParcelableExtra("param_content")).pushId);
        // Opening the detail already marked the row read in the database.
        assertTrue(center.database.findByPushId("new").read);
        store("newest", "c", 3000);
        // Five pixels above the list's bottom edge, where the upward drag starts.
        int bottom = center.listView.getHeight() - 5;
        pull(center, bottom, bottom - 55, bottom - 75, 5); // up at the end of the list
        // The upward drag also reloads, so the third stored row shows up.
        waitUntil(() -> center.adapter.getCount() == 3);
    }

    /** A touch drag through the given heights, released at the last (the list's own gesture). */
    static void pull(MessageActivity center, int... ys) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's reset scroll runs on frames
        // Sends one more event than there are heights: for 5, 60, 80, 900 it sends DOWN at 5, MOVE
        // at 60, 80 and 900, then UP again at 900, reusing the last height.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            center.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    /**
     * Starts the detail screen through its full lifecycle with the message put in the intent as a
     * parcelable under "param_content".
     */
    MessageDetailActivity detail(MessageDto m) {
        return Robolectric.buildActivity(MessageDetailActivity.class, new Intent(app, MessageDetailActivity.class).putExtra("param_content", m)).setup().get();
    }

    @Test
    public void detailShowsPlaceholdersMarksReadAndKeepsUnreadFlagInStep() {
        // The first message has no title, to reach the title placeholder; the second has one.
        MessageDto first = store("1", null, 1000), second = store("2", "标题", 2000);
        MessageDetailActivity screen = detail(first);
        // A null title and an empty message body each show a fixed placeholder text.
        assertEquals("无标题", screen.titleView.getText().toString());
        assertEquals("内容为空", screen.contentView.getText().toString());
        // The time is shown to the minute, formatted in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1000L), screen.timeView.getText().toString());
        assertTrue(screen.database.findByPushId("1").read);
        // The second message is still unread, so both the stored flag and the listener stay true.
        assertTrue(PrefsUtil.getBoolean("has_unread_msg", false));
        assertTrue(unread);
        assertEquals("标题", ((TextView) detail(second).findViewById(R.id.message_detail_txt_title)).getText().toString());
        // Once the second message is opened no unread row is left, and both the preference and the
        // listener turn false.
        assertFalse(PrefsUtil.getBoolean("has_unread_msg", true));
        assertFalse(unread);
    }

    @Test
    public void detailWithoutMessageCloses() {
        // With no message extra the screen closes at once and shows the app's generic error toast.
        assertTrue(Robolectric.buildActivity(MessageDetailActivity.class).setup().get().isFinishing());
        assertEquals(app.getString(R.string.error_app), ShadowToast.getTextOfLatestToast());
    }
}
