/*
 * Re-applies emoji pictures to its own Editable after every text change. The size comes from the
 * emojiconSize attribute or, when that is 0 or absent, from the text size.
 */
package com.belrorix.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

/** EditText that shows the emojis typed or chosen in the panel as the library's pictures. */
public class EmojiconEditText extends EditText {
    private int emojiconSize;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = a.getDimensionPixelSize(R.styleable.Emojicon_emojiconSize, 0);
        a.recycle();
        // Setting the text again runs onTextChanged now that emojiconSize has been read from the
        // attributes.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Works on the live Editable, so the spans land directly in what is being edited.
        EmojiUtils.addEmojis(getContext(), getText(), emojiconSize > 0 ? emojiconSize : (int) getTextSize());
    }
}
