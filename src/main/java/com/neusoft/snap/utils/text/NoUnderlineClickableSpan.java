/*
 * ClickableSpan base class that leaves onClick to subclasses. It draws link text with no
 * underline, in the paint's background color.
 */
package com.neusoft.snap.utils.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去掉下划线的ClickableSpan
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan  {

	@Override
	public abstract void onClick(View widget);

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.bgColor);  //设置链接颜色
		ds.setUnderlineText(false);  //去下划线
	}
}
