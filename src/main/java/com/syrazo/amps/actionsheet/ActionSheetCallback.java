/*
 * Called once per tap; item is the tapped row's text, equal to items[position].
 */
package com.syrazo.amps.actionsheet;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hears which item of an action sheet was tapped.
 */
public interface ActionSheetCallback {
    void onItemSelected(AdapterView<?> parent, View view, int position, String item);
}
