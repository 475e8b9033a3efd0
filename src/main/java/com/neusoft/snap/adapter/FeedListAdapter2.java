/*
 * Binds a feed list: each row shows the author's avatar and name, linkified content, time, comment
 * and like counts, like and favourite icons, and an optional source, location and attachment.
 * Local like and favourite state lives in two sets of feed ids; the first time a feed id is bound,
 * its server flags are copied in, and after that only taps change the sets, each tap toggling
 * membership and refreshing the list. While a feed is in the like set, its count shows the server
 * amount plus one. Taps on the row, a text link or the author area open the detail or home-page
 * screens.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.text.TextLinkifier;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.PersonalDtVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Feed list adapter. Like and favourite state is kept per feed id, so it stays with the feed when
 * the list is reordered or refreshed.
 */
public class FeedListAdapter2 extends BaseAdapter {

    /**
     * Shared by all getView calls and reassigned at the start of each bind, so it only holds the
     * row currently being bound.
     */
    FeedViewHolder holder = null;

    Context context;

    private LayoutInflater inflater;

    /**
     * SupportResponseHandler writes the reply's "code" here, or "-1" on failure.
     */
    String result = "";

    /**
     * Overwritten by each navigating click here and in FeedLinkCallback; it is not tied to any
     * row.
     */
    Intent intent;

    private String createTimeText;

    ImageLoader imageLoader = ImageLoader.getInstance();

    // 存储点赞状态：已点赞的动态id
    private Set<String> supportedFlags;
    // 存储收藏状态：已收藏的动态id
    private Set<String> favoriteFlags;
    // Feeds whose server like and favourite flags have already been copied into the sets
    private Set<String> seededFeedIds = new HashSet<String>();
    private DisplayImageOptions displayOptions;
    private Animation favorAnimation;

    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
     */
    ArrayList<PersonalDtVO> feedList;

    /**
     * Holds feedList by reference.
     */
    public FeedListAdapter2(Context context, ArrayList<PersonalDtVO> feedList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.feedList = feedList;

        supportedFlags = new HashSet<String>();
        favoriteFlags = new HashSet<String>();

        // Built once: the default portrait serves as stub, empty-URI and failure image, the view
        // is reset before each load so a recycled row does not keep the old avatar, and loaded
        // images fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait).resetViewBeforeLoading().cacheOnDisc()
                .showStubImage(R.drawable.default_portrait)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

        // 加载点赞动画
        favorAnimation = AnimationUtils.loadAnimation(context,
                R.anim.anim_favor);
    }

    @Override
    public int getCount() {
        return feedList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; every view is looked up once here and kept
        // in the holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_list, null);

            holder = new FeedViewHolder();

            // 用户头像
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.portraitFeed);
            // 用户名
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.itemNameFeed);
            // 点赞数
            holder.supportLayout = (RelativeLayout) convertView
                    .findViewById(R.id.favorLout);
            holder.supportImage = (ImageView) convertView
                    .findViewById(R.id.favorImg);
            holder.supportCountText = (TextView) convertView
                    .findViewById(R.id.favorTxt);
            // 动态内容
            holder.feedText = (TextView) convertView
                    .findViewById(R.id.feedTxt);
            holder.feedImage = (ImageView) convertView.findViewById(R.id.feedImg);

            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.commentLout);
            // 评论数
            holder.commentCountText = (TextView) convertView.findViewById(R.id.commentTxt);
            // 评论图标
            holder.commentImage = (ImageView) convertView.findViewById(R.id.commentImg);
            // 无评论图标
            holder.commentImageNot = (ImageView) convertView.findViewById(R.id.commentImgNot);
            holder.favoriteButton = (Button) convertView.findViewById(R.id.favoriteImg);
            // 动态来源
            holder.fromText = (TextView) convertView.findViewById(R.id.itemFromTxt);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.locationLout);
            holder.locationText = (TextView) convertView.findViewById(R.id.locTxt);

            holder.attachmentLayout = (RelativeLayout) convertView.findViewById(R.id.attchmentLout);
            holder.attachmentText = (TextView) convertView.findViewById(R.id.attachmentTxt);

            holder.commentClickLayout = (RelativeLayout) convertView.findViewById(R.id.commentLout);

            holder.favoriteLayout = (RelativeLayout) convertView.findViewById(R.id.favoriteLout);

            holder.favorClickLayout = (RelativeLayout) convertView.findViewById(R.id.favorLout);

            holder.timeText = (TextView) convertView.findViewById(R.id.itemTimeTxt);

            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.userLout);

            // 绑定VIew的tag
            convertView.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }

        String supportAmount = feedList.get(position).getSupportAmount();
        final String feedId = feedList.get(position).getFeedId();
        // add returns true only the first time this adapter sees the feed id, which gates copying
        // the server flags. Example: feed "a" arrives with supportFlag "true" and is added to
        // supportedFlags; the user taps to unlike, which removes it; on the next bind firstBind is
        // false, so the server flag no longer adds it back.
        boolean firstBind = seededFeedIds.add(feedId);

        // 加载用户头像
        imageLoader.displayImage(feedList.get(position).getUserAvatarUrl(),
                holder.avatar, displayOptions);
        holder.commentCountText.setText(feedList.get(position)
                .getCommentAmount());

        holder.supportCountText.setText(supportAmount);
        holder.nameText.setText(feedList.get(position).getUserName());
        holder.feedText.setText(feedList.get(position).getContent());
        // This replaces the plain text set just above with the linkified version, whose topic and
        // user links go to a FeedLinkCallback for this position.
        TextLinkifier.setLinkifiedText(holder.feedText, feedList.get(position)
                .getContent(), new FeedLinkCallback(this, position));
        // createTime must be a numeric string, because Long.valueOf throws on anything else; the
        // value is formatted and then turned into display text.
        createTimeText = DateUtils.formatDateTime(Long.valueOf(feedList
                .get(position).getCreateTime()));
        holder.timeText.setText(StringUtils.toDisplayTime(createTimeText));

        // 跳转到动态详情
        convertView.setOnClickListener(new FeedItemClickListener2(this,
                position));

        // 设置评论图标，若当前动态没有评论则显示无图标，反之显示蓝色图标
        if (Integer.valueOf(feedList.get(position).getCommentAmount()) > 0) {
            holder.commentImage.setVisibility(View.VISIBLE);
            holder.commentImageNot.setVisibility(View.INVISIBLE);
        } else {
            holder.commentImage.setVisibility(View.INVISIBLE);
            holder.commentImageNot.setVisibility(View.VISIBLE);
        }

        // 设置点赞图标,若当前动态已点赞则显示蓝色表情,反之显示灰色
        if ("true".equals(feedList.get(position).getSupportFlag())) {
            if (firstBind) {
                supportedFlags.add(feedId);
            }
            holder.supportImage.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.favor_blue));
        } else {
            holder.supportImage.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.favor_gray));
        }

        // 设置收藏图标,若当前动态已收藏则显示黄色,反之显示灰色
        if ("true".equals(feedList.get(position).getFavoriteFlag())) {
            if (firstBind) {
                favoriteFlags.add(feedId);
            }
            holder.favoriteButton.setBackgroundResource(R.drawable.favorite_yellow);
        } else {
            holder.favoriteButton.setBackgroundResource(R.drawable.favorite_gray);
        }

// 判断从什么平台发来的动态,并设置其来源
        if ("null".equals(feedList.get(position).getScopeName())) {
            holder.fromText.setVisibility(View.GONE);
        } else {
            holder.fromText.setVisibility(View.VISIBLE);
            holder.fromText.setText(feedList.get(position).getScopeName());
        }

        // Location is hidden when it is null or the text "null".
        if (("null".equals(feedList.get(position).getPositionDes()) || feedList
                .get(position).getPositionDes() == null)) {
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationText.setText(feedList.get(position)
                    .getPositionDes());
        }

        // The attachment row is hidden when the value is null, empty or the text "null".
        if (("null".equals(feedList.get(position).getAttachment()) || feedList
                .get(position).getAttachment() == null) || TextUtils.isEmpty(feedList.get(position).getAttachment())) {
            holder.attachmentLayout.setVisibility(View.GONE);
        } else {
            holder.attachmentLayout.setVisibility(View.VISIBLE);
            holder.attachmentText.setText(feedList.get(position)
                    .getAttachment());
        }

        // Listeners are rebuilt on each bind with the feed id, so toggles affect that feed
        // whatever position it later moves to.
        holder.favorClickLayout.setOnClickListener(new FavorClickListener(
                position, feedId));
        holder.favoriteLayout.setOnClickListener(new FavoriteClickListener(
                position, feedId));
        holder.userLayout.setOnClickListener(new PersonalHomeClickListener(
                position));

        // 当前动态已点赞，则更换为点赞中的图标，并且当前已点赞量+1；反之显示为可点赞的灰色图标并显示已有点赞量
        if (supportedFlags.contains(feedId)) {
            // When supportedFlags holds the feed, the count shows the server amount plus one; for
            // example, "5" is shown as 6. supportAmount must then parse as an integer.
            holder.supportImage.setBackgroundResource(R.drawable.favor_blue);
            holder.supportCountText.setText(""
                    + (Integer.valueOf(supportAmount) + 1));
        } else {
            // Outside the set, the server amount is shown unchanged and never parsed.
            holder.supportImage.setBackgroundResource(R.drawable.favor_gray);
            holder.supportCountText.setText(supportAmount);
        }

        // Final favourite icon comes from favoriteFlags, overriding the server-flag branch above.
        if (favoriteFlags.contains(feedId)) {
            holder.favoriteButton
                    .setBackgroundResource(R.drawable.favorite_yellow);
        } else {
            holder.favoriteButton.setBackgroundResource(R.drawable.favorite_gray);
        }

        return convertView;
    }

    static class FeedViewHolder {
        TextView nameText;
        CircleImageView avatar;
        RelativeLayout supportLayout;
        TextView supportCountText;
        ImageView supportImage;
        TextView feedText;
        ImageView feedImage;
        RelativeLayout commentLayout;
        TextView commentCountText;
        ImageView commentImage;
        ImageView commentImageNot;
        Button favoriteButton;

        TextView fromText;
        RelativeLayout attachmentLayout;
        RelativeLayout commentClickLayout;
        RelativeLayout favorClickLayout;
        RelativeLayout favoriteLayout;
        RelativeLayout userLayout;

        TextView attachmentText;
        LinearLayout locationLayout;
        TextView locationText;
        TextView timeText;
    }

    // 发送点赞请求
    private String requestSupport(String url, String feedId) {
        // Posts feedId as a form parameter and returns result as it stands when the call is made;
        // the handler writes result when the reply is delivered.
        RequestParams requestParams = new RequestParams();
        requestParams.put("feedId", feedId);
        ApiClient.postMainWithContext(context, url, requestParams,
                new SupportResponseHandler(this));
        return result;
    }

    // 点赞按钮监听器
    private class FavorClickListener implements View.OnClickListener {
        private int position;
        private String feedId;

        public FavorClickListener(int position, String feedId) {
            this.position = position;
            this.feedId = feedId;
        }

        @Override
        public void onClick(View v) {
            // remove returns false when the id is absent, so one tap toggles. Example: server
            // amount "5", feed not in the set; the tap adds it and the refresh shows 6, and a
            // second tap removes it and shows 5 again.
            if (!supportedFlags.remove(feedId)) {
                supportedFlags.add(feedId);
            }

            notifyDataSetChanged();
        }
    }

    // 个人主页的监听器
    private class PersonalHomeClickListener implements View.OnClickListener {
        private int position;
        private String label;

        public PersonalHomeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the author's home page using the userId of the feed at this position when
            // clicked.
            intent = new Intent();
            intent.putExtra("userId", feedList.get(position).getUserId());
            intent.setClass(context, PersonalHomePageActivity.class);
            context.startActivity(intent);
            notifyDataSetChanged();
        }
    }

    private class FavoriteClickListener implements View.OnClickListener {
        private int position;
        private String label;

        public FavoriteClickListener(int position, String label) {
            this.position = position;
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            // Same toggle as likes, keyed by the feed id passed in as label.
            if (!favoriteFlags.remove(label)) {
                favoriteFlags.add(label);
            }
            notifyDataSetChanged();
        }
    }

}
