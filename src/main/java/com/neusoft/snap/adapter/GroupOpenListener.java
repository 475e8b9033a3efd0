/*
 * Opens a group's home page from a row of GroupsListAdapter. The section title at position chooses
 * which list index is read from: admin, member or other groups. That title is also passed to the
 * activity as "groupType". Among the other groups, only public ones open; any other group shows a
 * no-permission toast instead.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.GroupHomePageActivity;

class GroupOpenListener implements android.view.View.OnClickListener {
    final GroupsListAdapter owner;
    final int position;
    final int index;
    
    GroupOpenListener(GroupsListAdapter adapter, int position, int index)
    {
        owner = adapter;
        this.position = position;
        this.index = index;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(owner.context, GroupHomePageActivity.class);
        intent.putExtra("groupType", owner.groupTitles.get(position));
        // Titles are matched against localized string resources, so the adapter's groupTitles must
        // hold those same strings; a title that matches none of the three starts nothing.
        if (owner.context.getResources().getString(R.string.admin_groups).equals(owner.groupTitles.get(position)))
        {
            intent.putExtra("groupId", owner.adminGroups.get(index).getGroupId());
            owner.context.startActivity(intent);
        } else
        if (owner.context.getResources().getString(R.string.member_groups).equals(owner.groupTitles.get(position)))
        {
            intent.putExtra("groupId", owner.memberGroups.get(index).getGroupId());
            owner.context.startActivity(intent);
        } else
        if (owner.context.getResources().getString(R.string.other_groups).equals(owner.groupTitles.get(position)))
            if ("public".equals(owner.otherGroups.get(index).getPublicity()))
            {
                intent.putExtra("groupId", owner.otherGroups.get(index).getGroupId());
                owner.context.startActivity(intent);
            } else {
            	Toast.makeText(owner.context, "没有权限", Toast.LENGTH_SHORT).show();
            }
    }
}
