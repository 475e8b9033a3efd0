/*
 * Handles the group list fetch for GroupActivity in two modes chosen by showLoading: a first load
 * that shows the progress bar and builds the adapter, or a pull-to-refresh that only asks
 * GroupHandler, through message 2, to update the existing adapter. On code "0" the parsed lists
 * replace the contents of the activity's allGroups and category lists, and a save may run on a new
 * thread. Other codes go to GroupHandler as message 3, and failures as message 4.
 */
package com.neusoft.snap.activities.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.GroupsListAdapter;
import com.neusoft.snap.reponse.GroupsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GroupsLoadCallback extends HttpResponseHandler {
    final GroupActivity activity;
    final boolean showLoading;

    GroupsLoadCallback(GroupActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        // 显示进度圈
        if (showLoading) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // The reply's code and msg are stored in the activity's keyword and filterKeyword
            // fields. The code decides success below, and the msg becomes the toast text
            // otherwise.
            activity.keyword = response.getString("code");
            activity.filterKeyword = response.getString("msg");

            if ("0".equals(activity.keyword)) {
                activity.response = new GroupsResponse();
                activity.response.parseJson(response);
                // Cleared and refilled in place, so the activity fields keep the same list objects
                // that FilterTask and the adapter read.
                activity.allGroups.clear();
                activity.allGroups.addAll(activity.response.getAllGroups());
                activity.adminGroups.clear();
                activity.adminGroups.addAll(activity.response.getAdminGroups());
                activity.memberGroups.clear();
                activity.memberGroups.addAll(activity.response.getMemberGroups());
                activity.otherGroups.clear();
                activity.otherGroups.addAll(activity.response.getOtherGroups());
                if (showLoading) {
                    activity.adapter = new GroupsListAdapter(activity, activity.adminGroups, activity.memberGroups,
                        activity.otherGroups);
                    activity.groupsList.setAdapter(activity.adapter);
                    activity.addFilterListener();
                    // The "group" flag in the private "config" preferences is set to false only
                    // after a successful load in this mode.
                    activity.preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putBoolean("group", false);
                    editor.commit();
                } else if (!showLoading) {
                    Message message = new Message();
                    message.what = 2;
                    activity.handler.sendMessage(message);
                }
                // 在后台线程保存分组信息
                if (activity.firstLoad) {
                    new Thread(new GroupsReloadTask(GroupsLoadCallback.this)).start();
                }

            } else {
                Message message = new Message();
                message.what = 3;
                message.obj = activity.filterKeyword;
                activity.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Message message = new Message();
        message.what = 4;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFinish() {
        // 隐藏进度圈
        activity.progressBar.setVisibility(View.GONE);
        if (!showLoading) {
            // 下拉刷新隐藏头部加载圈
            activity.refreshLayout.refreshComplete();
        }
    }
}
