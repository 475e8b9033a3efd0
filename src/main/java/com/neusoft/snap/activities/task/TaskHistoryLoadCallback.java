/*
 * Fills the task history list from a server reply. The "historys" array under "result" is
 * converted entry by entry into TaskHistoryVO objects that replace the contents of the activity's
 * historyList. Page 0 builds and attaches a new adapter. Any other page index comes from a pull
 * refresh, so the existing adapter is notified and the refresh indicator is closed, also when
 * parsing fails or the request fails.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.adapter.TaskHistoryAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.TaskHistoryVO;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskHistoryLoadCallback extends HttpResponseHandler {

    final TaskHistoryActivity activity;
    final int pageIndex;

    TaskHistoryLoadCallback(TaskHistoryActivity activity, int pageIndex) {
        super();
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObj) {
        try {
            // If "result" or "historys" is missing, JSONException is thrown before the clear, so
            // the old rows stay.
            JSONArray jsonArr = jsonObj.getJSONObject("result").getJSONArray("historys");
            // The list is refilled in place, so the adapter built on it shows every reload.
            activity.historyList.clear();
            for (int i = 0; i < jsonArr.length(); i++) {
                // The cast relies on JsonBeanConverter building a TaskHistoryVO for each JSON
                // entry.
                activity.historyList.add((TaskHistoryVO) JsonBeanConverter.fromJson(jsonArr.getJSONObject(i), TaskHistoryVO.class));
            }
            // Other page indexes reuse the historyAdapter made by an earlier page 0 load.
            if (pageIndex == 0) {
                activity.historyAdapter = new TaskHistoryAdapter(activity, activity.historyList);
                activity.historyListView.setAdapter(activity.historyAdapter);
            } else {
                activity.historyAdapter.notifyDataSetChanged();
                activity.historyListView.onRefreshComplete();

            }
        } catch (JSONException e) {
            // Errors are logged, and only the pull refresh is ended.
            e.printStackTrace();
            if (pageIndex != 0) {
                activity.historyListView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (pageIndex != 0) {
                activity.historyListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFailure(Throwable exception, String content) {
        // The superclass handler runs first, then a refresh is ended so the pull indicator does
        // not keep spinning.
        super.onFailure(exception, content);
        if (pageIndex != 0) {
            activity.historyListView.onRefreshComplete();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
