/*
 * Checks NavFragmentActivity's fragment stack. The intent's FragmentPackageName gives the first
 * fragment, startFragment pushes more, and back pops them in reverse until the activity finishes.
 * The container view has the id Integer.MAX_VALUE. The private currentFragment field, read by
 * reflection, must always be the fragment on top, since it receives key events. The second test
 * checks the same after the activity is recreated from saved state.
 */
package com.syrazo.amps.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.home.MoreFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NavFragmentActivityTest extends AppTestBase {

    @Test
    public void backPopsToThePreviousFragmentAndFinishesAtTheFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavFragmentActivity.class)
                .putExtra("FragmentPackageName", MoreFragment.class.getName()).putExtra("name", "A");
        NavFragmentActivity nav = Robolectric.buildActivity(NavFragmentActivity.class, intent).setup().get();
        for (String name : new String[]{"B", "C"}) {
            Bundle args = new Bundle();
            args.putString("name", name);
            nav.startFragment(MoreFragment.class.getName(), args);
            // Fragment transactions commit on the main looper, so idling after each push keeps the
            // stack in the order A, B, C.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // currentFragment is private, so reflection is needed to compare it with the fragment
        // shown.
        Field current = NavFragmentActivity.class.getDeclaredField("currentFragment");
        current.setAccessible(true);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            // Only the top fragment sits in the container with id Integer.MAX_VALUE, and each back
            // press removes it.
            Fragment top = nav.getSupportFragmentManager().findFragmentById(Integer.MAX_VALUE);
            assertTrue(top instanceof MoreFragment);
            assertSame(top, current.get(nav)); // the fragment that gets the keys is the one shown
            shown.add(top.getArguments().getString("name"));
            nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("C", "B", "A"), shown);
        // Back on the first fragment, A, finishes the activity instead of leaving an empty
        // container.
        assertTrue(nav.isFinishing());
    }

    @Test
    public void aRecreatedScreenShowsItsFragmentsAndGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavFragmentActivity.class)
                .putExtra("FragmentPackageName", MoreFragment.class.getName()).putExtra("name", "A");
        ActivityController<NavFragmentActivity> controller = Robolectric.buildActivity(NavFragmentActivity.class, intent).setup();
        Bundle args = new Bundle();
        args.putString("name", "B");
        controller.get().startFragment(MoreFragment.class.getName(), args);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate saves state, destroys the activity and builds a new one, so fragments B and A
        // must come back from the saved state, not from startFragment.
        NavFragmentActivity nav = controller.recreate().get();
        Field current = NavFragmentActivity.class.getDeclaredField("currentFragment");
        current.setAccessible(true);
        for (String name : new String[]{"B", "A"}) {
            Fragment top = nav.getSupportFragmentManager().findFragmentById(Integer.MAX_VALUE);
            assertEquals(name, top.getArguments().getString("name"));
            // Restored fragments must also have their views attached to the new container, not
            // just be present in the manager.
            assertNotNull(top.getView().getParent());
            assertSame(nav.findViewById(Integer.MAX_VALUE), top.getView().getParent());
            assertSame(top, current.get(nav));
            nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(nav.isFinishing());
    }
}
