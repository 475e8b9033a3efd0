/*
 * Renders MLAllNotificationVO items as an avatar plus one line of text, with the layout of the
 * text chosen by notification type and parts of it colored. getView stores the current row's
 * holder, avatar URL and type in fields that bindNotificationText and loadAvatar then read, so
 * those methods must be called only from getView, in that order. Taps go to
 * NotificationAvatarClickListener and NotificationItemClickListener, which read the adapter's
 * list, context and intent field. An item tap may call requestOriginalPost, whose
 * OriginalPostCallback calls openFeedDetail when the server reports the post still exists.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.MLAllNotificationVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通知适配器
 */
public class NotificationAdapter extends BaseAdapter {

    /**
     * Scratch value set while binding a "user_referred" item.
     */
    private String resourceType;
    Context context;

    String lastRequestedId = null;

    /**
     * Left null by the one-argument constructor; getCount and getView read it without a null
     * check.
     */
    ArrayList<MLAllNotificationVO> notifications;

    private LayoutInflater inflater = null;

    /**
     * Holder of the row currently being bound, shared with bindNotificationText and loadAvatar.
     */
    NotificationHolder holder;

    /**
     * Rebuilt on each requestOriginalPost call.
     */
    private RequestParams requestParams;

    /**
     * Shared by this adapter and both click listeners; each navigation replaces it before starting
     * an activity.
     */
    Intent intent = null;
    /**
     * 头像url
     */
    String avatarUrl;
    /**
     * 通知类型
     */
    private String notificationType;

    /**
     * Both image fields are reassigned on every loadAvatar call.
     */
    ImageLoader imageLoader;

    DisplayImageOptions displayOptions;

    public NotificationAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public NotificationAdapter(Context context, ArrayList<MLAllNotificationVO> notifications) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Cleared first so a stale holder from the previous row is never reused.
        holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_list_item, null);
            holder = new NotificationHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.noti_item_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.noti_item_content);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }
        // 获取头像的url
        avatarUrl = notifications.get(position).getCreaterAvatarUrl();

        // Must be set before bindNotificationText, which branches on this field rather than on the
        // item.
        notificationType = notifications.get(position).getNotificationType();

        // The display time is computed once here and embedded in every text variant below.
        bindNotificationText(position, StringUtils.toDisplayTime(DateUtils.formatDateTime(notifications.get(position).getNotifyTime())));

        //点击头像查看主页
        holder.avatarView.setOnClickListener(new NotificationAvatarClickListener(this, position));

        //点击查看通知详情
        convertView.setOnClickListener(new NotificationItemClickListener(this, position));

        // The click listeners set above are new objects on every bind, so a recycled row always
        // reports its current position.
        return convertView;
    }

    /**
     * 请求服务器获取动态详情
     */
    void requestOriginalPost(String targetId) {
        // 构造获取动态详情的时候的数据
        requestParams = new RequestParams();
        // The server looks the post up by this id; the same id later goes to openFeedDetail.
        requestParams.put("id", targetId);
        // The reply is handled asynchronously by OriginalPostCallback, which decides whether to
        // open the detail page.
        ApiClient.postMain("microblog/original", requestParams, new OriginalPostCallback(this, targetId));
    }

    /**
     * 打开动态详情页面
     */
    public void openFeedDetail(final String feedId) {
        // Stored in the shared field before starting FeedDetailActivity with the feed id under
        // "id".
        intent = new Intent();
        intent.putExtra("id", feedId);
        intent.setClass(context, FeedDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定并显示通知的内容
     *
     * @param position     position
     * @param formatedDate formatedDate
     */
    public void bindNotificationText(int position, final String formatedDate) {

        //部门公告：xxx 日期 标题
        if (notificationType == "department_announcement_created" || notificationType.equals("department_announcement_created")) {
            // The type checks below are separate ifs, and only equals decides a match; a type
            // matching none leaves the recycled row's old text. Cancelling any pending avatar load
            // stops a late download from replacing the announcement icon on this reused view.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.annouce_icon);
            String deptName = notifications.get(position).getDeptName();
            String content = deptName + "  " + formatedDate + "  " + notifications.get(position).getTitle();
            // The first color runs from the end of the department name to the end of the text. For
            // example, name "HR", time "10:30" and title "Hi" give "HR  10:30  Hi", span [2,13);
            // the 0,0 second span adds no color.
            int start = deptName.length();
            int end = content.length();
            holder.contentView.setText(content);
            highlightText(holder.contentView, start, end, 0, 0);
        }

        //关注：xxx 日期 关注了我
        if (notificationType == "user_followed" || notificationType.equals("user_followed")) {
            loadAvatar();
            String followerName = notifications.get(position).getFollowerName();
            // The first color covers everything after the follower's name: the time and " 关注了我".
            int start = followerName.length();
            String content = followerName + " " + formatedDate + " 关注了我";
            int end = content.length();
            holder.contentView.setText(content);
            highlightText(holder.contentView, start, end, 0, 0);
        }

        //动态：所有ur_refer的类型
        if (notificationType == "user_referred" || notificationType.equals("user_referred")) {
            //类型还分为动态和评论中@自己
            resourceType = notifications.get(position).getResourceType();
            //如果是动态中@的话
            if (resourceType == "feed" || resourceType.equals("feed")) {
                loadAvatar();
                String originName = notifications.get(position).getOriginName();
                String senderName = notifications.get(position).getSenderName();
                String content = senderName + " " + formatedDate + " 在动态:“ " + originName + " ” 中@了我";
                //名字
                int start = senderName.length();
                // The 6 is the length of " 在动态:“". For example, sender "Li" and time "10:30" give
                // start 2 and start1 2+1+5+6=14, so the first color covers " 10:30 在动态:“".
                int start1 = start + 1 + formatedDate.length() + 6;
                // length-4 starts the second color at "中@了我", leaving the post title uncolored.
                int end1 = content.length() - 4;
                int end = content.length();
                holder.contentView.setText(senderName + " " + formatedDate + " 在动态:“ " + originName + " ” 中@了我");
                highlightText(holder.contentView, start, start1, end1, end);
            }
            //如果是评论中@的话
            if (resourceType == "comment" || resourceType.equals("comment")) {
                loadAvatar();
                String commentedObjectName = notifications.get(position).getCommentedObjectName();
                String senderName = notifications.get(position).getSenderName();
                if (commentedObjectName.contains(commentedObjectName)) {
                }
                String content = senderName + " " + formatedDate + " 在评论:“ " + commentedObjectName + "” 中@了我";
                int start = senderName.length();
                // The 5 covers the space and "在评论:", so the first color stops just before the
                // opening quote, unlike the feed case.
                int start1 = start + 1 + formatedDate.length() + 5;
                // As in the feed case, the last four characters "中@了我" get the second color.
                int end1 = content.length() - 4;
                int end = content.length();

                if (commentedObjectName.contains(commentedObjectName)) {
                }
                holder.contentView.setText(senderName + " " + formatedDate + " 在评论:“ " + commentedObjectName + "” 中@了我");
                highlightText(holder.contentView, start, start1, end1, end);
            }
        }

        //赞了你的动态
        if (notificationType.equals("support_created")) {
            loadAvatar();
            String senderName = notifications.get(position).getSenderName();
            String sourceContent = notifications.get(position).getSourceContent();
            String content = senderName + " " + formatedDate + " 赞了你的动态:“ " + sourceContent + "”";
            int start = senderName.length();
            // end omits the space before the time, so end1 lands one character before the opening
            // quote. For example, "Li" and "10:30" give end 7 and end1 16, while the quote sits at
            // index 16, so the span [2,16) covers " 10:30 赞了你的动态:".
            int end = start + formatedDate.length();
            int end1 = end + " 赞了你的动态:“".length();
            holder.contentView.setText(senderName + " " + formatedDate + " 赞了你的动态:“ " + sourceContent + "”");
            highlightText(holder.contentView, start, end1, 0, 0);
        }
        //收藏了你的动态
        if (notificationType.equals("favorite_created")) {
            loadAvatar();
            String senderName = notifications.get(position).getSenderName();
            String sourceContent = notifications.get(position).getSourceContent();
            String content = senderName + " " + formatedDate + " 收藏了你的动态:“ " + sourceContent + "”";
            int start = senderName.length();

            // The tail "“ " + content + "”" is content length plus 3, so end is the index of the
            // opening quote and the color stops before it.
            int end = content.length() - sourceContent.length() - 3;
            holder.contentView.setText(senderName + " " + formatedDate + " 收藏了你的动态:“ " + sourceContent + "”");

            highlightText(holder.contentView, start, end, 0, 0);
        }
        //评论了你的动态:xxx日期：评论了你的动态:“asas”
        if (notificationType == "comment_created" || notificationType.equals("comment_created")) {
            loadAvatar();
            String commentedObjectName = notifications.get(position).getCommentedObjectName();
            String senderName = notifications.get(position).getSenderName();
            String content = senderName + " " + formatedDate + " 评论了你的动态:“" + commentedObjectName + "”";
            String prefix = senderName + " " + formatedDate + " 评论了你的动态:“";
            int start = senderName.length();
            // start1 is the prefix length including the opening quote, and end1..end covers only
            // the closing quote.
            int start1 = prefix.length();
            int end1 = content.length() - 1;
            int end = content.length();
            holder.contentView.setText(content);
            highlightText(holder.contentView, start, start1, end1, end);
        }
        if (notificationType == "group_announcement_created" || notificationType.equals("group_announcement_created")) {
            loadAvatar();
            String groupName = notifications.get(position).getGroupName();
            String prefix = "群 ";
            String content = groupName + "群 " + formatedDate + " 修改了群公告!";
            int start = groupName.length();
            // end skips the group name and "群 ", so only the time and " 修改了群公告!" are colored. For
            // example, name "Dev" gives end 5.
            int end = start + prefix.length();
            int end1 = content.length();
            holder.contentView.setText(content);
            highlightText(holder.contentView, end, end1, 0, 0);
        }

    }


    /**
     * 根据url加载头像
     */
    public void loadAvatar() {
        // Reads avatarUrl and holder, so it must run after getView has set both for this row;
        // empty or failed loads show a transparent image.
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.tranparent)
                .showImageOnFail(R.drawable.tranparent)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Display options are rebuilt on every call with the same settings.
        imageLoader.displayImage(avatarUrl, holder.avatarView, displayOptions, new NotificationImageLoadListener(this));
    }


    /**
     * 日期格式化
     */
    public String formatFullDate(Long fmTime) {
        // Formats month, day, hour and minute with no year; a null fmTime throws when unboxed.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH:mm");
        return format.format(new Date(fmTime));
    }

    /**
     * 智能的格式化date
     */
    public String formatSmartDate(Long fmTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format3 = new SimpleDateFormat("MM月dd日HH:mm");
        Date date = new Date();
        // Compares the calendar day in the default time zone: the same day returns only HH:mm; any
        // other day, including one in another year, returns month, day and time.
        if (format.format(new Date(fmTime)) == format.format(date) || format.format(new Date(fmTime)).equals(format.format(date))) {
            return format2.format(new Date(fmTime));
        } else {
            return format3.format(new Date(fmTime));
        }
    }

    /**
     * 高亮文本
     */
    public void highlightText(TextView contentView, int start, int end, int start1, int end1) {
        ForegroundColorSpan name = null;
        ForegroundColorSpan appellation = null;
        // Starting from the plain string drops spans left by earlier binds of a recycled view.
        SpannableStringBuilder ssb = new SpannableStringBuilder(contentView.getText().toString());
        name = new ForegroundColorSpan(context.getResources().getColor(R.color.noti_txt_gray));
        appellation = new ForegroundColorSpan(context.getResources().getColor(R.color.noti_txt_gray1));
        // Indices must lie within the text, or setSpan throws IndexOutOfBoundsException; callers
        // pass 0,0 for the second range when one color is enough.
        ssb.setSpan(name, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(appellation, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
    }

    private final class NotificationHolder {
        private CircleImageView avatarView;
        private TextView contentView;
    }
}
