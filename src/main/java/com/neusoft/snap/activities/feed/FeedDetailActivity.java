/*
 * Shows one feed post with its comments, counters and best answer, and turns taps into JSON
 * requests. onCreate reads the post id, list position and comment flag from the intent, builds the
 * views and listeners, then calls loadFeedDetail. The callback objects handed to ApiClient receive
 * this activity and can fill the package-private fields such as feedDetail and comments, which
 * bindFeed, updateCounters, bindBestAnswer and CommentAdapter render. onClick dispatches by view
 * id, several of its branches dereference feedDetail and so assume the detail is loaded, and
 * leaving through onBackPressed broadcasts the post's current counts and flags.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.ImageShowActivity;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.reponse.CommentResponse;
import com.neusoft.snap.reponse.FeedDetailResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.text.TextInsertHelper;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.utils.text.TextLinkifier;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.pulltorefresh.PullToRefreshScrollView;
import com.neusoft.snap.vo.CommentVO;
import com.neusoft.snap.vo.FeedDetailVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick serves the panel buttons, the input buttons, the
 * bottom bar, the post image, the location row and the views inside every comment row.
 */
public class FeedDetailActivity
    extends NmafFragmentActivity
    implements View.OnClickListener
{

    /**
     * Relative endpoint paths handed to ApiClient together with a parameter set or JSON body built
     * in this class.
     */
    String feedUrl = "microblog/original";
    private CircleImageView portraitView;
    private TextView nameView;
    private TextView timeView;
    private TextView fromView;
    private ImageView imageView;
    private ImageView flagView;
    private TextView contentView;
    private TextView locationView;
    private TextView fileView;
    private LinearLayout locationLayout;
    private RelativeLayout fileLayout;
    RelativeLayout bestLayout;
    private CircleImageView bestAvatar;
    private TextView bestNameView;
    private TextView bestTimeView;
    private TextView bestContentView;
    private RelativeLayout listContainer;
    StretchedListView listView;
    CommentAdapter adapter;
    RelativeLayout headLayout;
    TextView commentCountHead;
    RelativeLayout commentLayout;
    EditText commentEdit;
    RelativeLayout inputLayout;
    private TextView countView;
    private Button atButton;
    private Button topicButton;
    private Button supportButton;
    LinearLayout bottomLayout;
    ImageView commentIcon;
    TextView commentText;
    ImageView collectIcon;
    ImageView favorIcon;
    TextView favorText;
    private RelativeLayout panelLayout;
    private LinearLayout panelContent;
    Button deleteCommentButton;
    private Button cancelButton;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    PullToRefreshScrollView scrollView;
    View rootView;
    RelativeLayout progressLayout;
    /**
     * Read from the intent's "id" extra in onCreate and sent as the "id" parameter of the detail
     * request.
     */
    String feedId;
    private RequestParams requestParams;
    FeedDetailResponse feedDetailResponse;
    /**
     * The loaded post, null until something assigns it; updateCounters, sendResultBroadcast and
     * the location branch of onClick check for null, while the other onClick branches that use it
     * do not.
     */
    FeedDetailVO feedDetail;
    SnapTitleBar titleBar;
    RelativeLayout feedLayout;
    private String supportUrl = "feed/support";
    private String unsupportUrl = "feed/unsupport";
    private String favoriteUrl = "feed/favorite/declare";
    private String cancelFavoriteUrl = "feed/favorite/cancel";
    private String deleteFeedUrl = "feed/delete";
    String commentObtainUrl = "comment/obtain";
    CommentResponse commentResponse;
    private String commentPublishUrl = "comment/publish";
    private String commentDeleteUrl = "comment/delete";
    private String adoptUrl = "microblog/question/adopt";
    /**
     * Backing list for CommentAdapter, created empty in the constructor so getCount returns 0
     * before any load; bindBestComment removes entries from it directly.
     */
    List<CommentVO> comments;
    /**
     * Set by Integer.parseInt in updateCounters; supportCount is what sendResultBroadcast reports
     * as the like count, and it is not updated when the amount is null or the text "null".
     */
    int commentCount;
    int supportCount;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Animation favorAnim;
    /**
     * Caches one comment row's child views in the row's tag so a recycled row is filled again
     * without repeating findViewById.
     */
    private final class ViewHolder
    {

        CircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView replyView;
        TextView deleteView;
        Button bestButton;
        View dividerView;

        private ViewHolder()
        {
        }
    }

    /**
     * Reads the activity's comments list on every call instead of holding its own copy, so changes
     * to that list are what the rows show.
     */
    final class CommentAdapter extends BaseAdapter
    {

        public int getCount()
        {
            return comments.size();
        }

        public Object getItem(int position)
        {
            return comments.get(position);
        }

        public long getItemId(int position)
        {
            return (long) position;
        }

        /**
         * Rebinds every part of the row on each call, including visibility, click tags and
         * background, because a recycled convertView still carries the previous comment's state.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A null convertView means no row is available for reuse, so a comment_item row is
            // inflated and its holder stored as the row's tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(FeedDetailActivity.this).inflate(com.neusoft.snap.R.layout.comment_item, null);
                holder = new ViewHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(com.neusoft.snap.R.id.portraitFeed);
                holder.nameView = (TextView) convertView.findViewById(com.neusoft.snap.R.id.tv_name);
                holder.timeView = (TextView) convertView.findViewById(com.neusoft.snap.R.id.tv_time);
                holder.contentView = (TextView) convertView.findViewById(com.neusoft.snap.R.id.tv_content);
                holder.replyView = (TextView) convertView.findViewById(com.neusoft.snap.R.id.tv_replay);
                holder.deleteView = (TextView) convertView.findViewById(com.neusoft.snap.R.id.tv_delete);
                holder.bestButton = (Button) convertView.findViewById(com.neusoft.snap.R.id.btn_best);
                holder.dividerView = convertView.findViewById(com.neusoft.snap.R.id.view);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(comments.get(position).getUserName());
            holder.timeView.setText(formatTime(comments.get(position).getCommentTime()));
            holder.contentView.setText(comments.get(position).getContent());
            TextLinkifier.setLinkifiedText(holder.contentView, comments.get(position).getContent(), null);
            // The row avatar URL is built from the user id, whereas the best-answer header uses
            // the comment's getUserAvatar value.
            imageLoader.displayImage(ApiUrls.getMiddleUserAvatarUrl(comments.get(position).getUserId()), holder.avatarView, displayOptions);
            // Only the author of a comment may delete it
            if (comments.get(position).getUserName().equals(UserProfileManager.getInstance().getPersonalInfo().getUserName()))
            {
                // Ownership is judged by comparing user names, not ids; the divider is shown or
                // hidden together with the delete link.
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else
            {
                holder.deleteView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            }
            // Each clickable view gets the activity as listener and its CommentVO as tag; onClick
            // tells them apart by id and reads the tag back, so these ids and tags must stay in
            // step with comment_item.
            holder.deleteView.setOnClickListener(FeedDetailActivity.this);
            holder.deleteView.setTag(comments.get(position));
            holder.replyView.setOnClickListener(FeedDetailActivity.this);
            holder.replyView.setTag(comments.get(position));
            holder.bestButton.setOnClickListener(FeedDetailActivity.this);
            holder.bestButton.setTag(comments.get(position));
            // The question's author can adopt a best answer while none is chosen yet
            if (feedDetail.getFeedType().equals(questionType))
            {
                // Once bestAnswerId is set no row shows the adopt button, and only the post
                // author, matched by user name, sees it before that.
                if (feedDetail.getBestAnswerId() == null)
                {
                    if (feedDetail.getUserName().equals(UserProfileManager.getInstance().getPersonalInfo().getUserName()))
                    {
                        holder.bestButton.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.bestButton.setVisibility(View.GONE);
                    }
                } else
                {
                    holder.bestButton.setVisibility(View.GONE);
                }
            } else
            {
                holder.bestButton.setVisibility(View.GONE);
            }
            // Only the last row gets the listview_bg background; every other row has it cleared
            // with 0, which matters for recycled rows that were last before. Example: with 3
            // comments, position 2 gets the drawable and positions 0 and 1 get none.
            if (position == getCount() - 1)
            {
                convertView.setBackgroundResource(com.neusoft.snap.R.drawable.listview_bg);
            } else
            {
                convertView.setBackgroundResource(0);
            }
            return convertView;
        }

        private CommentAdapter()
        {
        }

    }


    /**
     * Set from a row's tag by the delete, reply and best-answer branches of onClick;
     * selectedCommentId keeps the id until the panel's delete button uses it.
     */
    CommentVO selectedComment;
    private String selectedCommentId;
    private String replyPrefix;
    /**
     * Chooses what the shared panel button deletes: true, the constructor default, deletes the
     * post, false deletes selectedCommentId; the tv_delete branch of onClick sets it false.
     */
    boolean deleteFeedMode;
    /**
     * Replaced in onCreate by the intent's "comment" extra, which is null when that extra is
     * absent.
     */
    String commentFlag;
    /**
     * Feed type strings compared with getFeedType in bindFeed and getView to choose the flag icon
     * and whether a best answer can be adopted.
     */
    private String ordinaryType = "Microblog_Published_Ordinary";
    private String questionType = "Microblog_Published_Question";
    private String commendType = "Microblog_Published_Commend";
    /**
     * Set false when the contact picker is launched for a mention.
     */
    boolean mentionIdle;
    /**
     * -1 marks these positions and ids as not set; the constructor starts them all that way.
     */
    int publishedCommentId;
    int supportedPosition;
    int unsupportedPosition;
    int deletedPosition;
    int deletedCommentId;
    int favoritedPosition;
    int unfavoritedPosition;
    int feedPosition;
    String resultCode;
    String resultMsg;
    /**
     * Used only while one request is being built; each request method replaces it before
     * converting it to an entity.
     */
    private JSONObject requestJson;
    private InputMethodManager inputMethodManager;

    /**
     * Runs before onCreate, so only non-view state is set here; the image loader singleton is
     * fetched now while its display options are built in onCreate.
     */
    public FeedDetailActivity()
    {
        comments = new ArrayList<CommentVO>();
        commentCount = 0;
        supportCount = 0;
        imageLoader = ImageLoader.getInstance();
        selectedCommentId = null;
        replyPrefix = null;
        deleteFeedMode = true;
        commentFlag = "0";
        mentionIdle = true;
        publishedCommentId = -1;
        supportedPosition = -1;
        unsupportedPosition = -1;
        deletedPosition = -1;
        deletedCommentId = -1;
        favoritedPosition = -1;
        unfavoritedPosition = -1;
        feedPosition = -1;
        resultCode = "";
        resultMsg = "";
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.neusoft.snap.R.layout.feed_text_layout);
        // Built before initViews and loadFeedDetail because every displayImage call passes these
        // options; an empty URI or a failed load shows the tranparent drawable, and images are
        // cached in memory and on disc and decoded as RGB_565.
        displayOptions = (new DisplayImageOptions.Builder()).showStubImage(0).showImageForEmptyUri(com.neusoft.snap.R.drawable.tranparent).showImageOnFail(com.neusoft.snap.R.drawable.tranparent).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        initViews();
        bindListeners();
        initAnimations();
        // Three intent extras: "id" for the post, "comment" for commentFlag and "pos" for the list
        // position echoed back in broadcasts, -1 when missing.
        feedId = getIntent().getStringExtra("id");
        commentFlag = getIntent().getStringExtra("comment");
        feedPosition = getIntent().getIntExtra("pos", -1);
        // Issued only after the views exist and the listeners are bound, since the callback
        // receives this activity whose views show the result.
        loadFeedDetail(feedUrl, feedId, true);
        favorAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.anim_favor);
        // A global layout listener on the root view runs after every layout pass of the window,
        // where FeedDetailKeyboardListener gets control.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedDetailKeyboardListener(this));
    }

    /**
     * Looks up every view once; the title bar's right layout, which receives the delete-post
     * listener, starts hidden, and the post layout is set GONE here.
     */
    private void initViews()
    {
        titleBar = (SnapTitleBar)findViewById(com.neusoft.snap.R.id.title_bar);
        titleBar.hideRightLayout();
        titleBar.setLeftLayoutClickListener(new HeaderBackClickListener(this));
        titleBar.setRightLayoutClickListener(new DeleteFeedClickListener(this));
        feedLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.itemFeedLayout);
        feedLayout.setVisibility(View.GONE);
        portraitView = (CircleImageView)findViewById(com.neusoft.snap.R.id.portraitFeed);
        nameView = (TextView)findViewById(com.neusoft.snap.R.id.itemNameFeed);
        timeView = (TextView)findViewById(com.neusoft.snap.R.id.itemTimeTxt);
        fromView = (TextView)findViewById(com.neusoft.snap.R.id.itemFromTxt);
        imageView = (ImageView)findViewById(com.neusoft.snap.R.id.imgFeed);
        flagView = (ImageView)findViewById(com.neusoft.snap.R.id.feedFlag);
        contentView = (TextView)findViewById(com.neusoft.snap.R.id.feedTxt);
        locationView = (TextView)findViewById(com.neusoft.snap.R.id.locTxt);
        fileView = (TextView)findViewById(com.neusoft.snap.R.id.fileTxt);
        locationLayout = (LinearLayout)findViewById(com.neusoft.snap.R.id.locationLout);
        fileLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.fileLout);
        bestLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_best);
        bestAvatar = (CircleImageView)findViewById(com.neusoft.snap.R.id.cimg_bestanswer);
        // comment_item rows reuse the ids tv_name, tv_time and tv_content; these lookups run once,
        // before this activity's adapter has produced any row, so they resolve within the activity
        // layout itself.
        bestNameView = (TextView)findViewById(com.neusoft.snap.R.id.tv_name);
        bestTimeView = (TextView)findViewById(com.neusoft.snap.R.id.tv_time);
        bestContentView = (TextView)findViewById(com.neusoft.snap.R.id.tv_content);
        headLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_head);
        commentCountHead = (TextView)findViewById(com.neusoft.snap.R.id.tv_comment_cot);
        listContainer = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_list);
        listContainer.setVisibility(View.VISIBLE);
        listView = (StretchedListView)findViewById(com.neusoft.snap.R.id.mListView);
        // The adapter is created here but not attached to listView in this method.
        adapter = new CommentAdapter();
        commentLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_com);
        commentEdit = (EditText)findViewById(com.neusoft.snap.R.id.et_com);
        inputLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_input);
        countView = (TextView)findViewById(com.neusoft.snap.R.id.tv_count);
        atButton = (Button)findViewById(com.neusoft.snap.R.id.bt_at);
        topicButton = (Button)findViewById(com.neusoft.snap.R.id.bt_topic);
        supportButton = (Button)findViewById(com.neusoft.snap.R.id.bt_support);
        bottomLayout = (LinearLayout)findViewById(com.neusoft.snap.R.id.ll_bottom);
        commentIcon = (ImageView)findViewById(com.neusoft.snap.R.id.iv_comment);
        commentText = (TextView)findViewById(com.neusoft.snap.R.id.tv_comment);
        collectIcon = (ImageView)findViewById(com.neusoft.snap.R.id.iv_collect);
        favorIcon = (ImageView)findViewById(com.neusoft.snap.R.id.iv_favor);
        favorText = (TextView)findViewById(com.neusoft.snap.R.id.tv_favor);
        panelLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_panel);
        panelContent = (LinearLayout)findViewById(com.neusoft.snap.R.id.panelContent);
        deleteCommentButton = (Button)findViewById(com.neusoft.snap.R.id.bt_delete_comment);
        cancelButton = (Button)findViewById(com.neusoft.snap.R.id.bt_cancle);
        rootView = findViewById(com.neusoft.snap.R.id.activityRoot);
        scrollView = (PullToRefreshScrollView)findViewById(com.neusoft.snap.R.id.mScrollView);
        progressLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.progress_bar);
    }

    /**
     * Routes the panel, input and bottom bar views to onClick, and pull-to-refresh to
     * FeedRefreshListener which receives this activity.
     */
    private void bindListeners()
    {
        deleteCommentButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        panelLayout.setOnClickListener(this);
        atButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        findViewById(com.neusoft.snap.R.id.lay_collect).setOnClickListener(this);
        findViewById(com.neusoft.snap.R.id.lay_comment).setOnClickListener(this);
        findViewById(com.neusoft.snap.R.id.lay_favor).setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextLimitWatcher(commentEdit, 70, countView));
        imageView.setOnClickListener(this);
        scrollView.setOnRefreshListener(new FeedRefreshListener(this));
        locationLayout.setOnClickListener(this);
    }

    private void initAnimations()
    {
        slideInAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.push_bottom_in);
        slideOutAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.push_bottom_out);
        // Only slide-out has a listener: the panel stays visible while that animation plays and
        // both views become GONE when it ends, whereas showCommentPanel makes them visible before
        // slide-in starts.
        slideOutAnim.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationEnd(Animation animation)
            {
                panelLayout.setVisibility(View.GONE);
                panelContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles any returned result that carries data, without checking requestCode or resultCode;
     * the only launch in this class is the contact picker with request code 1. The "name" extra is
     * inserted as a mention, then the input is focused and the keyboard raised.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
        {
            String name = data.getStringExtra("name");
            TextInsertHelper.insertMentionOrTopic(commentEdit, TextInsertHelper.INSERT_MENTION, name);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard();
            // Posted to the scroll view's message queue, so the scroll runs after the work already
            // queued on the main thread.
            scrollView.post(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Posts the id as parameter "id" to the given url and hands the reply to FeedDetailCallback
     * together with showLoading. requestParams is replaced on each call and shared with
     * loadComments.
     */
    final void loadFeedDetail(String url, String id, boolean showLoading)
    {
        requestParams = new RequestParams();
        requestParams.put("id", id);
        ApiClient.postMain(url, requestParams, new FeedDetailCallback(this, showLoading));
    }

    /**
     * Fills the post header from detail and does nothing when detail is null. The server's text
     * "null" is treated like a missing value in several fields, but each field checks for it in
     * its own way.
     */
    final void bindFeed(FeedDetailVO detail)
    {
        if (detail != null)
        {
            imageLoader.displayImage(ApiUrls.getMiddleUserAvatarUrl(detail.getUserId()), portraitView, displayOptions);
            nameView.setText(detail.getUserName());
            // Example: createTime "null" or null shows an empty time, while a millisecond string
            // goes through formatTime.
            if ("null".equals(detail.getCreateTime()) || detail.getCreateTime() == null)
            {
                timeView.setText("");
            } else
            {
                timeView.setText(formatTime(detail.getCreateTime()));
            }
            // scopeName is compared only with the text "null"; any other value, null included, is
            // passed to setText as it is.
            if ("null".equals(detail.getScopeName()))
            {
                fromView.setText("");
            } else
            {
                fromView.setText(detail.getScopeName());
            }
            // The image is only ever hidden here, never made visible, so otherwise its visibility
            // is whatever the layout gives it.
            if (detail.getMthumbnailUrl() != null)
            {
                loadImage(detail.getMthumbnailUrl(), imageView);
            } else
            {
                imageView.setVisibility(View.GONE);
            }
            // Ordinary posts hide the flag, questions show askwhy, and commendations pick one of
            // five drawables by commendType; any other feed type leaves the flag as it was.
            if (ordinaryType.equals(detail.getFeedType()))
            {
                flagView.setVisibility(View.GONE);
            } else
            {
                if (questionType.equals(detail.getFeedType()))
                {
                    flagView.setBackgroundResource(com.neusoft.snap.R.drawable.askwhy);
                    flagView.setVisibility(View.VISIBLE);
                } else
                if (commendType.equals(detail.getFeedType()))
                {
                    if ("p1".equals(detail.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popgood);
                    } else
                    if ("p2".equals(detail.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popcup);
                    } else
                    if ("p3".equals(detail.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popstar);
                    } else
                    if ("p4".equals(detail.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popsound);
                    } else
                    if ("p5".equals(detail.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popmoney);
                    }
                    // A commendType outside p1 to p5 still makes the flag visible, with whatever
                    // background it already had.
                    flagView.setVisibility(View.VISIBLE);
                }
            }
            // Only the text "null" blanks the content; any other value is set and then passed to
            // TextLinkifier with the same content.
            if ("null".equals(detail.getContent()))
            {
                contentView.setText("");
            } else
            {
                contentView.setText(detail.getContent());
                TextLinkifier.setLinkifiedText(contentView, detail.getContent(), null);
            }
            // Location, unlike the other fields, checks both null and "null", and hides its whole
            // layout rather than blanking the text.
            if (detail.getPositionDes() != null && !"null".equals(detail.getPositionDes()))
            {
                locationView.setText(detail.getPositionDes());
            } else
            {
                locationLayout.setVisibility(View.GONE);
            }
            // A null attachment name hides the file row; the text "null" is not checked here and
            // would be shown as a name.
            if (detail.getAttachmentName() != null)
            {
                fileView.setText(detail.getAttachmentName());
            } else
            {
                fileLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders feedDetail's comment, like and favourite state into the bottom bar and refreshes
     * commentCount and supportCount; nothing happens while feedDetail is null. Amounts that are
     * neither null nor "null" go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    final void updateCounters()
    {
        if (feedDetail != null)
        {
            // The gray icon appears only for the exact text "0"; null, "null" or any other count
            // gives the green one.
            if ("0".equals(feedDetail.getCommentAmount()))
            {
                commentIcon.setBackgroundResource(com.neusoft.snap.R.drawable.comment_gray);
            } else
            {
                commentIcon.setBackgroundResource(com.neusoft.snap.R.drawable.comment_green);
            }
            if ("null".equals(feedDetail.getCommentAmount()) || feedDetail.getCommentAmount() == null)
            {
                commentText.setText("0");
            } else
            {
                commentCount = Integer.parseInt(feedDetail.getCommentAmount());
                commentText.setText(feedDetail.getCommentAmount());
            }
            // This block decides only the like icon: gray for supportFlag "false", blue for
            // anything else, null included. The text it sets is always overwritten by the block
            // below.
            if ("false".equals(feedDetail.getSupportFlag()))
            {
                if ("0".equals(feedDetail.getSupportAmount()))
                {
                    favorText.setText("\u8D5E");
                } else
                {
                    favorText.setText(feedDetail.getSupportAmount());
                }
                favorIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favor_gray);
            } else
            {
                if ("0".equals(feedDetail.getSupportAmount()))
                {
                    favorText.setText("\u8D5E");
                } else
                {
                    favorText.setText(feedDetail.getSupportAmount());
                }
                favorIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favor_blue);
            }
            // Final like text: the fixed label for null, "null" or zero, else the raw amount.
            // Example: amount "12" gives supportCount 12 and text "12"; amount "0" gives
            // supportCount 0 and the label.
            if ("null".equals(feedDetail.getSupportAmount()) || feedDetail.getSupportAmount() == null)
            {
                favorText.setText("\u8D5E");
            } else
            {
                supportCount = Integer.parseInt(feedDetail.getSupportAmount());
                if (supportCount == 0)
                {
                    favorText.setText("\u8D5E");
                } else
                {
                    favorText.setText(feedDetail.getSupportAmount());
                }
            }
            // Favourite flag "false" shows the gray icon; any other value, null included, shows
            // the yellow one.
            if ("false".equals(feedDetail.getFavoriteFlag()))
            {
                collectIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favorite_gray);
            } else
            {
                collectIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favorite_yellow);
            }
        }
    }

    // Timestamps from today show only the time, older ones also month and day
    public String formatTime(String timestamp)
    {
        String result;
        // Null or the text "null" gives an empty string; any other value must be decimal epoch
        // milliseconds, since Long.parseLong throws NumberFormatException otherwise.
        if (timestamp == null || "null".equals(timestamp))
        {
            result = "";
        } else
        {
            // All three formats use the device's default time zone and locale, so "today" means
            // the local calendar day.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM\u6708dd\u65E5HH:mm");
            java.util.Date now = new Date();
            // The != test compares String references and is true for two separately formatted
            // strings, so equals decides. Example: a stamp from earlier today becomes just
            // "HH:mm", while one from yesterday, or from the same day a year earlier, gets the
            // month-day pattern, which shows no year.
            if (dayFormat.format(new Date(Long.parseLong(timestamp))) != dayFormat.format(now) && !dayFormat.format(new Date(Long.parseLong(timestamp))).equals(dayFormat.format(now)))
            {
                return monthDayFormat.format(new Date(Long.parseLong(timestamp)));
            }
            result = timeFormat.format(new Date(Long.parseLong(timestamp)));
        }
        return result;
    }

    /**
     * Formats epoch milliseconds with the same month-day-time pattern as formatTime uses for older
     * days, without the same-day check.
     */
    public String formatDate(long millis)
    {
        return (new SimpleDateFormat("MM\u6708dd\u65E5HH:mm")).format(new Date(millis));
    }

    /**
     * Uses the shared display options plus an ImageLoadingListenerAdapter that receives this
     * activity; the post image and the best-answer avatar both load through here.
     */
    private void loadImage(String url, ImageView target)
    {
        imageLoader.displayImage(url, target, displayOptions, new ImageLoadingListenerAdapter(this));
    }

    /**
     * Same request shape as loadFeedDetail: the id goes out as parameter "id" and the reply goes
     * to CommentListCallback with isRefresh. It also overwrites the shared requestParams.
     */
    final void loadComments(String url, String id, boolean isRefresh)
    {
        requestParams = new RequestParams();
        requestParams.put("id", id);
        ApiClient.postMain(url, requestParams, new CommentListCallback(this, isRefresh));
    }

    // Takes the adopted answer out of the list and shows it in the best-answer header
    final void bindBestAnswer(List<CommentVO> commentList, FeedDetailVO detail)
    {
        // Changes the list passed in by removing the first comment whose id equals the best answer
        // id, so that answer is not shown again among ordinary comments. If nothing matches, avatarUrl
        // stays null. Name, time and content always come from the feed detail, not from the
        // removed comment. An empty list or a null detail leaves the header untouched.
        int count = commentList.size();
        if (count > 0 && detail != null)
        {
            String avatarUrl = null;
            int i = 0;
            // A linear search bounded by count, which is read before the loop; it stops right
            // after the single removal, so no index past the removed element is read.
            do
            {
                if (i >= count)
                {
                    break;
                }
                // Each comment's id must be non-null for equals to be called on it; a null
                // bestAnswerId matches nothing and leaves the list unchanged.
                if (commentList.get(i).getCommentId().equals(detail.getBestAnswerId()))
                {
                    avatarUrl = commentList.get(i).getUserAvatar();
                    // The cast selects List.remove(Object), which drops the first element equal to
                    // this one, not the element at an index.
                    commentList.remove((CommentVO)commentList.get(i));
                    break;
                }
                i++;
            } while (true);
            // With no match avatarUrl is null, and Universal Image Loader treats a null URI as
            // empty, so the showImageForEmptyUri drawable appears.
            loadImage(avatarUrl, bestAvatar);
            bestNameView.setText(detail.getBestUserName());
            bestTimeView.setText(formatTime(detail.getBestAnswerTime()));
            bestContentView.setText(detail.getBestContent());
        }
    }

    /**
     * Fills the best-answer header from the comment itself, unlike bindBestAnswer which takes
     * name, time and content from the feed detail, then removes that comment from comments. A null
     * comment changes nothing, and the adapter is not notified here.
     */
    final void bindBestComment(CommentVO comment)
    {
        if (comment != null)
        {
            loadImage(comment.getUserAvatar(), bestAvatar);
            bestNameView.setText(comment.getUserName());
            bestContentView.setText(comment.getContent());
            bestTimeView.setText(formatTime(comment.getCommentTime()));
            comments.remove(comment);
        }
    }

    /**
     * Broadcasts the "feed_detail_back" action with the given type, but only once feedDetail is
     * loaded. Type 0 carries position, like count, comment count and both flags; type 1 carries
     * only the position; any other type carries just the type.
     */
    public void sendResultBroadcast(int type)
    {
        Intent intent = new Intent("android.intent.action.feed_detail_back");
        intent.putExtra("type", type);
        if (feedDetail != null)
        {
            if (type == 0)
            {
                // The count itself, not the displayed text (which is the label "赞" at zero):
                // the list parses it as a number.
                String supportText = String.valueOf(supportCount);
                Log.e("\u53D1\u9001\u5E7F\u64AD", (new StringBuilder("\u8D5E: ")) .append(supportText) .append(" \u8BC4\u8BBA\u603B\u6570: ").append(comments.size()) .append(" \u6536\u85CF\u72B6\u6001:") .append(feedDetail.getFavoriteFlag()) .append(" \u70B9\u8D5E\u72B6\u6001 ") .append(feedDetail.getSupportFlag()).toString());
                intent.putExtra("position", feedPosition);
                intent.putExtra("zanCount", supportText);
                // The comment count is the size of the local comments list, not the parsed
                // commentCount, so a comment moved into the best-answer header is not counted.
                // Example: 5 comments loaded with one moved to the header sends "4".
                intent.putExtra("commentCount", String.valueOf(comments.size()));
                intent.putExtra("favor", feedDetail.getFavoriteFlag());
                intent.putExtra("support", feedDetail.getSupportFlag());
            } else
            if (type == 1)
            {
                intent.putExtra("position", feedPosition);
            }
            sendBroadcast(intent);
        }
    }

    /**
     * Dispatches on the clicked view's id; every branch ends the method after its work, so at most
     * one branch runs per click.
     */
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == com.neusoft.snap.R.id.bt_delete_comment)
        {
            // The panel's single delete button serves both the post and a comment, with
            // deleteFeedMode choosing which; the panel starts hiding right after the request call.
            if (deleteFeedMode)
            {
                deleteFeed(deleteFeedUrl, feedDetail.getFeedId());
            } else
            {
                deleteComment(commentDeleteUrl, selectedCommentId);
            }
            hidePanel();
            return;
        }
        if (viewId == com.neusoft.snap.R.id.bt_cancle)
        {
            hidePanel();
            return;
        }
        if (viewId == com.neusoft.snap.R.id.lay_comment)
        {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard();
            // Posted to the scroll view's queue so the scroll runs after the focus and keyboard
            // calls above have been handled.
            scrollView.post(new ScrollToTopDelayedRunnable(this));
            return;
        }
        if (viewId == com.neusoft.snap.R.id.lay_collect)
        {
            // The icon changes and the animation plays before the request, chosen only from the
            // current flag; feedDetail's own flag is not changed here.
            if ("false".equals(feedDetail.getFavoriteFlag()))
            {
                collectIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favorite_yellow);
                collectIcon.startAnimation(favorAnim);
                declareFavorite(favoriteUrl, feedDetail.getFeedId());
                return;
            } else
            {
                collectIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favorite_gray);
                collectIcon.startAnimation(favorAnim);
                cancelFavorite(cancelFavoriteUrl, feedDetail.getFeedId());
                return;
            }
        }
        // Likes follow the same pattern as favourites: the icon turns blue or gray at once and
        // supportFlag "false" versus anything else picks the request.
        if (viewId == com.neusoft.snap.R.id.lay_favor)
        {
            if ("false".equals(feedDetail.getSupportFlag()))
            {
                favorIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favor_blue);
                favorIcon.startAnimation(favorAnim);
                addSupport(supportUrl, feedDetail.getFeedId());
                return;
            } else
            {
                favorIcon.setBackgroundResource(com.neusoft.snap.R.drawable.favor_gray);
                favorIcon.startAnimation(favorAnim);
                cancelSupport(unsupportUrl, feedDetail.getFeedId());
                return;
            }
        }
        // Request code 1 marks the contact picker; onActivityResult inserts the chosen name as a
        // mention.
        if (viewId == com.neusoft.snap.R.id.bt_at)
        {
            Intent intent = new Intent();
            intent.setClass(this, ContactsActivity.class);
            startActivityForResult(intent, 1);
            mentionIdle = false;
            return;
        }
        if (viewId == com.neusoft.snap.R.id.bt_topic)
        {
            TextInsertHelper.insertMentionOrTopic(commentEdit, TextInsertHelper.INSERT_TOPIC, null);
            return;
        }
        // bt_support publishes the comment: it targets the post's resource id and resource type,
        // not feedId, with the trimmed input, and clears the input right after calling
        // publishComment. An empty trimmed input is not checked here and is sent as it is.
        if (viewId == com.neusoft.snap.R.id.bt_support)
        {
            hideKeyboard();
            publishComment(commentPublishUrl, feedDetail.getResourceId(), commentEdit.getText().toString().trim(), feedDetail.getResourceType());
            commentEdit.setText("");
            return;
        }
        // Opens the full image from getImageUrl, not the thumbnail URL shown in the post.
        if (viewId == com.neusoft.snap.R.id.imgFeed)
        {
            Intent intent = new Intent();
            intent.setClass(this, ImageShowActivity.class);
            intent.putExtra("imageUrl", feedDetail.getImageUrl());
            startActivity(intent);
            return;
        }
        // Only records the chosen comment and opens the panel with the comment label; the delete
        // request is sent when the panel's button is pressed.
        if (viewId == com.neusoft.snap.R.id.tv_delete)
        {
            deleteFeedMode = false;
            showCommentPanel();
            deleteCommentButton.setText("\u5220\u9664\u8BC4\u8BBA");
            selectedComment = (CommentVO)view.getTag();
            selectedCommentId = selectedComment.getCommentId();
            return;
        }
        if (viewId == com.neusoft.snap.R.id.tv_replay)
        {
            showKeyboard();
            selectedComment = (CommentVO)view.getTag();
            // The input becomes the fixed reply word, a space, the comment author's user name and
            // a colon, replacing whatever was typed.
            replyPrefix = (new StringBuilder("\u56DE\u590D ")).append(selectedComment.getUserName()).append(":").toString();
            commentEdit.setText(replyPrefix);
            Object text = commentEdit.getText();
            // Put the cursor after the reply prefix
            if (text instanceof Spannable)
            {
                // EditText.getText returns an Editable, which is Spannable, so the cursor moves to
                // the end of the prefix and the method returns.
                text = (Spannable)text;
                Selection.setSelection(((Spannable) (text)), ((Spannable) (text)).length());
                return;
            }
        } else
        {
            // Adoption is sent at once without confirmation, using the post's resource id as the
            // question id; BestCommentCallback receives the chosen CommentVO.
            if (viewId == com.neusoft.snap.R.id.btn_best)
            {
                selectedComment = (CommentVO)view.getTag();
                selectedCommentId = selectedComment.getCommentId();
                adoptBest(adoptUrl, feedDetail.getResourceId(), selectedCommentId, selectedComment);
                return;
            }
            // A tap on the panel layout itself hides the panel, the same as the cancel button.
            if (viewId == com.neusoft.snap.R.id.rl_panel)
            {
                hidePanel();
                return;
            }
            // Latitude and longitude pass through Double.valueOf and are put as Double extras for
            // LocationMapActivity, together with the position text.
            if (viewId == com.neusoft.snap.R.id.locationLout && feedDetail != null)
            {
                Intent intent = new Intent();
                intent.putExtra("latitude", Double.valueOf(feedDetail.getLatitude()));
                intent.putExtra("longitude", Double.valueOf(feedDetail.getLongitude()));
                intent.putExtra("address", feedDetail.getPositionDes());
                intent.setClass(getActivity(), LocationMapActivity.class);
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * The type 0 broadcast goes out before finishing, and setResult is called before finish
     * because Android delivers the result only when the activity finishes; -9 is sent with an
     * empty intent.
     */
    public void onBackPressed()
    {
        Log.e("\u8BBE\u7F6E\u56DE\u8C03", "\u5E95\u90E8\u56DE\u8C03");
        Intent intent = new Intent();
        sendResultBroadcast(0);
        setResult(-9, intent);
        finish();
    }

    /**
     * Same as the lay_comment branch of onClick, except that it does not make the input focusable
     * first.
     */
    final void scrollToComments()
    {
        commentEdit.requestFocus();
        showKeyboard();
        scrollView.post(new ScrollToTopDelayedRunnable(this));
    }

    /**
     * Both panel views are made visible before slide-in starts, so the animation runs on a visible
     * view.
     */
    final void showCommentPanel()
    {
        panelLayout.setVisibility(View.VISIBLE);
        panelContent.setVisibility(View.VISIBLE);
        panelContent.startAnimation(slideInAnim);
    }

    /**
     * Both views are set to GONE when the slide-out animation ends.
     */
    private void hidePanel()
    {
        panelContent.startAnimation(slideOutAnim);
    }

    /**
     * Focuses the comment input and shows the keyboard for it, whatever its current state.
     */
    final void showKeyboard()
    {
        // The InputMethodManager is fetched again on every call; "input_method" is the value of
        // Context.INPUT_METHOD_SERVICE, and flag 0 requests the keyboard without SHOW_IMPLICIT or
        // SHOW_FORCED.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        commentEdit.requestFocus();
        inputMethodManager.showSoftInput(commentEdit, 0);
    }

    /**
     * Hides the keyboard for the comment input's window, whatever its current state.
     */
    private void hideKeyboard()
    {
        // Flag 0 hides the keyboard without the HIDE_IMPLICIT_ONLY or HIDE_NOT_ALWAYS conditions.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Each request method builds a JSON body holding one id and overwrites requestJson. All of
     * them return resultCode, which the callbacks set from the reply.
     */
    private String declareFavorite(String url, String id)
    {
        // A JSONException from put is only printed; the request still goes out with whatever the
        // object holds.
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The body is the UTF-8 JSON from toEntity; if toEntity returned null, that null is what
        // ApiClient receives.
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new FavoriteAddCallback(this));
        return resultCode;
    }

    private String cancelFavorite(String url, String id)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new FavoriteCancelCallback(this));
        return resultCode;
    }

    private String addSupport(String url, String id)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new SupportAddCallback(this));
        return resultCode;
    }

    private String cancelSupport(String url, String id)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new SupportCancelCallback(this));
        return resultCode;
    }

    /**
     * Same feedId body as the favourite and like requests; DeleteFeedCallback receives only this
     * activity.
     */
    private String deleteFeed(String url, String id)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new DeleteFeedCallback(this));
        return resultCode;
    }

    private String deleteComment(String url, String commentId)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("commentId", commentId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The comment id goes to DeleteCommentCallback as well as into the body.
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new DeleteCommentCallback(this, commentId));
        return resultCode;
    }

    /**
     * One body holds commentedId, content and commentedType; it is logged at error level before
     * sending.
     */
    private String publishComment(String url, String commentedId, String content, String commentedType)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("commentedId", commentedId);
            requestJson.put("content", content);
            requestJson.put("commentedType", commentedType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.e("\u53D1\u5E03\u8BC4\u8BBA", requestJson.toString());
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new PublishCommentCallback(this));
        return resultCode;
    }

    /**
     * Sends the question'url resource id and the chosen comment id. The callback keeps the CommentVO
     * so it can be moved into the header.
     */
    private String adoptBest(String url, String questionId, String answerId, CommentVO comment)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("questionId", questionId);
            requestJson.put("answerId", answerId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ApiClient.uploadMain(this, url, toEntity(requestJson), "application/json", new BestCommentCallback(this, comment));
        return resultCode;
    }

    /**
     * Serialises the JSON into a UTF-8 StringEntity. Every Java platform must support UTF-8, so
     * the null return on UnsupportedEncodingException is not expected to happen.
     */
    private HttpEntity toEntity(JSONObject json)
    {
        HttpEntity entity;
        try
        {
            entity = new StringEntity(json.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
        return entity;
    }

}
