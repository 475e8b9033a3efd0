/*
 * Handles the group-list response from ApiClient for GroupsFragment. A code of "0" refills
 * allGroups and the three sections from a parsed GroupsResponse. On the initial load it then
 * builds the adapter and sets the preference that makes later starts read the database; on
 * pull-to-refresh it posts message 2 instead. In both cases a background copy to the database
 * follows if canCopy allows. Any other code posts its msg text as message 3, and a network failure
 * posts message 4.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.GroupsListAdapter;
import com.neusoft.snap.reponse.GroupsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GroupsHttpCallback extends HttpResponseHandler {
    final GroupsFragment fragment;

    /**
     * True for the initial load, which shows the progress bar and creates the adapter; false for
     * pull-to-refresh.
     */
    final boolean showLoading;

    GroupsHttpCallback(GroupsFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;

    }

    @Override
    public void onStart() {
        if (showLoading) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // A missing code or msg throws JSONException, which is only printed, so the lists stay
            // as they were.
            fragment.responseCode = response.getString("code");
            fragment.responseMsg = response.getString("msg");
            if ("0".equals(fragment.responseCode)) {
                fragment.groupsResponse = new GroupsResponse();
                fragment.groupsResponse.parseJson(response);
                // The lists are cleared and refilled rather than reassigned, so anything else that
                // holds these list objects sees the new contents.
                fragment.allGroups.clear();
                fragment.allGroups.addAll(fragment.groupsResponse.getAllGroups());
                fragment.adminGroups.clear();
                fragment.adminGroups.addAll(fragment.groupsResponse.getAdminGroups());
                fragment.memberGroups.clear();
                fragment.memberGroups.addAll(fragment.groupsResponse.getMemberGroups());
                fragment.otherGroups.clear();
                fragment.otherGroups.addAll(fragment.groupsResponse.getOtherGroups());
                if (showLoading) {
                    fragment.groupsAdapter = new GroupsListAdapter(fragment.rootView.getContext(),
                            fragment.adminGroups,
                            fragment.memberGroups,
                            fragment.otherGroups);
                    fragment.groupsListView.setAdapter(fragment.groupsAdapter);
                    fragment.addFilterWatcher();
                    fragment.configPrefs = fragment.getActivity().getSharedPreferences("config",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = fragment.configPrefs.edit();
                    // Writing false makes the next onCreateView load from GroupDao instead of the
                    // server.
                    editor.putBoolean("group", false);
                    editor.commit();
                } else {
                    // Pull-to-refresh goes through the handler, which updates the adapter only if
                    // one exists.
                    Message msg = new Message();
                    msg.what = 2;
                    fragment.handler.sendMessage(msg);
                }
                if (fragment.canCopy) {
                    new Thread(new CopyGroupsRunnable(this)).start();
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = fragment.responseMsg;
                fragment.handler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Message msg = new Message();
        msg.what = 4;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        // This runs for both kinds of request, so the progress bar is hidden even when onStart did
        // not show it.
        fragment.progressBar.setVisibility(View.GONE);
        if (!showLoading) {
            fragment.refreshLayout.refreshComplete();
        }
    }
}
