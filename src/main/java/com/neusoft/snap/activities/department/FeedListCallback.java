/*
 * Applies one page of department feeds to HomePageActivity, with type choosing how. Type "1"
 * builds a new adapter for the first page, "2" appends a further page, and "3" replaces everything
 * after a pull-to-refresh. onSuccess updates loadedFeeds and the list. onFinish then settles the
 * refresh state, the footer and the paging flags. hasMore and loadingFeeds decide whether the
 * scroll listener may request another page.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;

import org.json.JSONObject;

/**
 * 组织主页动态列表信息访问返回信息
 */
class FeedListCallback extends HttpResponseHandler {

    final HomePageActivity activity;
    final String type;

    FeedListCallback(HomePageActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        // A "0" result means success. Any other result leaves feeds, loadedFeeds and the list
        // unchanged.
        activity.feedResponse = new FeedListReponse();
        activity.feedResponse.parseJson(response);

        if (!"0".equals(activity.feedResponse.getResult())) {
            // 信息获取失败的情况
        } else {
            // 信息获取成功的情况
            activity.feeds = activity.feedResponse.getFeedList();
            if (activity.feeds != null) {
                if ("1".equals(type)) {
                    activity.loadedFeeds.addAll(activity.feeds);
                    activity.feedAdapter = new FeedListAdapter(activity, activity.loadedFeeds, 1);
                    activity.listView.setAdapter(activity.feedAdapter);
                }
                // Types 2 and 3 reuse feedAdapter, so an earlier type 1 load must have created it.
                if ("2".equals(type)) {
                    activity.loadedFeeds.addAll(activity.feeds);
                    activity.feedAdapter.notifyDataSetChanged();
                }
                if ("3".equals(type)) {
                    activity.loadedFeeds.clear();
                    activity.loadedFeeds.addAll(activity.feeds);
                    activity.feedAdapter.notifyDataSetChanged();
                }
            } else {
                // 信息为空的情况下，1页显示该组织暂无数据，2页显示全部信息已经加载完成，3刷新时结束刷新状态
                if ("1".equals(type)) {
                    activity.listView.setAdapter(null);
                    activity.listView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                    activity.hasMore = false;
                    activity.footerMore.setText(R.string.dept_nodata);
                    activity.footerProgress.setVisibility(View.GONE);
                }
                if ("2".equals(type)) {
                    activity.footerMore.setText(R.string.already_load_data);
                    activity.footerProgress.setVisibility(View.GONE);
                    activity.hasMore = false;
                }
                if ("3".equals(type)) {
                    activity.listView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
        // feeds is only reassigned on a "0" result. After a failure or any other result, this
        // block therefore sees the previously loaded page.
        if (activity.feeds != null) {
            if ("3".equals(type)
                    || "1".equals(type)) {
                activity.listView.onRefreshComplete();
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                // A fresh first page or a refresh turns paging back on before the size check
                // below.
                activity.hasMore = true;
            }
            // Fewer than 10 entries counts as the last page. For example, 7 feeds set hasMore to
            // false and the footer to already loaded, while exactly 10 leave paging on.
            if (activity.feeds.size() < 10) {
                activity.footerMore.setText(R.string.already_load_data);
                activity.footerProgress.setVisibility(View.GONE);
                activity.hasMore = false;
            }
            activity.loadingFeeds = false;
        }
    }
}
