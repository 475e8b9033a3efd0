/*
 * Shows a horizontal row of toggle buttons, one per title, and drops a single shared PopupWindow
 * below the row holding the content view of the chosen tab. init caches the screen size and casts
 * the context to Activity, so the view must be created from an Activity. setTabs builds the
 * buttons and wires their clicks. togglePopup reads toggleButton and selectedIndex, which must be
 * set before it runs, and opens, swaps or closes the popup from that button's checked state. A
 * click on any content view unchecks the button and dismisses the popup.
 */
package com.neusoft.libuicustom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class SnapExpandTabView extends LinearLayout {
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<View> views;
    public PopupWindow popupWindow;
    private int popupWidth;
    private int popupHeight;

    public SnapExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public SnapExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public SnapExpandTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setTabs(ArrayList<String> headers, ArrayList<View> contents) {
        if (context == null) {
            return;
        }
        // contents must hold at least as many views as headers, since views.get(i) is read for
        // each title.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titles = headers;
        views = contents;
        for (int i = 0; i < titles.size(); i++) {
            // Inflating with this view as parent but not attached lets the button take
            // LinearLayout params from its XML before addView adds it.
            ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, SnapExpandTabView.this, false);
            tButton.setText(titles.get(i));
            // The tag holds the tab's index, which matches the content view at the same position
            // in views.
            tButton.setTag(i);
            addView(tButton);
            if (i < (contents.size() - 1)) {
                // divider layout params are built but never attached
                LayoutParams vlLayoutParams = new LayoutParams(2, LayoutParams.MATCH_PARENT);
                vlLayoutParams.setMargins(0, 20, 0, 20);
            }

            views.get(i).setOnClickListener(new ClearButtonWatcher());
            tButton.setOnClickListener(new TabClickListener(this));

        }

    }

    public void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        // Screen size is read once here and sizes the popup when it is first created.
        popupWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        popupHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
    }

    public ToggleButton toggleButton;
    int selectedIndex;

    private class ClearButtonWatcher implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Assumes toggleButton is set and togglePopup has already created popupWindow.
            toggleButton.setChecked(false);
            popupWindow.dismiss();
        }
    }

    /**
     * 这个方法是围绕toggleButton的选中状态切换popupWindow的显示状态
     */
    public void togglePopup() {
        // The popup is created once, lazily, with the current tab's view; later calls reuse it and
        // swap the content. It spans the full screen width and 90% of the screen height, so a 1920
        // px screen gives (int)(1920 * 0.9) = 1728.
        if (popupWindow == null) {
            //用代码建popupWindow
            popupWindow = new PopupWindow(
                    views.get(selectedIndex),
                    popupWidth, (int) (popupHeight * 0.9));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        // Checked and showing closes the popup, checked and hidden shows the current tab's view,
        // and unchecked only closes it.
        if (toggleButton.isChecked()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Content is replaced only when another tab was chosen, and the popup is then
                // shown flush under this row at offset 0,0.
                if (popupWindow.getContentView() != views.get(selectedIndex)) {
                    popupWindow.setContentView(views.get(selectedIndex));
                }
                popupWindow.showAsDropDown(SnapExpandTabView.this, 0, 0);
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

}
