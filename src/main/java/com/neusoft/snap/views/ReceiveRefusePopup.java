/*
 * Builds a small focusable popup with receive and refuse rows, both wired to the caller's single
 * click listener. The flag picks one of two pairs of layout and background. The content view gets
 * a PopupTouchListener, which consumes every touch and dismisses the popup when a finger lifts
 * above the top of pop_layout, so both layouts need that id.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.neusoft.snap.R;

public class ReceiveRefusePopup extends PopupWindow {
    View contentView;

    private LinearLayout receiveLayout;
    private LinearLayout refuseLayout;

    public ReceiveRefusePopup(Context context, View.OnClickListener itemsOnClick, boolean showReceiveRefusePopup) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (showReceiveRefusePopup) {
            contentView = inflater.inflate(R.layout.pop_up_layout, null);
        } else {
            contentView = inflater.inflate(R.layout.pop_down_layout, null);
        }
        // Both layouts must contain ll_receive and ll_refuse; if either is missing, the listener
        // setup throws NullPointerException.
        receiveLayout = (LinearLayout) contentView.findViewById(R.id.ll_receive);
        refuseLayout = (LinearLayout) contentView.findViewById(R.id.ll_refuse);

        receiveLayout.setOnClickListener(itemsOnClick);
        refuseLayout.setOnClickListener(itemsOnClick);

        this.setContentView(contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(dpToPx(context, 90));
        this.setHeight(dpToPx(context, 70));
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        if (showReceiveRefusePopup) {
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_up));
        } else {
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_down));
        }
        this.setAnimationStyle(R.style.popwin_anim_style);

        // 触摸位置在pop_layout上方时关闭弹出框
        contentView.setOnTouchListener(new PopupTouchListener(this));
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncating: 135 px at density 2.0 is 67.5,
     * which gives 68.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
