/*
 * Main-thread dispatcher for GroupsFragment's background work, keyed by msg.what. Code 1 follows a
 * database read: if groups were stored, it rebuilds the sections and the adapter from GroupDao; if
 * not, it asks the server. In both cases it attaches the search watcher and hides the progress
 * bar. Code 2 updates an existing adapter, and codes 3 and 4 show a toast.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.adapter.GroupsListAdapter;

// 1: 数据库加载完成 2: 刷新列表 3: 显示服务器返回的信息 4: 请求失败
class GroupsHandler extends Handler {
    final GroupsFragment fragment;

    GroupsHandler(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // allGroups was just replaced by LoadGroupsRunnable; an empty result sends a server
            // request that shows the loading indicator.
            if (fragment.allGroups.size() > 0) {
                fragment.adminGroups = fragment.groupDao.getOwnedGroups();
                fragment.memberGroups = fragment.groupDao.getMemberGroups();
                fragment.otherGroups = fragment.groupDao.getOtherGroups();
                // The adapter is given the lists from a second round of GroupDao queries, not the
                // section lists assigned just above.
                fragment.groupsAdapter = new GroupsListAdapter(fragment.rootView.getContext(),
                        fragment.groupDao.getOwnedGroups(), fragment.groupDao.getMemberGroups(),
                        fragment.groupDao.getOtherGroups());
                fragment.groupsListView.setAdapter(fragment.groupsAdapter);
            } else {
                fragment.requestGroups(fragment.requestPath, true);
            }
            fragment.addFilterWatcher();
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        } else if (msg.what == 2) {
            if (fragment.groupsAdapter != null) {
                fragment.groupsAdapter.updateGroups(fragment.adminGroups,
                        fragment.memberGroups,
                        fragment.otherGroups);
            }
        } else if (msg.what == 3) {
            Toast.makeText(fragment.getActivity(), (CharSequence) msg.obj, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 4) {
            Toast.makeText(fragment.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
        }
    }
}
