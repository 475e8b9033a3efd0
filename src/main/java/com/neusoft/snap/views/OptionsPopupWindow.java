/*
 * Inflates the options layout and wires both items to the one listener, which tells them apart by
 * view id. The window is sized to 130x90 dp through AddMemberPopup.dpToPx.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.neusoft.snap.R;

/**
 * 群管理员的选项弹窗: "添加成员" (tv_addmem) and "验证消息" (tv_verify), both reported to the
 * given click listener.
 */
public class OptionsPopupWindow extends PopupWindow {

    public OptionsPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.options_popup_window, null);
        contentView.findViewById(R.id.tv_addmem).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.tv_verify).setOnClickListener(itemsOnClick);
        setContentView(contentView);
        setWidth(AddMemberPopup.dpToPx(context, 130));
        setHeight(AddMemberPopup.dpToPx(context, 90));
        // A focusable window with a background drawable is what lets a touch outside it or the
        // back key dismiss it.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.addmem_bg));
        setAnimationStyle(R.style.popwin_anim_style);
        contentView.setOnTouchListener(new PopupTouchListener(this));
    }
}
