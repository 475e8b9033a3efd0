/*
 * Pull-to-refresh handler that reloads the question counts, then reloads the current question list
 * with type "3" so the shown feeds are replaced.
 */
package com.neusoft.snap.activities.group;

import com.neusoft.snap.views.PullToRefreshListView;

class GroupQuestionsRefreshListener implements PullToRefreshListView.OnRefreshListener{

	final GroupQuestions questions;

	GroupQuestionsRefreshListener(GroupQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onRefresh() {
		questions.loadAmount(null);
		// 刷新动态
		questions.loadQuestions(questions.currentUrl, "3");
	}

}
