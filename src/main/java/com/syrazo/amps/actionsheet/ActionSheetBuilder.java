/*
 * Collects a title, items and a callback through chained setters; show then builds a dialog around
 * a list of the items. A tap passes the tapped row's position and text to the callback, then
 * dismisses the dialog.
 */
package com.syrazo.amps.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing the items; a tap reports the item to the callback and closes the dialog.
 */
public class ActionSheetBuilder {
    private final Context context;
    private String title;
    private String[] items;
    private ActionSheetCallback callback;

    public ActionSheetBuilder(Context context) {
        this.context = context;
    }

    public ActionSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetBuilder setItems(String[] items, ActionSheetCallback callback) {
        this.items = items;
        this.callback = callback;
        return this;
    }

    /**
     * setItems must run first, because show reads items for the list and the tap handler calls
     * callback without a null check.
     */
    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items[position] matches the tapped row because the adapter is built over the
                // same array, and the callback runs before the dialog closes.
                callback.onItemSelected(parent, view, position, items[position]);
                dialog.dismiss();
            }
        });
        dialog.setContentView(listView);
        dialog.show();
    }
}
