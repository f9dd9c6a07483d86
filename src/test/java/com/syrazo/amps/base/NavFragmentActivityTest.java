package com.syrazo.amps.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.amps.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NavFragmentActivityTest extends AppTestBase {
    static final List<String> keys = new ArrayList<String>();

    /** A page that notes each key it is offered first (the activity's current fragment). */
    public static class Page extends BaseFragment {
        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle state) {
            return null;
        }

        @Override
        public boolean handleKeyDown(int keyCode, KeyEvent event) {
            keys.add(getArguments().getString("name"));
            return false;
        }
    }

    @Test
    public void backPopsToThePreviousFragmentAndFinishesAtTheFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavFragmentActivity.class)
                .putExtra("FragmentPackageName", Page.class.getName()).putExtra("name", "A");
        NavFragmentActivity nav = Robolectric.buildActivity(NavFragmentActivity.class, intent).setup().get();
        for (String name : new String[]{"B", "C"}) {
            Bundle args = new Bundle();
            args.putString("name", name);
            nav.startFragment(Page.class.getName(), args);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            shown.add(nav.getSupportFragmentManager().findFragmentById(Integer.MAX_VALUE).getArguments().getString("name"));
            nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("C", "B", "A"), shown);
        assertEquals(Arrays.asList("C", "B", "A"), keys);
        assertTrue(nav.isFinishing());
    }
}
