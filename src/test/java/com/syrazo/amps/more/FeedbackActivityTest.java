/*
 * Checks the feedback form's character counter, its minimum length rule and the post to `server`,
 * and that the form closes at once when no merchant is logged in.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {
    @Test
    public void countsRefusesShortTextAndSendsGoodOne() throws Exception {
        loggedIn();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText edit = (EditText) feedback.findViewById(R.id.feedback_edt_content);
        TextView count = (TextView) feedback.findViewById(R.id.feedback_txt_count);
        char[] long_ = new char[600];
        Arrays.fill(long_, 'x');
        // Input is capped at 500 characters, so a 600-character text counts as 500.
        edit.setText(new String(long_));
        assertEquals("500/500", count.getText().toString());
        // 9 characters once the blanks around them are trimmed
        edit.setText("   123456789   ");
        // The counter shows the raw length of 15, blanks included, while the length rule below is
        // applied to the trimmed 9.
        assertEquals("15/500", count.getText().toString());
        ((ViewGroup) edit.getParent()).getChildAt(2).performClick();
        assertEquals("请至少输入10个字符~", ShadowToast.getTextOfLatestToast());
        // Exactly 10 characters passes the minimum.
        edit.setText("0123456789");
        ((ViewGroup) edit.getParent()).getChildAt(2).performClick();
        // The screen closes only after `server` replies.
        waitUntil(feedback::isFinishing);
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getFeedback().size());
        Map<String, String> sent = server.getFeedback().get(0);
        // The merchant id sent is the one set by `loggedIn`.
        assertEquals("1001", sent.get("MerchantId"));
        assertEquals("0123456789", sent.get("Content"));
    }

    @Test
    public void withoutMerchantClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(FeedbackActivity.class).setup().get().isFinishing());
    }
}
