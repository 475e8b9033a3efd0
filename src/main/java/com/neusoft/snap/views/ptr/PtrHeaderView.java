package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * The header a PtrFrameLayout pulls into view; its text follows the refresh state.
 */
public class PtrHeaderView extends TextView {

    public PtrHeaderView(Context context) {
        super(context);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF888888);
        setText(R.string.pull_to_refresh_pull_label);
    }

    /** Called by the frame on each change: pulling (below or past the refresh line) or refreshing. */
    void onStateChanged(boolean overLine, boolean refreshing) {
        setText(labelFor(overLine, refreshing));
    }

    /** The text of a refresh header: refreshing, release (past the refresh line) or pull. */
    public static int labelFor(boolean overLine, boolean refreshing) {
        return refreshing ? R.string.pull_to_refresh_from_bottom_refreshing_label
                : overLine ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_pull_label;
    }
}
