/*
 * Lists the user's groups with avatar, name and member count, loading avatars through Universal
 * Image Loader from the discussion-group avatar URL. Groups live in an internal copy that
 * setGroups replaces. Tapping a row opens TalkGroupChatActivity for the group tagged on that row
 * and records it in ImFragment's static current-chat fields before starting it.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ChatListUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups: avatar, name and member count; tapping a row opens the group chat.
 */
public class GroupAdapter extends BaseAdapter implements View.OnClickListener {
    private final GroupListActivity activity;
    /**
     * Owned list that is never null, so getCount needs no null check, unlike the department and
     * member adapters.
     */
    private final List<ReceivedMessageBodyBean> groups = new ArrayList<ReceivedMessageBodyBean>();

    public GroupAdapter(GroupListActivity activity) {
        this.activity = activity;
    }

    /** Copies the list; the caller notifies the change. */
    public void setGroups(List<ReceivedMessageBodyBean> groups) {
        // Clearing before addAll drops groups absent from the new list; a null argument makes
        // addAll throw.
        this.groups.clear();
        this.groups.addAll(groups);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_layout, parent, false);
            // One shared click listener per inflated row; the tag tells it which group to open.
            convertView.setOnClickListener(this);
        }
        ReceivedMessageBodyBean group = groups.get(position);
        // Re-tagged on each bind so a recycled row opens the group it now shows.
        convertView.setTag(group);
        // Called on every bind so a recycled row's ImageView is pointed at the new group's avatar.
        ImageLoader.getInstance().displayImage(ApiUrls.getDiscussionGroupAvatarUrl(group.getId()),
                (ImageView) convertView.findViewById(R.id.group_icon));
        ((TextView) convertView.findViewById(R.id.group_name)).setText(group.getName());
        ((TextView) convertView.findViewById(R.id.group_info)).setText(group.getCount() == null ? "" : group.getCount() + "人");
        return convertView;
    }

    @Override
    public void onClick(View row) {
        ReceivedMessageBodyBean group = (ReceivedMessageBodyBean) row.getTag();
        // The chat key decides both the recorded chat type and the team-group flag below.
        String chatType = ChatListUtils.groupTypeKey(group.getType());
        Intent intent = new Intent(activity, TalkGroupChatActivity.class);
        intent.putExtra("discussionGroupId", group.getId());
        intent.putExtra("name", group.getName());
        intent.putExtra("creatorId", group.getCreatorId());
        intent.putExtra("team_group_flag", "teamGroup".equals(chatType));
        // Set before starting the chat, so the current chat is already recorded when the chat page
        // opens.
        ImFragment.currentChatId = group.getId();
        ImFragment.currentChatType = chatType;
        activity.startActivity(intent);
    }
}
