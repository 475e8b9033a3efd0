/*
 * Reads the orientation and the handle and content ids from XML attributes, then finds both views
 * once inflation ends. It hides the content and makes the handle toggle it. open and close change
 * the content's visibility, and notify the matching listener, only when the visibility actually
 * changes, so a repeated call reports nothing. The content's visibility is the only record of
 * whether the drawer is open.
 */
package com.neusoft.snap.views.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉: a handle and a content view (android:handle / android:content, else the first and second
 * child) laid out along android:orientation (vertical by default). The drawer starts shut, with the
 * content gone; a tap on the handle opens or shuts it.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private final int handleId;
    private final int contentId;
    private View content;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read back by their index in this array: 0 is orientation, 1 is handle, 2 is
        // content.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.orientation, android.R.attr.handle, android.R.attr.content});
        setOrientation(a.getInt(0, VERTICAL));
        handleId = a.getResourceId(1, NO_ID);
        contentId = a.getResourceId(2, NO_ID);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up here rather than in the constructor because the children exist
        // only after inflation; without ids, the first two children in order are used.
        View handle = handleId != NO_ID ? findViewById(handleId) : getChildAt(0);
        content = contentId != NO_ID ? findViewById(contentId) : getChildAt(1);
        // The drawer is hidden directly rather than through close(), so the close listener is not
        // called at start-up.
        content.setVisibility(GONE);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.getVisibility() == VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    public void open() {
        // Open is a no-op when the content is already visible, so the listener hears each opening
        // only once.
        if (content.getVisibility() != VISIBLE) {
            content.setVisibility(VISIBLE);
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        }
    }

    public void close() {
        if (content.getVisibility() == VISIBLE) {
            content.setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }
}
