/*
 * Turns any text it is given into a SpannableStringBuilder with pictures over the emojis. When
 * useSystemDefault is set, the text passes through unchanged.
 */
package com.belrorix.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that shows the emojis in its text as the library's pictures. */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private boolean useSystemDefault;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = a.getDimensionPixelSize(R.styleable.Emojicon_emojiconSize, 0);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        // Sets the XML text again, because during the superclass constructor the size and flag
        // still held their defaults.
        setText(getText());
    }

    /** True shows the emojis as the system font draws them. */
    public void setUseSystemDefault(boolean useSystemDefault) {
        // Takes effect only at the next setText; text already shown keeps its current look.
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!useSystemDefault && text != null) {
            // Works on a copy, so the caller's CharSequence gets no spans.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiUtils.addEmojis(getContext(), builder, emojiconSize > 0 ? emojiconSize : (int) getTextSize());
            text = builder;
        }
        super.setText(text, type);
    }
}
