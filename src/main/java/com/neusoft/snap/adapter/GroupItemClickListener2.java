/*
 * Handles a tap on the join control of one "other groups" row. It ignores the tap once an
 * application is recorded for that position; otherwise it asks the adapter to join directly for a
 * "public" group, or to apply for any other publicity value.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class GroupItemClickListener2 implements android.view.View.OnClickListener {
    final GroupsListAdapter owner;
    final int position;
    
    GroupItemClickListener2(GroupsListAdapter adapter, int position)
    {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        if (owner.applyStates[position])
            return;//已经点击了申请加入，变成正在审核中的按钮了，点击无效
        if ("public".equals(owner.otherGroups.get(position).getPublicity()))
            owner.joinGroup(owner.joinUrl, position, owner.otherGroups.get(position), true);
        else
            owner.joinGroup(owner.applyJoinUrl, position, owner.otherGroups.get(position), false);
    }
}
