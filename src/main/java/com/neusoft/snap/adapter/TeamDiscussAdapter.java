/*
 * List adapter for team discussion comments. Each row shows the commenter's avatar, name, time and
 * text. setComments swaps in a new list and triggers a redraw. getView reuses recycled rows
 * through a view holder and then fills them in through bindComment.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeamDiscussAdapter extends BaseAdapter {

    private static final long ONE_DAY = 86400000;

    private static final long FIVE_MINUTES = 300000;

    private List<TeamDiscussComment> comments;

    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public TeamDiscussAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setComments(final List<TeamDiscussComment> comments) {
        // The caller's list is stored by reference, not copied, so later changes to it show up at
        // the next redraw.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setComments is called, counts as zero rows, so the list can be shown
        // before the data arrives.
        return this.comments == null ? 0 : this.comments.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder();
            // Inflated against the parent without attaching it, so the item layout's root layout
            // params are honoured.
            convertView = this.inflater.inflate(R.layout.item_team_detail_layout, parent, false);
            // findViewById runs only when a row is first created. Recycled rows take their views
            // from the holder stored in the tag.
            initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        final TeamDiscussComment comment = this.comments.get(position);
        bindComment(holder, comment);
        return convertView;
    }

    private void bindComment(final CommentHolder holder, final TeamDiscussComment comment) {
        final String commenter = comment.commenter;
        // The avatar URL is derived from the commenter's user id at the original size, not from a
        // stored URL.
        final String avatarUrl = ApiUrls.getOriginalUserAvatarUrl(commenter);
        this.imageLoader.displayImage(avatarUrl, holder.avatar);
        holder.name.setText(comment.commenterName);
        // The time is shown as month-day and hours:minutes, without the year.
        holder.date.setText(DateUtils.formatDate(comment.time, "MM-dd HH:mm"));
        holder.content.setText(comment.content);
    }

    private void initHolder(final View view, final CommentHolder holder) {
        holder.avatar = (CircleImageView) view.findViewById(R.id.item_team_detail_img);
        holder.name = (TextView) view.findViewById(R.id.item_team_detail_name);
        holder.date = (TextView) view.findViewById(R.id.item_team_detail_date);
        holder.content = (TextView) view.findViewById(R.id.item_team_detail_content);
    }

    static class CommentHolder {

        CircleImageView avatar;

        TextView name;

        TextView date;

        TextView content;
    }
}
