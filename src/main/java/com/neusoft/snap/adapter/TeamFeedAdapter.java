/*
 * Shows a team's feed of discussion posts and meeting notices in one list, filling each row
 * according to the feed's type. getView recycles rows through FeedViewHolder and tags the row,
 * praise and comment areas, so this adapter can tell which post was tapped; findViews registers it
 * as their click listener. Tapping a row or its comment area opens the detail screen. Tapping the
 * praise area sends a like or unlike request, and LikeResponseHandler applies the reply to that
 * row.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.reponse.TeamDiscussContentResponse;
import com.neusoft.snap.reponse.TeamMeetContent;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.EmojiUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 团队帖子列表适配器
 */
public class TeamFeedAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    Context context;
    /**
     * This is the caller's list itself, not a copy. A null list counts as empty in getCount.
     */
    private List<TeamMainFeed> feeds;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private String teamId;
    public TeamFeedAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The default portrait is shown while an image loads, when its URI is empty and when
        // loading fails.
        displayOptions =new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_portrait)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .build();
    }
    public void setFeeds(List<TeamMainFeed> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public int getCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedViewHolder holder;
        if(convertView == null){
            holder = new FeedViewHolder();
            convertView = inflater.inflate(R.layout.item_team_main_layout,parent,false);
            // findViews also registers this adapter as the click listener on the root, praise and
            // comment areas, so that happens once per inflated row.
            findViews(holder,convertView);
            convertView.setTag(holder);
        }else{
            holder = (FeedViewHolder)convertView.getTag();
        }
        TeamMainFeed feed = feeds.get(position);

        //将帖子对象和holder绑定在一起，方便回调的时候更新
        if(feed != null){
            holder.rootLayout.setTag(feed);
            // The praise area gets a FeedTag with both the feed and the holder, because the like
            // reply must update this row's icon and count. The other two areas need only the feed
            // to open its detail.
            FeedTag tag = new FeedTag();
            tag.feed = feed;
            tag.holder = holder;
            holder.praiseLayout.setTag(tag);
            holder.commentLayout.setTag(feed);
            bindFeed(holder,feed);
        }
        return convertView;
    }

    /**
     * bindFeed
     * 显示帖子内容
     * @param holder ui控件当前版面holder
     * @param feed 要显示的实体类
     */
    private void bindFeed(FeedViewHolder holder,TeamMainFeed feed) {
        // A discussion shows its image area, which bindDiscussContent may hide again when there
        // are no images, and a meeting hides it. Both types hide the theme and creator lines. A
        // feed of any other type gets only the like and comment figures below.
        if(TextUtils.equals(feed.feedType,"discussion")){
           holder.themeText.setVisibility(View.GONE);
           holder.creatorText.setVisibility(View.GONE);
           holder.imagesLayout.setVisibility(View.VISIBLE);
            bindDiscussContent(holder,feed);
        }else if(TextUtils.equals(feed.feedType,"meeting")){

            holder.themeText.setVisibility(View.GONE);
            holder.creatorText.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.GONE);

            bindMeetingContent(holder,feed.bodyParameter);

        }
        //设置点赞的图标
        int resId = feed.likeStatus ? R.drawable.team_praise : R.drawable.team_unpraise;
        holder.praiseIcon.setBackgroundResource(resId);
        holder.praiseNum.setText(String.valueOf(feed.likeCount));
        holder.commentNum.setText(String.valueOf(feed.commentCount));
    }

    /**
     * bindMeetingContent
     * 显示会议内容
     * @param holder ui控件当前版面holder
     * @param bodyParameter 帖子的内容
     */
    private void bindMeetingContent(FeedViewHolder holder,String bodyParameter){
        // If bodyParameter is not valid meeting JSON, the exception is printed and content stays
        // null, so no text or head image is set here.
        TeamMeetContent content = null;
        try {
            content = JsonUtils.fromJson(bodyParameter,TeamMeetContent.class);

        }catch (Exception e){
            e.printStackTrace();
        }

        if(content != null){
            String headFileId;
            if(content.meetingSwitch.equals("0")){
                headFileId = "drawable://2130838851";
            }else if(content.meetingSwitch.equals("2")){
                headFileId = "drawable://2130838853";
            }else {
                headFileId = "drawable://2130838850";
            }
            //显示到头像上
            imageLoader.displayImage(headFileId,holder.headImage,displayOptions);
            //显示到标题上
            holder.titleText.setText(content.meetingName);
            holder.nameText.setText(content.userName);
            //截取需要显示的时间
            String date = DateUtils.formatDate(content.createTime,"MM-dd");
            holder.dateText.setText(date);
            String meetTime = DateUtils.formatDate(content.time,"MM月dd日 HH:mm") ;
            String deptText = meetTime + " " +  content.place;
            holder.deptText.setText(deptText);
            holder.contentText.setText(content.contentDisplay);
            String creator = "发布人：" + content.userName;
            holder.creatorText.setText(creator);
            holder.themeText.setText(content.theme);
        }

    }

    /**
     * bindDiscussContent
     * 显示帖子内容
     * @param holder ui控件当前版面holder
     * @param feed 帖子实体类
     */
    private void bindDiscussContent(FeedViewHolder holder,TeamMainFeed feed){
        // For discussions the header shows the poster: the avatar from sourceUserId, the name as
        // title, the position on the second line and "company/dept" on the third.
        String headIconUrl = ApiUrls.getOriginalUserAvatarUrl(feed.sourceUserId);
        //显示到头像上
        imageLoader.displayImage(headIconUrl,holder.headImage,displayOptions);
        //显示到标题上
        holder.titleText.setText(feed.sourceUserName);
        holder.nameText.setText(feed.sourceUserPosition);

        //截取需要显示的时间
        String date = DateUtils.formatDate(Long.valueOf(feed.createTime).longValue(),"MM-dd");
        holder.dateText.setText(date);
        String deptText = feed.sourceUserCompany+"/"+feed.sourceUserDept;
        holder.deptText.setText(deptText);
        TeamDiscussContentResponse postDetail = null;
        try{
            // The post body is JSON inside bodyParameter. If it fails to parse or has no content
            // object, the text and images are not touched.
            postDetail = JsonUtils.fromJson(feed.bodyParameter,TeamDiscussContentResponse.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(postDetail != null && postDetail.content != null ){
            TeamDiscussContent content = postDetail.content;
            // The text is passed through EmojiUtils.parseEmoji, and its SpannableString result is
            // what is shown.
            SpannableString contentString = EmojiUtils.parseEmoji(context,content.text);
            holder.contentText.setText(contentString);
            // An empty or null imgList hides the image area.
            if(TextUtils.isEmpty(content.imgList) || content.imgList.split(",").length <= 0){
                holder.imagesLayout.setVisibility(View.GONE);
            }else{
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // The layout is cleared first, so each bind adds this post's images afresh.
                holder.imagesLayout.removeAllViews();
                if(holder.imagesLayout.getChildCount() != 0){
                 //已添加过图片，不再重复添加
                }else{
                    // imgList is a comma-separated list of image ids, and each id gets its own
                    // center-cropped ImageView with a URL from ApiUrls.getImageObtainUrl; for
                    // example "a,b" adds two images. These images load with ImageLoader's default
                    // options, not the portrait placeholders.
                    String[] images = content.imgList.split(",");
                    for (String image: images) {
                        ImageView img = new ImageView(context);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.imagesLayout.addView(img);
                        String url = ApiUrls.getImageObtainUrl(image);
                        imageLoader.displayImage(url,img);
                    }
                }
            }
        }
    }

    /**
     * findViews
     * 绑定ui控件
     * @param holder ui控件当前版面holder
     * @param feedView 帖子视图
     */
    private void findViews(FeedViewHolder holder,View feedView){
        // The comment container and the comment layout are looked up by the same id, so both
        // fields hold the same view.
        holder.rootLayout = (LinearLayout)feedView.findViewById(R.id.item_team_main_root);
        holder.headImage = (CircleImageView)feedView.findViewById(R.id.item_team_main_head_img);
        holder.titleText = (TextView)feedView.findViewById(R.id.item_team_main_one);
        holder.nameText= (TextView)feedView.findViewById(R.id.item_team_main_two);
        holder.dateText = (TextView)feedView.findViewById(R.id.item_team_main_date);
        holder.deptText = (TextView)feedView.findViewById(R.id.item_team_main_three);
        holder.contentText = (TextView)feedView.findViewById(R.id.item_team_main_content);
        holder.creatorText = (TextView)feedView.findViewById(R.id.item_team_main_meet_creator);
        holder.themeText = (TextView)feedView.findViewById(R.id.item_team_main_meet_theme);
        holder.imagesLayout = (SnapWrapLayout) feedView.findViewById(R.id.item_team_main_imgs_layout);
        holder.praiseLayout = (LinearLayout)feedView.findViewById(R.id.item_team_main_praise_layout);
        holder.praiseIcon = (ImageView)feedView.findViewById(R.id.item_team_main_praise_iv);
        holder.praiseNum = (TextView)feedView.findViewById(R.id.item_team_main_praise_num);
        holder.commentContainer = (LinearLayout)feedView.findViewById(R.id.item_team_main_comment_layout);
        holder.commentNum = (TextView)feedView.findViewById(R.id.item_team_main_comment_num);
        holder.commentLayout = (LinearLayout)feedView.findViewById(R.id.item_team_main_comment_layout);


        // One listener serves all three areas, and onClick tells them apart by view id.
        holder.rootLayout.setOnClickListener(this);
        holder.praiseLayout.setOnClickListener(this);
        holder.commentLayout.setOnClickListener(this);
    }


    /**
     * Cached child views of one row, stored as that row's plain tag and reused when the row is
     * recycled.
     */
    static class FeedViewHolder{
        LinearLayout rootLayout;
        CircleImageView headImage;
        TextView titleText;
        TextView nameText;
        TextView dateText;
        TextView deptText;
        TextView contentText;
        SnapWrapLayout imagesLayout;

        TextView creatorText;
        TextView themeText;
        LinearLayout praiseLayout;
        ImageView praiseIcon;
        TextView praiseNum;

        LinearLayout commentContainer;
        LinearLayout commentLayout;
        TextView commentNum;


    }

    /**
     * Pairs a feed with the holder of the row showing it, so a like reply can update that row.
     */
    class FeedTag{
        TeamMainFeed feed;
        FeedViewHolder holder;
    }

    /**
     * 点击帖子或评论区域进入详情，点击点赞区域进行点赞或取消点赞
     * @param v
     */
    @Override
    public void onClick(View v) {
        // As set in getView, the root and comment area carry the feed itself as tag and the praise
        // area carries a FeedTag. The casts below rely on that.
        switch (v.getId()){
            case R.id.item_team_main_root:
            case R.id.item_team_main_comment_layout:
                TeamMainFeed feed = (TeamMainFeed)v.getTag();
                Intent intent = new Intent(context, TeamDiscussDetailActivity.class);
                // TEAM_TEAM_ID is whatever setTeamId last stored, or null if it was never called.
                // TEAM_TYPE is true only for discussion feeds.
                intent.putExtra("TEAM_TEAM_ID",teamId);
                intent.putExtra("TEAM_DISCUSS_ID", feed.id);
                intent.putExtra("TEAM_TYPE",TextUtils.equals(feed.feedType,"discussion"));
                context.startActivity(intent);
                break;
            case R.id.item_team_main_praise_layout:
                // Without a network no request is sent, and a toast asks the user to check the
                // connection.
                if(NetworkUtils.isNetworkAvailable()){
                    FeedTag tag = (FeedTag)v.getTag();
                    toggleLike(tag.feed,tag.holder);

                }else{
                    ToastUtil.showToast(context,context.getString(R.string.please_check_network));
                }
                break;
        }
    }

    /**
     * 进行点赞或取消点赞的请求
     * @param feed
     * @param holder
     */
    private void toggleLike(TeamMainFeed feed,FeedViewHolder holder){
        RequestParams params = new RequestParams();
        params.put("resourceId",feed.id);
        // The current like flag picks the request: a liked feed sends the cancel-support call and
        // an unliked one the support call. The flag itself flips only when LikeResponseHandler
        // sees a success code.
        String url = feed.likeStatus ? ApiUrls.getDiscussionCancelSupportUrl() : ApiUrls.getDiscussionSupportUrl();
        ApiClient.postRaw(url,params,new LikeResponseHandler(this,feed,holder));
    }

}
