/*
 * Row click that records the chosen comment, both its id and the object itself, then shows the
 * action panel for it.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

class CommentSelectClickListener implements View.OnClickListener {
    final CommentActivity.CommentAdapter adapter;
    final int position;

    CommentSelectClickListener(CommentActivity.CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
        // The position is resolved now, against the comments list as it is at click time.
        adapter.activity.selectedCommentId = adapter.activity.comments.get(position).getCommentId();
        adapter.activity.selectedComment = adapter.activity.comments.get(position);
        adapter.activity.showPanel();
	}
}
