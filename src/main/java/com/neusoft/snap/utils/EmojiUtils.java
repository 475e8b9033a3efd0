/*
 * Wraps message text in a SpannableString and lets the emoji library swap emoji characters for
 * images; null text becomes an empty string.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * 消息文字转为带表情图片的文本
 */
public class EmojiUtils {

    /** 表情字符换成20dp高的表情图片 */
    public static SpannableString parseEmoji(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The size is in pixels, so on a density-3.0 screen it is 20 * 3 = 60 px.
        com.belrorix.emoji.EmojiUtils.addEmojis(context, spannable, (int) (20 * context.getResources().getDisplayMetrics().density));
        return spannable;
    }
}
