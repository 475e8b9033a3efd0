/*
 * Binds a list of recent-contact entities to list rows. Each row shows name, department, last
 * message, that message's time as month-day hour:minute, an unread badge, and an avatar loaded
 * through Universal Image Loader. The list is kept as passed, so callers change it and then call
 * notifyDataSetChanged to refresh the rows.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最近联系人列表：头像、姓名、最后一条消息、时间和未读数
 */
public class RecentContactsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Stored as given, not copied; getCount, getItem and getView read it fresh on each call.
     */
    private final List<RecentContactsEntity> contacts;

    public RecentContactsAdapter(Context context, List<RecentContactsEntity> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is supplied. Swiping is switched off
            // once, at inflation, and recycled rows keep that setting.
            convertView = inflater.inflate(R.layout.im_list_item, parent, false);
            ((SwipeLayout) convertView.findViewById(R.id.sl)).setSwipeEnabled(false);
        }
        RecentContactsEntity contact = contacts.get(position);
        ((TextView) convertView.findViewById(R.id.talk_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.talk_position)).setText(contact.getDeptName());
        ((TextView) convertView.findViewById(R.id.talk_content)).setText(contact.getLastMsg());
        ((TextView) convertView.findViewById(R.id.talk_time)).setText(DateUtils.formatDate(contact.getLastMsgTime(), "MM-dd HH:mm"));
        TextView unread = (TextView) convertView.findViewById(R.id.im_unread_icon);
        // A null unread count counts as zero, which hides the badge. Counts above 99 show as
        // "99+": 150 shows "99+", 7 shows "7".
        int count = contact.getUnreadCount() == null ? 0 : contact.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        // An entity with no avatar URL of its own falls back to the small avatar URL built from
        // its user id.
        String avatar = TextUtils.isEmpty(contact.getAvatar()) ? ApiUrls.getSmallUserAvatarUrl(contact.getUserId()) : contact.getAvatar();
        ImageLoader.getInstance().displayImage(avatar, (ImageView) convertView.findViewById(R.id.talk_img));
        return convertView;
    }
}
