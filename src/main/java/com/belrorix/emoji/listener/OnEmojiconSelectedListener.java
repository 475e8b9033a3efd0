package com.belrorix.emoji.listener;

import com.belrorix.emoji.emoji.Emojicon;

/** Implemented by the screen that holds the emoji panel: an emoji was chosen. */
public interface OnEmojiconSelectedListener {
    void onEmojiconSelected(Emojicon emojicon);
}
