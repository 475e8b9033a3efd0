/*
 * Immutable segment of parsed text holding its type, its exact characters and its start offset,
 * from which the inclusive end is derived.
 */
package com.neusoft.snap.utils.text;

/**
 * 文本中的一段：普通文字、@用户或#话题#；start、end为这段在文本中的首尾位置（含end）
 */
public class LinkItem {
    private final int type;
    private final String text;
    private final int start;

    public LinkItem(int type, String text, int start) {
        this.type = type;
        this.text = text;
        this.start = start;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        // Inclusive end: text "@bob" starting at 5 spans 5..8, so this returns 8.
        return start + text.length() - 1;
    }

    /** #话题#中的话题 */
    public String getTopic() {
        // Drops the first and last char, so "#news#" gives "news"; this only makes sense for topic
        // items.
        return text.substring(1, text.length() - 1);
    }

    /** @后面的用户 */
    public String getUserId() {
        return text.substring(1);
    }
}
