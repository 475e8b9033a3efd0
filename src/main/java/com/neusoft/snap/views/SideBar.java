/*
 * Draws the 27 index labels in equal-height cells down the view and maps each touch's y position
 * to a cell. chosen holds the cell under the finger, which is drawn in a highlight colour. The
 * listener is told only when the finger enters a different cell. Lifting or cancelling clears the
 * choice and the pressed background.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: draws A-Z and # from top to bottom and reports the letter under the finger to its
 * listener each time the touched letter changes.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returns the array itself, so a caller that writes into it changes what is drawn.
     */
    public static String[] getListChars() {
        return LETTERS;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF3399FF : 0xFF666666);
            // The baseline sits half the text size below the cell's centre, which roughly centres
            // the letter in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Example: on a 540px bar a touch at y 100 gives 100/540*27 = 5, the letter F; a touch
            // below the bottom gives 27 or more and is ignored below.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (action == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(0x22000000);
            }
            if (index != chosen && index >= 0 && index < LETTERS.length) {
                chosen = index;
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Always consumed, so the bar keeps receiving the rest of the gesture.
        return true;
    }
}
