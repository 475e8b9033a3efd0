/*
 * Handles a page of question feeds for GroupQuestions, with type selecting the mode: "1" is a
 * first load that builds a new adapter, "2" appends a page to the existing list, and "3" is a
 * pull-to-refresh that replaces the list. A short page, or a missing feed list, marks the end of
 * data by clearing hasMore and updating the footer. onFinish resets the loading dialog and the
 * loading flag so the scroll listener can request again.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;

import org.json.JSONObject;

class GroupQuestionsFeedCallback extends HttpResponseHandler{

    final GroupQuestions questions;
    final String type;

    GroupQuestionsFeedCallback(GroupQuestions questions,String type) {
        this.questions = questions;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        String resultCode = null;
        // A fresh response object replaces the previous one on every success, so feedResponse
        // reflects the latest request.
        questions.feedResponse = new FeedListReponse();
        questions.feedResponse.parseJson(response);
        resultCode = questions.feedResponse.getResult();

        if ("0".equals(resultCode)) {
            questions.resultFeeds = questions.feedResponse.getFeedList();
            if (questions.resultFeeds != null) {
                if ("1".equals(type)) {
                    questions.feedListAll.clear();
                    questions.feedListAll.addAll(questions.resultFeeds);
                    questions.feedAdapter = new FeedListAdapter(questions,
                            questions.feedListAll, 1);
                    questions.listView.setAdapter(questions.feedAdapter);
                }
                // Appending relies on the adapter built by an earlier type "1" load and only
                // notifies it of the new rows.
                if ("2".equals(type)) {
                    questions.feedListAll.addAll(questions.resultFeeds);
                    questions.feedAdapter.notifyDataSetChanged();
                }
                if ("3".equals(type)) {
                    questions.feedListAll.clear();
                    questions.feedListAll.addAll(questions.resultFeeds);
                    questions.feedAdapter.notifyDataSetChanged();
                    questions.listView.onRefreshComplete();
                }

                // Fewer than ten feeds counts as the last page. For example, 7 new feeds are
                // added, then the footer shows the loaded-all text, the spinner hides, and hasMore
                // stops further scroll loads.
                if (questions.resultFeeds.size() < 10) {
                    questions.footerMoreText
                            .setText(R.string.already_load_data);
                    questions.footerProgress.setVisibility(View.GONE);
                    questions.hasMore = false;
                }
            } else {
                // A missing feed list on a first load or refresh detaches the adapter and shows
                // the no-data text; feedListAll itself is not cleared here.
                if ("1".equals(type) || "3".equals(type)) {
                    // 首次进入。刷新，展示无动态
                    questions.listView.setAdapter(null);
                    questions.hasMore = false;
                    questions.footerMoreText
                            .setText(R.string.answer_nodata);
                    questions.footerProgress.setVisibility(View.GONE);
                    questions.listView.onRefreshComplete();
                }
                if ("2".equals(type)) {
                    // 上拉加载。但是没有数据返回。
                    questions.footerMoreText
                            .setText(R.string.already_load_data);
                    questions.footerProgress.setVisibility(View.GONE);
                    questions.hasMore = false;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // This runs whatever the result code, so a failed or empty request still releases the
        // loading flag.
        questions.loadingDialog.dismiss();
        questions.loading = false;
        if ("3".equals(type)) {
            questions.listView.onRefreshComplete();
        }
    }
}
