/*
 * Builds a small focusable popup with one add-member entry. The caller's click listener is
 * attached to both the entry text and its surrounding container. A touch listener on the content
 * view closes the popup when a finger lifts above the inner layout. Static helpers convert between
 * dp and pixels.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 弹出增加成员的按钮
 */
public class AddMemberPopup extends PopupWindow {

  public TextView addMemberButton;
  private LinearLayout container;
  View contentView;

  public AddMemberPopup(Context context, View.OnClickListener itemsOnClick) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.addmem_pop_layout02, null);

    addMemberButton = (TextView) contentView.findViewById(R.id.tv_addmem2);
    container = (LinearLayout) contentView.findViewById(R.id.ll);

    addMemberButton.setOnClickListener(itemsOnClick);
    container.setOnClickListener(itemsOnClick);

    setContentView(contentView);

    // The size is fixed in dp and converted for the device; at density 2.0 this gives 260 by 100
    // pixels.
    setWidth(dpToPx(context, 130));
    setHeight(dpToPx(context, 50));

    setFocusable(true);
    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.addmem_bg));

    setAnimationStyle(R.style.popwin_anim_style);

    contentView.setOnTouchListener(new AddMemberPopupTouchListener(this));
  }

  /**
   * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
   */
  public static int pxToDp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 130 dp at
    // density 1.5 gives 195.5, which is cast to 195.
    return (int) (dpValue * scale + 0.5f);
  }

}
