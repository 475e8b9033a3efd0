/*
 * Lists a department's members with avatar, name and online state, reusing the group row layout:
 * group_icon holds the avatar and group_info the state text. Each row carries its bean as the view
 * tag, refreshed on every bind. Tapping a row opens ChatActivity with that member and records a
 * one-to-one chat in ImFragment's static current-chat fields.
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
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.DeptMemActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Members of a department with their online state; tapping a row opens a chat with the member.
 */
public class MemberAdapter extends BaseAdapter implements View.OnClickListener {
    private final DeptMemActivity activity;
    /**
     * May be null; getCount then reports no rows, and setMembers swaps it without copying.
     */
    private List<ReceivedMessageBodyBean> members;

    public MemberAdapter(DeptMemActivity activity, List<ReceivedMessageBodyBean> members) {
        this.activity = activity;
        this.members = members;
    }

    public void setMembers(List<ReceivedMessageBodyBean> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_layout, parent, false);
            // The listener is attached once per inflated row; recycled rows keep it.
            convertView.setOnClickListener(this);
        }
        ReceivedMessageBodyBean member = members.get(position);
        // Online shows only when getOnline is above 0; a null or 0 value shows offline.
        convertView.setTag(member);
        // Avatar URL is derived from the member id on every bind, so a recycled row loads the
        // right picture.
        ImageLoader.getInstance().displayImage(ApiUrls.getMiddleUserAvatarUrl(member.getId()),
                (ImageView) convertView.findViewById(R.id.group_icon));
        ((TextView) convertView.findViewById(R.id.group_name)).setText(member.getName());
        ((TextView) convertView.findViewById(R.id.group_info)).setText(
                member.getOnline() != null && member.getOnline() > 0 ? "在线" : "离线");
        return convertView;
    }

    @Override
    public void onClick(View row) {
        ReceivedMessageBodyBean member = (ReceivedMessageBodyBean) row.getTag();
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", member.getId());
        intent.putExtra("name", member.getName());
        ImFragment.currentChatId = member.getId();
        // "user" marks the recorded chat as one-to-one.
        ImFragment.currentChatType = "user";
        activity.startActivity(intent);
    }
}
