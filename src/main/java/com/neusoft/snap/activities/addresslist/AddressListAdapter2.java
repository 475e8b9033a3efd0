/*
 * Turns a leftward swipe on a list row into a delete button that slides in from the row's right
 * edge. ACTION_DOWN records the point, list position and row. ACTION_MOVE takes over the gesture
 * once it passes the touch slop and is more horizontal than vertical, cancelling the ListView's
 * own tracking. ACTION_UP opens the button when the swipe covered more than a fifth of the row, or
 * otherwise reports a plain tap. While currentState is STATE_OPEN, the next press only closes the
 * button, and every other event is consumed.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的左滑删除触摸监听。MODE_DRAG 下在联系人行上左滑，行右侧滑出“删除”按钮；点按钮把该行交给
 * DismissHelper.removeFromInnerGroup 并播放收起动画；按在别处则收回按钮。
 */
class AddressListAdapter2 implements View.OnTouchListener {

    /**
     * Swipes start only while touchMode equals this value; touchMode is an int field that starts
     * at 0 and is not set in this class.
     */
    static final int MODE_DRAG = 1;
    static final int STATE_CLOSED = 0;
    static final int STATE_OPEN = 1;

    /**
     * Every position passed to these callbacks is the ListView position minus
     * getHeaderViewsCount(), so with one header the first data row is 0 and the header itself is
     * -1.
     */
    interface DismissHelper {
        void removeFromInnerGroup(int position);

        void onItemsSelected(ListView listView, int[] positions);

        void onDragStarted(int position);

        void onDragEnded(int position);

        void onListViewClick(int position);
    }

    final ListView listView;
    final DismissHelper dismissHelper;
    final Activity activity;
    int touchMode;
    /** 按钮已滑出、可以点击 */
    boolean touchEnabled;
    /**
     * open writes STATE_OPEN only to nextState; close resets both fields, and onTouch reads only
     * currentState.
     */
    int currentState = STATE_CLOSED;
    int nextState = STATE_CLOSED;
    /** 滑出按钮的行及其位置 */
    ViewGroup childContainer;
    int openPosition;
    /** 删除按钮 */
    View touchView;
    int dismissAnimationCount;
    final long animationDuration;
    final List<PendingDismissal> pendingDismissals = new ArrayList<PendingDismissal>();
    /**
     * Minimum leftward travel, in pixels, before a move counts as a swipe; ViewConfiguration
     * scales it to the screen density.
     */
    private final int slop;
    private float downX;
    private float downY;
    private int downPosition;
    /**
     * Null when the press missed every row or hit a row with at most one child, so such rows never
     * start a swipe.
     */
    private ViewGroup downRow;
    private boolean dragging;

    AddressListAdapter2(ListView listView, DismissHelper dismissHelper, Activity activity) {
        this.listView = listView;
        this.dismissHelper = dismissHelper;
        this.activity = activity;
        slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        animationDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press while a button is open is consumed after close(), so it cannot also
                // start a scroll or a click on the list.
                if (currentState == STATE_OPEN) {
                    close();
                    return true;
                }
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                // getChildAt counts only visible children, so the list position is shifted by the
                // first visible one: position 12 with position 10 first visible is child 2.
                View row = downPosition == ListView.INVALID_POSITION ? null
                        : listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                // 字母标题行只有一个子控件，不能滑动
                downRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? (ViewGroup) row : null;
                // Returning false leaves the press to the ListView, so scrolling and item clicks
                // still work until a swipe is recognised.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (currentState == STATE_OPEN) {
                    return true;
                }
                float dx = downX - event.getX();
                // dx is positive when the finger has moved left. With a slop of 16 px, moving 30
                // px left and 10 px down starts a swipe; 30 px left and 40 px down stays a scroll.
                if (!dragging && touchMode == MODE_DRAG && downRow != null && dx > slop
                        && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    dismissHelper.onDragStarted(downPosition - listView.getHeaderViewsCount());
                    // A copy of the current event marked ACTION_CANCEL makes the ListView drop its
                    // pressed state and scroll tracking; the copy comes from obtain, so it is
                    // recycled right after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentState == STATE_OPEN) {
                    return true;
                }
                if (dragging) {
                    dragging = false;
                    dismissHelper.onDragEnded(downPosition - listView.getHeaderViewsCount());
                    // downRow is non-null here because dragging only starts with a row. With a row
                    // 1000 px wide, releasing more than 200 px left of the press opens the button;
                    // ACTION_CANCEL never opens it.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && downX - event.getX() > downRow.getWidth() / 5) {
                        open(downRow, downPosition - listView.getHeaderViewsCount());
                    }
                    return true;
                }
                // Reached only when no swipe happened; a press that landed on no row reports
                // nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && downPosition != ListView.INVALID_POSITION) {
                    dismissHelper.onListViewClick(downPosition - listView.getHeaderViewsCount());
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Adds the button as a new child of row, a quarter of the row wide and as tall as it;
     * ALIGN_PARENT_RIGHT only takes effect when row is a RelativeLayout.
     */
    private void open(ViewGroup row, int position) {
        childContainer = row;
        openPosition = position;
        TextView button = new TextView(activity);
        button.setText(R.string.delete);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.RED);
        button.setGravity(Gravity.CENTER);
        int width = row.getWidth() / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, row.getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        row.addView(button, params);
        touchView = button;
        nextState = STATE_OPEN;
        // translationX starts at the button width, just beyond the right edge, and ends at 0: with
        // width 250 the button moves in from 250 px to its laid-out place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", width, 0);
        animator.setDuration(animationDuration);
        animator.addListener(new EnableTouchListener(this));
        animator.start();
    }

    private void close() {
        childContainer.removeView(touchView);
        touchEnabled = false;
        currentState = nextState = STATE_CLOSED;
    }

    /** 删除按钮上的触摸：抬起时删除该行 */
    class SwipeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP while touchEnabled is true; every event, acted on or not, is
            // consumed.
            if (touchEnabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
                ViewGroup row = childContainer;
                int position = openPosition;
                close();
                dismissAnimationCount++;
                // Slides the whole row left by its own width, e.g. 0 to -1080 for a 1080 px row;
                // its height and layout params are captured now for ViewDismissListener.
                ObjectAnimator animator = ObjectAnimator.ofFloat(row, "translationX", 0, -row.getWidth());
                animator.setDuration(animationDuration);
                animator.addListener(new ViewDismissListener(AddressListAdapter2.this, row, row.getHeight(), row.getLayoutParams(), position));
                animator.start();
                // The helper is told to remove the item as soon as the animation starts, not when
                // it ends.
                dismissHelper.removeFromInnerGroup(position);
            }
            return true;
        }
    }

    class PendingDismissal implements Comparable<PendingDismissal> {
        final int position;
        final View view;

        PendingDismissal(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public int compareTo(PendingDismissal other) {
            // Sorts by descending position: with positions 3 and 7, the entry for 7 comes first.
            return other.position - position;
        }
    }
}
