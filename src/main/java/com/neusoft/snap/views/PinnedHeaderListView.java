/*
 * Pins the header of the section at the top of a sectioned list by drawing a measured header view
 * over the rows, not by adding it as a child. The list registers itself as its own scroll listener
 * and hands each event to the owner's listener first. On each scroll it asks the adapter for the
 * section of the first visible row, then gets and measures that section's header view. It computes
 * a negative offset when the next section's header row comes within the pinned header's height.
 * dispatchDraw then draws the header at that offset after the rows, so it sits on top of them.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A sectioned list that keeps the header of the top section pinned at its top edge; the next
 * section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Only adapters implementing this get a pinned header; the positions passed in are adapter
     * positions, which exclude the list's own header views.
     */
    public interface SectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getHeaderViewType(int section);

        int getCount();
    }

    private OnScrollListener scrollListener;
    private SectionedHeaderAdapter adapter;
    private View header;
    private int headerType = -1;
    private int headerOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super so the override below, which only stores the owner's listener,
        // cannot replace this one; onScroll then forwards each event to the owner's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves this null, which makes onScroll clear the header.
        this.adapter = adapter instanceof SectionedHeaderAdapter ? (SectionedHeaderAdapter) adapter : null;
        header = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int first = firstVisibleItem - getHeaderViewsCount();
        // A zero width means the list has not been laid out yet, so the header could not be
        // measured at an exact width.
        if (adapter == null || first < 0 || first >= adapter.getCount() || getWidth() == 0) {
            header = null;
            return;
        }
        int section = adapter.getSectionForPosition(first);
        int type = adapter.getHeaderViewType(section);
        // The previous header is offered for reuse only when the new section's header type matches
        // the last one.
        header = adapter.getSectionHeaderView(section, type == headerType ? header : null, this);
        headerType = type;
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header.getLayoutParams() != null && header.getLayoutParams().height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY);
        }
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        headerOffset = 0;
        for (int i = 1; i < visibleItemCount && first + i < adapter.getCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                // Example: a 40px header and the next section's header row at top 25 give an
                // offset of -15, so the pinned header is drawn 15px higher and looks pushed up;
                // the first header row found ends the search.
                if (top < header.getMeasuredHeight()) {
                    headerOffset = top - header.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null) {
            canvas.save();
            canvas.translate(0, headerOffset);
            canvas.clipRect(0, 0, getWidth(), header.getMeasuredHeight());
            header.draw(canvas);
            canvas.restore();
        }
    }
}
