/*
 * Walks the help screen: an answer page opened from the questions tab, then the customer service
 * tab and its three entries, and checks that each tab's text color follows the pager's page
 * whether the change comes from a tab click or from the pager itself.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpAndFeedbackActivityTest extends AppTestBase {
    @Test
    public void qaPagesServiceEntriesAndTabsFollowPages() throws Exception {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        help.findViewById(R.id.qa_layout_cashout).performClick();
        // Each question entry opens its own asset page in the web screen.
        assertEquals("file:///android_asset/www/qa_cashout.html", AboutActivityTest.page(help));
        help.findViewById(R.id.help_btn_customer_service).performClick();
        ViewPager pager = (ViewPager) help.findViewById(R.id.help_viewpager);
        // The service tab click moves the pager to page 1 and turns that tab's text white.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, color(help, R.id.help_btn_customer_service));
        help.findViewById(R.id.cus_service_layout_hotline).performClick();
        // The hotline entry asks for confirmation first, so nothing is started yet.
        assertNull(shadowOf(help).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, so the call intent appears only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the hotline number from resources.
        assertEquals("tel:" + help.getString(R.string.app_hotline_number), call.getDataString());
        help.findViewById(R.id.cus_service_layout_online).performClick();
        assertEquals("在线客服", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The online entry only shows a dialog, whose message comes from resources.
        assertEquals(help.getString(R.string.app_online_service), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        help.findViewById(R.id.cus_service_layout_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Setting the page directly, not by a tab click, still recolors both tabs.
        pager.setCurrentItem(0);
        assertEquals(Color.WHITE, color(help, R.id.help_btn_qa));
        // The tab that is no longer selected goes back to its unselected color.
        assertEquals(Color.parseColor("#E65100"), color(help, R.id.help_btn_customer_service));
    }

    /**
     * Reads the text color the button currently shows.
     */
    private static int color(HelpAndFeedbackActivity help, int id) {
        return ((Button) help.findViewById(id)).getCurrentTextColor();
    }
}
