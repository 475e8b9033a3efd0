/*
 * Splits text into LinkItems by walking the regex matches in order and filling the gaps with plain
 * items, so the items' texts joined in order rebuild the input.
 */
package com.neusoft.snap.utils.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本切成普通文字、@用户（到空白或标点为止）和#话题#几段，各段依次相接即原文
 */
class LinkParser {
    /**
     * A mention runs from @ up to whitespace, another @ or #, or an ASCII or full-width colon,
     * comma or full stop; a topic needs a closing # with at least one char in between.
     */
    private static final Pattern LINK = Pattern.compile("@[^\\s@#:：,，。]+|#[^#]+#");

    static List<LinkItem> parse(String text) {
        List<LinkItem> items = new ArrayList<LinkItem>();
        Matcher m = LINK.matcher(text);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                items.add(new LinkItem(LinkTypes.TYPE_NONE, text.substring(last, m.start()), last));
            }
            items.add(new LinkItem(m.group().charAt(0) == '@' ? LinkTypes.TYPE_USER : LinkTypes.TYPE_TOPIC, m.group(), m.start()));
            last = m.end();
        }
        // Plain text after the last match; empty input gives an empty list.
        if (last < text.length()) {
            items.add(new LinkItem(LinkTypes.TYPE_NONE, text.substring(last), last));
        }
        return items;
    }
}
