/*
 * Holds text and icon resource ids and their listeners in two parallel lists, which addItem keeps
 * the same length. buildMenu turns each entry into a row inside snap_pop_menu and tags the row
 * with its listener. onClick dismisses the window, then calls that listener. The window has a
 * fixed width taken from resources, wraps its height, takes focus and closes on outside touches.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu of icon and text rows. Add the items, call buildMenu once, then showAsDropDown.
 * A tap on a row closes the menu and calls the row's listener.
 */
public class PopupMenu extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final ViewGroup menuView;
    /**
     * Each entry is {textId, iconId}, matched by index to listeners.
     */
    private final List<int[]> items = new ArrayList<int[]>();
    private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        menuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.snap_widget_popup_menu, null);
        setContentView(menuView);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.width_pop_menu_row));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.pop_menu_anim_style);
    }

    public void addItem(int textId, int iconId, View.OnClickListener listener) {
        items.add(new int[]{textId, iconId});
        listeners.add(listener);
    }

    public void buildMenu() {
        ViewGroup rows = (ViewGroup) menuView.findViewById(R.id.snap_pop_menu);
        for (int i = 0; i < items.size(); i++) {
            // Inflated against rows for its layout params but not attached until addView below.
            View row = LayoutInflater.from(context).inflate(R.layout.snap_widget_popup_menu_row2, rows, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(items.get(i)[0]);
            ((ImageView) row.findViewById(R.id.img_icon)).setImageResource(items.get(i)[1]);
            // The tag carries the listener, so one onClick serves every row.
            row.setTag(listeners.get(i));
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View row) {
        // Dismisses first, then calls the row's listener; a null listener passed to addItem throws
        // here.
        dismiss();
        ((View.OnClickListener) row.getTag()).onClick(row);
    }
}
