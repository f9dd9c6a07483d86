/*
 * Checks under Robolectric that SystemBarTint adds a bar view to the window decor only for a
 * screen that needs one. A plain Activity keeps its decor child count after setTintEnabled(true).
 * MessageActivity ends up with a visible last decor child of positive height, whose background is
 * the status_color resource.
 */
package lib.android.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.message.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemBarTintTest extends AppTestBase {

    /**
     * Casts the decor view so its children can be counted and indexed; both checks rely on the
     * decor being a ViewGroup.
     */
    static ViewGroup decor(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void onlyTranslucentStatusScreensGetTheTintView() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Counted before tinting, so the assert can show that enabling the tint added no child.
        int children = decor(plain).getChildCount();
        new SystemBarTint(plain).setTintEnabled(true);
        assertEquals(children, decor(plain).getChildCount());
        Activity tinted = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The tint bar is taken to be the decor's last child, so it must have been added after the
        // content.
        View bar = decor(tinted).getChildAt(decor(tinted).getChildCount() - 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A positive height means a real pixel height was set; WRAP_CONTENT and MATCH_PARENT are
        // negative constants and would fail this check.
        assertTrue(bar.getLayoutParams().height > 0);
        assertEquals(tinted.getResources().getColor(R.color.status_color), ((ColorDrawable) bar.getBackground()).getColor());
    }
}
