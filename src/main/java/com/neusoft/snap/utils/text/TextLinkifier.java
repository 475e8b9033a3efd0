/*
 * Shows parsed text in a TextView with clickable user and topic links. LinkParser splits the text
 * into LinkItems, and their texts are joined into the displayed string. Every item whose type is
 * not TYPE_NONE gets an ActionClickSpan and a blue ForegroundColorSpan over its range. The
 * TextView's text and LinkMovementMethod are set only when at least one link exists. Null text, or
 * items whose texts are all empty, leave the view untouched.
 */
package com.neusoft.snap.utils.text;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换话题和用户名
 *
 */
public class TextLinkifier {

    public synchronized static void setLinkifiedText(TextView tv, String text, LinkActionListener actionListener) {

        if (text == null) {
            return;
        }
        List<LinkItem> items = new ArrayList<>();
        items = LinkParser.parse(text);
        StringBuffer purEnessStr = new StringBuffer();
        for (LinkItem li : items) {
            purEnessStr.append(li.getText());
        }
        if (purEnessStr.length() == 0) {
            return;
        }
        Spannable htmlText = new SpannableString(purEnessStr.toString());
        for (LinkItem link : items) {
            if (link.getType() != LinkTypes.TYPE_NONE) {
                ClickableSpan span = new ActionClickSpan(link, actionListener);

                // 设置点击的区域和样式
                int startPosition = link.getStart() + 0;
                // The item's end index is inclusive; +1 turns it into the exclusive end setSpan
                // expects. For example, a link at 3..7 gets span 3..8.
                int endPosition = link.getEnd() + 1;
                htmlText.setSpan(span, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                //设置点中文本的颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                htmlText.setSpan(colorSpan, link.getStart(), link.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // Set inside the loop, so it is repeated for each link with the same Spannable.
                // Without LinkMovementMethod the spans would not receive clicks.
                tv.setText(htmlText);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
