/*
 * List adapter for the members shown on a team's info screen, with one avatar and name per row.
 * setMembers swaps in the list and redraws. getView reuses rows through a holder. It picks either
 * a server avatar with a visible name, or a local drawable with the name hidden, depending on
 * whether the member has a user id.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

    private List<TeamInfoMember> members;

    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;

    public TeamMemberAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMembers(final List<TeamInfoMember> members) {
        // The caller's list is kept by reference and not copied.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows until setMembers is called.
        return this.members == null ? 0 : this.members.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MemberInfoHolder holder;
        if (convertView == null) {
            holder = new MemberInfoHolder();
            convertView = this.inflater.inflate(R.layout.item_team_info_member_layout, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_team_mem_info_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_team_mem_info_name);
            convertView.setTag(holder);
        } else {
            holder = (MemberInfoHolder) convertView.getTag();
        }
        final TeamInfoMember member = this.members.get(position);
        String avatarUrl;
        // TextUtils.isEmpty treats both null and "" as having no user id.
        if (TextUtils.isEmpty(member.userId)) {
            // no user id: show a local drawable and hide the name
            avatarUrl = "drawable://2130838839";
            holder.name.setVisibility(View.GONE);
        } else {
            avatarUrl = ApiUrls.getOriginalUserAvatarUrl(member.userId);
            // Visibility is set in both branches because rows are recycled. Without this, a row
            // once hidden would stay hidden for a member who has a user id.
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(member.name);
        }
        imageLoader.displayImage(avatarUrl, holder.avatar);
        return convertView;
    }

    static class MemberInfoHolder {
        CircleImageView avatar;

        TextView name;
    }

}
