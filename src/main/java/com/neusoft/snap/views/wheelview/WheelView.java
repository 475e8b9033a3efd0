/*
 * Draws a vertical picker from adapter views, painting up to seven rows around currentItem with
 * one reused item view, shifted by scrollOffset while a drag is in progress. A drag adds pixels to
 * scrollOffset, and each whole item height moves currentItem by one through setCurrentItem. That
 * method wraps or clamps the index and tells the changing listeners. On release the leftover
 * offset rounds to the nearest item and is cleared. A tap without a drag turns the wheel by the
 * rows between the tap and the centre through scroll. The row height is measured once from the
 * adapter's first item and cached until invalidateWheel clears it.
 */
package com.neusoft.snap.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows five items of its adapter around the current one, between two lines. Dragging
 * turns it item by item (telling the changing listeners) and a release settles on the nearest
 * item; a tap on an outer item turns it there. Scroll listeners hear the start and the settling.
 */
public class WheelView extends View {
    /**
     * Sets the default height; onDraw paints one extra row above and below so rows sliding in
     * during a drag are not blank.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint linePaint = new Paint();
    private WheelViewAdapter adapter;
    /**
     * One view reused for every row through the adapter's convertView.
     */
    private View itemView;
    /**
     * Cached row height in pixels; 0 means it has not been measured yet.
     */
    private int itemHeight;
    private int currentItem;
    private boolean cyclic;
    private boolean scrolling;
    /**
     * Drag distance not yet turned into whole items, positive when the finger moved down; during a
     * drag it stays within one item height either way.
     */
    private float scrollOffset;
    /**
     * Y of the last touch event used, the base for the next move's distance.
     */
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFCCCCCC);
        // One dp wide: on a density-2 screen the lines are 2 px.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Wraps the index on a cyclic wheel, else keeps it within the items. */
    public void setCurrentItem(int index, boolean animated) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Java's % keeps the sign, hence the added count: with 10 items a cyclic wheel maps -1 to
        // 9 and 12 to 2, while a plain one clamps them to 0 and 9.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        // Listeners are only told when the index really changes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /** Turns the wheel by that many items, as a scroll from start to finish. */
    public void scroll(int itemsToScroll, int time) {
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingStarted(this);
        }
        // Start, the change and finish all happen within this one call.
        setCurrentItem(currentItem + itemsToScroll, false);
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }

    /** Redraws after the adapter's items changed; clearCaches drops the measured item view too. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemView = null;
            itemHeight = 0;
        }
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        // Measures item 0 at its natural height, or at its layout params height when that is
        // fixed; this needs at least one item.
        if (itemHeight == 0 && count() > 0) {
            View v = adapter.getItem(0, null);
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int fixed = v.getLayoutParams() != null ? v.getLayoutParams().height : 0;
            v.measure(free, fixed > 0 ? MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY) : free);
            itemHeight = v.getMeasuredHeight();
        }
        // Falls back to 40 dp when nothing could be measured, for example 120 px at density 3.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows; an exact height from the parent wins, and an at-most bound caps it.
        int height = itemHeight() * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        int h = itemHeight();
        // Top of the centre row: a height of 600 with rows of 120 gives 240.
        float top = (getHeight() - h) / 2f;
        // Runs i from -3 to 3, seven rows; the count test skips all drawing for an empty adapter
        // and so also avoids % by zero below.
        for (int i = -VISIBLE_ITEMS / 2 - 1; count > 0 && i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // The same view comes back with its text rebound for this index.
            itemView = adapter.getItem(index, itemView);
            itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            itemView.layout(0, 0, getWidth(), h);
            canvas.save();
            // Row i sits at top + i*h + offset: with top 240 and h 120, row -1 is drawn at 120
            // when there is no drag.
            canvas.translate(0, top + i * h + scrollOffset);
            itemView.draw(canvas);
            canvas.restore();
        }
        // These two lines frame the centre row, the selected item.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents, such as a scrolling container, from taking over the vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // A move under a quarter row is still treated as a tap; lastY stays at the
                    // down point, so small moves add up until they cross that line.
                    if (Math.abs(event.getY() - lastY) < h / 4f) {
                        break;
                    }
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero in both directions: with h 120, an offset of 250
                // gives 2 steps, moving two items earlier (finger down shows earlier rows) and
                // leaving 10.
                int steps = (int) (scrollOffset / h);
                if (steps != 0) {
                    setCurrentItem(currentItem - steps, false);
                    scrollOffset -= steps * h;
                }
                // On a non-cyclic wheel the offset is dropped when pulling down past the first
                // item or up past the last, so the wheel cannot be dragged beyond its ends.
                if (!cyclic && (currentItem == 0 && scrollOffset > 0 || currentItem == count() - 1 && scrollOffset < 0)) {
                    scrollOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Rounds to the nearest item: with h 120, an offset of 70 moves one item
                    // earlier, and an offset of -50 stays put.
                    setCurrentItem(currentItem - Math.round(scrollOffset / h), false);
                    scrollOffset = 0;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else {
                    // Distance of the tap from the centre in rows: with height 600 and h 120, a
                    // tap at y 540 gives 2 items later, and a tap near the centre gives 0 and does
                    // nothing.
                    int items = Math.round((event.getY() - getHeight() / 2f) / h);
                    if (items != 0) {
                        scroll(items, 0);
                    }
                }
                invalidate();
                break;
        }
        // Consumes every event so the whole gesture arrives here.
        return true;
    }
}
