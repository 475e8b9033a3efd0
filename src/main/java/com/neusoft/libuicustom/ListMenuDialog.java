/*
 * Keeps MenuItems in insertion order. build inflates one row per item into the snap_context_menu
 * container and stores the item in the row's tag. The shared onClick reads that tag back to find
 * which listener to call.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing text rows, as for a long press on a message. Add the items, build, show; a tap on
 * a row closes the dialog and calls the row's listener.
 */
public class ListMenuDialog extends Dialog implements View.OnClickListener {
    public static class MenuItem {
        final String text;
        final View.OnClickListener listener;

        public MenuItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    private final List<MenuItem> items = new ArrayList<MenuItem>();

    public ListMenuDialog(Context context) {
        super(context, R.style.snap_confirm_dialog);
        setContentView(R.layout.snap_context_menu_dialog);
        // A tap outside closes the dialog without calling any item's listener.
        setCanceledOnTouchOutside(true);
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    /**
     * Adds a row for every item on each call, so call it once, after all addItem calls and before
     * show.
     */
    public void build() {
        ViewGroup rows = (ViewGroup) findViewById(R.id.snap_context_menu);
        for (MenuItem item : items) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.snap_widget_context_menu_row, rows, false);
            row.setText(item.text);
            // The tag carries the item, so one onClick serves every row.
            row.setTag(item);
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View row) {
        // Dismisses before calling the item's listener; a MenuItem built with a null listener
        // throws here.
        dismiss();
        ((MenuItem) row.getTag()).listener.onClick(row);
    }
}
