/*
 * Builds a small focusable popup that offers a set action and a delete action. Whether the viewer
 * is the creator picks both the layout and the background. The two labels and their two enclosing
 * rows all send clicks to the one listener the caller passes in, so that listener must tell the
 * actions apart by view id. The size is fixed in density-independent units and converted to pixels
 * by dpToPx.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.R;

public class MemberManagePopup extends PopupWindow{

    View contentView;

    public TextView setButton;
    public TextView deleteButton;

    private LinearLayout setLayout;
    private LinearLayout deleteLayout;

    /**
     * Both inflated layouts must contain tv_set, tv_del, ll_01 and ll_02. If an id is missing,
     * findViewById returns null and the listener setup throws NullPointerException.
     */
    public MemberManagePopup(Context context, View.OnClickListener itemsOnClick, boolean isCreator) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (isCreator) {
            contentView = inflater.inflate(R.layout.mem_manage_pop01, null);
        } else {
            contentView = inflater.inflate(R.layout.mem_manage_pop02, null);
        }


        setButton = (TextView) contentView.findViewById(R.id.tv_set);
        deleteButton = (TextView) contentView.findViewById(R.id.tv_del);

        setLayout = (LinearLayout) contentView.findViewById(R.id.ll_01);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_02);

        setButton.setOnClickListener(itemsOnClick);
        deleteButton.setOnClickListener(itemsOnClick);
        setLayout.setOnClickListener(itemsOnClick);
        deleteLayout.setOnClickListener(itemsOnClick);

        this.setContentView(contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(dpToPx(context, 120));
        this.setHeight(dpToPx(context, 80));
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        if (isCreator) {
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg0));
        } else {
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg1));
        }
        this.setAnimationStyle(R.style.popwin_anim_style);

        contentView.setOnTouchListener(new MemberManagePopupTouchListener(this));
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 1 dp at density 1.5 is 1.5,
     * plus 0.5 gives 2.0, so the result is 2.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
