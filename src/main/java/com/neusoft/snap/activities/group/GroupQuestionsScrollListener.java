/*
 * Scroll listener for the questions list that forwards each scroll event to the pull-to-refresh
 * list. When scrolling stops with the footer as the last visible row, it requests the next page as
 * type "2", provided more data is expected.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class GroupQuestionsScrollListener implements AbsListView.OnScrollListener {

	final GroupQuestions questions;

	GroupQuestionsScrollListener(GroupQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		questions.listView.onScrollStateChanged(view, scrollState);
		if (questions.feedListAll.size() == 0) {
			return;
		}
		boolean scrollEnd = false;
		// Any exception from the position lookup is swallowed, which leaves scrollEnd false so no
		// load starts.
		try {
			if (view.getPositionForView(questions.footerView) == view
					.getLastVisiblePosition()) {
				scrollEnd = true;
			}
		} catch (Exception e) {
		}
		if (scrollEnd) { //判断滚动到最底部
			if (questions.hasMore) {
				//更多话题
				questions.footerMoreText.setText(R.string.load_ing);
				questions.footerProgress.setVisibility(View.VISIBLE);

				// The footer shows the loading state even while a request is running; the loading
				// flag only prevents a duplicate request.
				if (!questions.loading) {
					questions.loadQuestions(questions.currentUrl, "2");
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		questions.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

}
