package com.belrorix.emoji.emoji;

/** One emoji: its text (a Unicode code point) and the picture that shows it. */
public class Emojicon {
    private final int icon;
    private final String emoji;

    public Emojicon(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }
}
