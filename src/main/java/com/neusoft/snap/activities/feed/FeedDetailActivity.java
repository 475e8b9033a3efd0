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
 * Shows one feed with its comments and handles commenting, replying, support, favorites, deletion
 * and adopting a best answer. On back it broadcasts the latest state to the list it came from.
 */
public class FeedDetailActivity
    extends NmafFragmentActivity
    implements View.OnClickListener
{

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
    String feedId;
    private RequestParams requestParams;
    FeedDetailResponse feedDetailResponse;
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
    List<CommentVO> comments;
    int commentCount;
    int supportCount;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Animation favorAnim;
    /**
     * Caches a row's child views so recycled rows skip findViewById.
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
     * Reads straight from the comments list, so the list must be changed on the UI thread and
     * followed by a data change notice. Item ids are positions and shift when a comment is
     * removed.
     */
    final class CommentAdapter extends BaseAdapter
    {

        public int getCount()
        {
            return comments.size();
        }

        public Object getItem(int i)
        {
            return comments.get(i);
        }

        public long getItemId(int i)
        {
            return (long) i;
        }

        /**
         * Binds one comment row. The delete link and divider appear only for the current user's
         * own comments, and the best button follows the rules noted below.
         */
        public View getView(final int position, View view, ViewGroup viewgroup)
        {
            ViewHolder holder;
            if (view == null)
            {
                view = LayoutInflater.from(FeedDetailActivity.this).inflate(com.neusoft.snap.R.layout.comment_item, null);
                holder = new ViewHolder();
                holder.avatarView = (CircleImageView) view.findViewById(com.neusoft.snap.R.id.portraitFeed);
                holder.nameView = (TextView) view.findViewById(com.neusoft.snap.R.id.tv_name);
                holder.timeView = (TextView) view.findViewById(com.neusoft.snap.R.id.tv_time);
                holder.contentView = (TextView) view.findViewById(com.neusoft.snap.R.id.tv_content);
                holder.replyView = (TextView) view.findViewById(com.neusoft.snap.R.id.tv_replay);
                holder.deleteView = (TextView) view.findViewById(com.neusoft.snap.R.id.tv_delete);
                holder.bestButton = (Button) view.findViewById(com.neusoft.snap.R.id.btn_best);
                holder.dividerView = view.findViewById(com.neusoft.snap.R.id.view);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(comments.get(position).getUserName());
            holder.timeView.setText(formatTime(comments.get(position).getCommentTime()));
            holder.contentView.setText(comments.get(position).getContent());
            TextLinkifier.setLinkifiedText(holder.contentView, comments.get(position).getContent(), null);
            imageLoader.displayImage(ApiUrls.getMiddleUserAvatarUrl(comments.get(position).getUserId()), holder.avatarView, displayOptions);
            // Only the author of a comment may delete it
            if (comments.get(position).getUserName().equals(UserProfileManager.getInstance().getPersonalInfo().getUserName()))
            {
                // 0 is View.VISIBLE and 8 is View.GONE. The same numbers are used throughout this
                // class.
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else
            {
                holder.deleteView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            }
            // Tags are reassigned on every bind because rows are recycled. onClick reads the tag
            // to recover the CommentVO of the tapped row.
            holder.deleteView.setOnClickListener(FeedDetailActivity.this);
            holder.deleteView.setTag(comments.get(position));
            holder.replyView.setOnClickListener(FeedDetailActivity.this);
            holder.replyView.setTag(comments.get(position));
            holder.bestButton.setOnClickListener(FeedDetailActivity.this);
            holder.bestButton.setTag(comments.get(position));
            // The question's author can adopt a best answer while none is chosen yet
            if (feedDetail.getFeedType().equals(questionType))
            {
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
            // Only the last row gets the list background drawable.
            if (position == getCount() - 1)
            {
                view.setBackgroundResource(com.neusoft.snap.R.drawable.listview_bg);
            } else
            {
                view.setBackgroundResource(0);
            }
            return view;
        }

        private CommentAdapter()
        {
        }

    }


    CommentVO selectedComment;
    private String selectedCommentId;
    private String replyPrefix;
    boolean deleteFeedMode;
    String commentFlag;
    private String ordinaryType = "Microblog_Published_Ordinary";
    private String questionType = "Microblog_Published_Question";
    private String commendType = "Microblog_Published_Commend";
    boolean mentionIdle;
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
    private JSONObject requestJson;
    private InputMethodManager inputMethodManager;

    /**
     * -1 marks each index and the feed position as unset, matching the default used for the "pos"
     * extra. deleteFeedMode starts true, so the panel deletes the feed until a comment's delete
     * link is tapped.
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

    /**
     * Order matters: the layout must be set before initViews, and initViews must fill the fields
     * that bindListeners and initAnimations use. The extras "id", "comment" and "pos" are read
     * only after the views exist, and "pos" defaults to -1 when absent.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.neusoft.snap.R.layout.feed_text_layout);
        // Images are sampled down by powers of two and decoded as RGB_565, which uses two bytes
        // per pixel instead of four.
        displayOptions = (new DisplayImageOptions.Builder()).showStubImage(0).showImageForEmptyUri(com.neusoft.snap.R.drawable.tranparent).showImageOnFail(com.neusoft.snap.R.drawable.tranparent).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        initViews();
        bindListeners();
        initAnimations();
        feedId = getIntent().getStringExtra("id");
        commentFlag = getIntent().getStringExtra("comment");
        feedPosition = getIntent().getIntExtra("pos", -1);
        loadFeedDetail(feedUrl, feedId, true);
        favorAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.anim_favor);
        // Attached to rootView, so this must come after initViews has assigned it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedDetailKeyboardListener(this));
    }

    private void initViews()
    {
        titleBar = (SnapTitleBar)findViewById(com.neusoft.snap.R.id.title_bar);
        titleBar.hideRightLayout();
        titleBar.setLeftLayoutClickListener(new HeaderBackClickListener(this));
        titleBar.setRightLayoutClickListener(new DeleteFeedClickListener(this));
        feedLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.itemFeedLayout);
        // The feed card starts hidden (View.GONE).
        feedLayout.setVisibility(View.GONE);
        // portraitFeed is also the avatar id in comment_item. It resolves to the feed header here
        // because no rows exist yet.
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
        // These ids also exist in comment_item rows. The lookup runs in onCreate while the list
        // has no rows, so it can only find the best-answer header's views.
        bestNameView = (TextView)findViewById(com.neusoft.snap.R.id.tv_name);
        bestTimeView = (TextView)findViewById(com.neusoft.snap.R.id.tv_time);
        bestContentView = (TextView)findViewById(com.neusoft.snap.R.id.tv_content);
        headLayout = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_head);
        commentCountHead = (TextView)findViewById(com.neusoft.snap.R.id.tv_comment_cot);
        listContainer = (RelativeLayout)findViewById(com.neusoft.snap.R.id.rl_list);
        listContainer.setVisibility(View.VISIBLE);
        listView = (StretchedListView)findViewById(com.neusoft.snap.R.id.mListView);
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
        // The watcher receives the input, a limit of 70 and the view that displays the count.
        commentEdit.addTextChangedListener(new TextLimitWatcher(commentEdit, 70, countView));
        imageView.setOnClickListener(this);
        scrollView.setOnRefreshListener(new FeedRefreshListener(this));
        locationLayout.setOnClickListener(this);
    }

    private void initAnimations()
    {
        slideInAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.push_bottom_in);
        slideOutAnim = AnimationUtils.loadAnimation(this, com.neusoft.snap.R.anim.push_bottom_out);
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
     * Request and result codes are not checked, so any result carrying data inserts its "name"
     * extra. It uses mode 0 with the picked name, unlike the topic button, which uses mode 1 with
     * no text.
     */
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if (intent != null)
        {
            String name = intent.getStringExtra("name");
            TextInsertHelper.insertMentionOrTopic(commentEdit, 0, name);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard();
            scrollView.post(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Posts the feed id, and the flag is handed to the callback unchanged.
     */
    final void loadFeedDetail(String s, String s1, boolean flag)
    {
        requestParams = new RequestParams();
        requestParams.put("id", s1);
        ApiClient.postMain(s, requestParams, new FeedDetailCallback(this, flag));
    }

    /**
     * The server may send the literal text "null". It is treated as missing for time, scope and
     * position, while the image and attachment checks look only for a real null.
     */
    final void bindFeed(FeedDetailVO feeddetailvo)
    {
        if (feeddetailvo != null)
        {
            imageLoader.displayImage(ApiUrls.getMiddleUserAvatarUrl(feeddetailvo.getUserId()), portraitView, displayOptions);
            nameView.setText(feeddetailvo.getUserName());
            if ("null".equals(feeddetailvo.getCreateTime()) || feeddetailvo.getCreateTime() == null)
            {
                timeView.setText("");
            } else
            {
                timeView.setText(formatTime(feeddetailvo.getCreateTime()));
            }
            if ("null".equals(feeddetailvo.getScopeName()))
            {
                fromView.setText("");
            } else
            {
                fromView.setText(feeddetailvo.getScopeName());
            }
            if (feeddetailvo.getMthumbnailUrl() != null)
            {
                loadImage(feeddetailvo.getMthumbnailUrl(), imageView);
            } else
            {
                imageView.setVisibility(View.GONE);
            }
            // Ordinary posts show no flag. Questions show one badge, and commended posts pick a
            // badge by commend type "p1" to "p5".
            if (ordinaryType.equals(feeddetailvo.getFeedType()))
            {
                flagView.setVisibility(View.GONE);
            } else
            {
                if (questionType.equals(feeddetailvo.getFeedType()))
                {
                    flagView.setBackgroundResource(com.neusoft.snap.R.drawable.askwhy);
                    flagView.setVisibility(View.VISIBLE);
                } else
                if (commendType.equals(feeddetailvo.getFeedType()))
                {
                    if ("p1".equals(feeddetailvo.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popgood);
                    } else
                    if ("p2".equals(feeddetailvo.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popcup);
                    } else
                    if ("p3".equals(feeddetailvo.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popstar);
                    } else
                    if ("p4".equals(feeddetailvo.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popsound);
                    } else
                    if ("p5".equals(feeddetailvo.getCommendType()))
                    {
                        flagView.setBackgroundResource(com.neusoft.snap.R.drawable.popmoney);
                    }
                    flagView.setVisibility(View.VISIBLE);
                }
            }
            if ("null".equals(feeddetailvo.getContent()))
            {
                contentView.setText("");
            } else
            {
                contentView.setText(feeddetailvo.getContent());
                TextLinkifier.setLinkifiedText(contentView, feeddetailvo.getContent(), null);
            }
            if (feeddetailvo.getPositionDes() != null && !"null".equals(feeddetailvo.getPositionDes()))
            {
                locationView.setText(feeddetailvo.getPositionDes());
            } else
            {
                locationLayout.setVisibility(View.GONE);
            }
            if (feeddetailvo.getAttachmentName() != null)
            {
                fileView.setText(feeddetailvo.getAttachmentName());
            } else
            {
                fileLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts arrive as strings. "null" or null shows "0" and leaves commentCount unchanged. Any
     * other non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    final void updateCounters()
    {
        if (feedDetail != null)
        {
            // The gray icon is used only for the exact text "0".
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
            // This block sets the final support text and overrides whatever the branch above
            // chose, so that branch effectively decides only the icon. When the amount is "null"
            // or missing, supportCount keeps its previous value.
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
    public String formatTime(String s)
    {
        String s1;
        if (s == null || "null".equals(s))
        {
            s1 = "";
        } else
        {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpledateformat1 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpledateformat2 = new SimpleDateFormat("MM\u6708dd\u65E5HH:mm");
            java.util.Date date = new Date();
            // The two formatted strings are always distinct objects, so the equals test alone
            // decides. The comparison is on year-month-day text in the default time zone, so 23:59
            // yesterday and 00:01 today count as different days and the later one shows just
            // "00:01".
            if (simpledateformat.format(new Date(Long.parseLong(s))) != simpledateformat.format(date) && !simpledateformat.format(new Date(Long.parseLong(s))).equals(simpledateformat.format(date)))
            {
                return simpledateformat2.format(new Date(Long.parseLong(s)));
            }
            s1 = simpledateformat1.format(new Date(Long.parseLong(s)));
        }
        return s1;
    }

    /**
     * Takes epoch milliseconds and always uses the longer month-day pattern, whatever the day.
     */
    public String formatDate(long l)
    {
        return (new SimpleDateFormat("MM\u6708dd\u65E5HH:mm")).format(new Date(l));
    }

    private void loadImage(String s, ImageView imageview)
    {
        imageLoader.displayImage(s, imageview, displayOptions, new ImageLoadingListenerAdapter(this));
    }

    /**
     * Same request shape as loadFeedDetail, with the comment list callback instead.
     */
    final void loadComments(String s, String s1, boolean flag)
    {
        requestParams = new RequestParams();
        requestParams.put("id", s1);
        ApiClient.postMain(s, requestParams, new CommentListCallback(this, flag));
    }

    // Takes the adopted answer out of the list and shows it in the best-answer header
    final void bindBestAnswer(List<CommentVO> l, FeedDetailVO feeddetailvo)
    {
        // Changes the list passed in by removing the first comment whose id equals the best answer
        // id, so that answer is not shown again among ordinary comments. If nothing matches, s
        // stays null. Name, time and content always come from the feed detail, not from the
        // removed comment. An empty list or a null detail leaves the header untouched.
        int j = l.size();
        if (j > 0 && feeddetailvo != null)
        {
            String s = null;
            int i = 0;
            do
            {
                if (i >= j)
                {
                    break;
                }
                if (l.get(i).getCommentId().equals(feeddetailvo.getBestAnswerId()))
                {
                    s = l.get(i).getUserAvatar();
                    l.remove(l.get(i));
                    break;
                }
                i++;
            } while (true);
            loadImage(s, bestAvatar);
            bestNameView.setText(feeddetailvo.getBestUserName());
            bestTimeView.setText(formatTime(feeddetailvo.getBestAnswerTime()));
            bestContentView.setText(feeddetailvo.getBestContent());
        }
    }

    /**
     * Shows the newly adopted comment in the header and removes it from comments. List.remove uses
     * equals, so the first equal element is removed.
     */
    final void bindBestComment(CommentVO commentvo)
    {
        if (commentvo != null)
        {
            loadImage(commentvo.getUserAvatar(), bestAvatar);
            bestNameView.setText(commentvo.getUserName());
            bestContentView.setText(commentvo.getContent());
            bestTimeView.setText(formatTime(commentvo.getCommentTime()));
            comments.remove(commentvo);
        }
    }

    /**
     * Type 0 carries the full state back: position, support text, comment count, favorite flag and
     * support flag. Type 1 carries only the position. Any other type sends just the type. Nothing
     * is sent while feedDetail is null.
     */
    public void sendResultBroadcast(int i)
    {
        Intent intent = new Intent("android.intent.action.feed_detail_back");
        intent.putExtra("type", i);
        if (feedDetail != null)
        {
            if (i == 0)
            {
                // The count itself, not the displayed text (which is the label "赞" at zero):
                // the list parses it as a number.
                String s = String.valueOf(supportCount);
                Log.e("\u53D1\u9001\u5E7F\u64AD", (new StringBuilder("\u8D5E: ")) .append(s) .append(" \u8BC4\u8BBA\u603B\u6570: ").append(comments.size()) .append(" \u6536\u85CF\u72B6\u6001:") .append(feedDetail.getFavoriteFlag()) .append(" \u70B9\u8D5E\u72B6\u6001 ") .append(feedDetail.getSupportFlag()).toString());
                intent.putExtra("position", feedPosition);
                intent.putExtra("zanCount", s);
                // Counts the comments currently in the list, so a comment removed by
                // bindBestComment or bindBestAnswer is not included.
                intent.putExtra("commentCount", String.valueOf(comments.size()));
                intent.putExtra("favor", feedDetail.getFavoriteFlag());
                intent.putExtra("support", feedDetail.getSupportFlag());
            } else
            if (i == 1)
            {
                intent.putExtra("position", feedPosition);
            }
            sendBroadcast(intent);
        }
    }

    public void onClick(View view)
    {
        int i = view.getId();
        if (i == com.neusoft.snap.R.id.bt_delete_comment)
        {
            // deleteFeedMode decides what the panel's confirm button deletes. It starts true and a
            // comment's delete link sets it false.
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
        if (i == com.neusoft.snap.R.id.bt_cancle)
        {
            hidePanel();
            return;
        }
        if (i == com.neusoft.snap.R.id.lay_comment)
        {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard();
            scrollView.post(new ScrollToTopDelayedRunnable(this));
            return;
        }
        if (i == com.neusoft.snap.R.id.lay_collect)
        {
            // The icon changes before the request is sent. The favorite flag itself is not changed
            // here.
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
        if (i == com.neusoft.snap.R.id.lay_favor)
        {
            // As with favorites, the icon flips before the server answers and the support flag is
            // left unchanged here.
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
        if (i == com.neusoft.snap.R.id.bt_at)
        {
            Intent intent = new Intent();
            intent.setClass(this, ContactsActivity.class);
            // The request code is 1, but onActivityResult does not look at it.
            startActivityForResult(intent, 1);
            mentionIdle = false;
            return;
        }
        if (i == com.neusoft.snap.R.id.bt_topic)
        {
            TextInsertHelper.insertMentionOrTopic(commentEdit, 1, null);
            return;
        }
        if (i == com.neusoft.snap.R.id.bt_support)
        {
            hideKeyboard();
            // The content is trimmed. The input is cleared right after the request is queued,
            // whatever the outcome.
            publishComment(commentPublishUrl, feedDetail.getResourceId(), commentEdit.getText().toString().trim(), feedDetail.getResourceType());
            commentEdit.setText("");
            return;
        }
        if (i == com.neusoft.snap.R.id.imgFeed)
        {
            Intent intent = new Intent();
            intent.setClass(this, ImageShowActivity.class);
            intent.putExtra("imageUrl", feedDetail.getImageUrl());
            startActivity(intent);
            return;
        }
        // Opens the panel for deleting a comment. The confirm button is relabelled and the comment
        // id comes from the row's tag.
        if (i == com.neusoft.snap.R.id.tv_delete)
        {
            deleteFeedMode = false;
            showCommentPanel();
            deleteCommentButton.setText("\u5220\u9664\u8BC4\u8BBA");
            selectedComment = (CommentVO)view.getTag();
            selectedCommentId = selectedComment.getCommentId();
            return;
        }
        // A reply replaces the whole input with a prefix built from the commenter's name. Any text
        // typed before is lost.
        if (i == com.neusoft.snap.R.id.tv_replay)
        {
            showKeyboard();
            selectedComment = (CommentVO)view.getTag();
            replyPrefix = (new StringBuilder("\u56DE\u590D ")).append(selectedComment.getUserName()).append(":").toString();
            commentEdit.setText(replyPrefix);
            Object obj = commentEdit.getText();
            // Put the cursor after the reply prefix
            if (obj instanceof Spannable)
            {
                obj = (Spannable)obj;
                Selection.setSelection(((Spannable) (obj)), ((Spannable) (obj)).length());
                return;
            }
        } else
        {
            if (i == com.neusoft.snap.R.id.btn_best)
            {
                selectedComment = (CommentVO)view.getTag();
                selectedCommentId = selectedComment.getCommentId();
                adoptBest(adoptUrl, feedDetail.getResourceId(), selectedCommentId, selectedComment);
                return;
            }
            if (i == com.neusoft.snap.R.id.rl_panel)
            {
                hidePanel();
                return;
            }
            if (i == com.neusoft.snap.R.id.locationLout && feedDetail != null)
            {
                Intent intent = new Intent();
                FeedDetailVO feeddetailvo = feedDetail;
                intent.putExtra("latitude", Double.valueOf(feeddetailvo.getLatitude()));
                intent.putExtra("longitude", Double.valueOf(feeddetailvo.getLongitude()));
                intent.putExtra("address", feeddetailvo.getPositionDes());
                intent.setClass(getActivity(), LocationMapActivity.class);
                startActivity(intent);
                return;
            }
        }
    }

    public void onBackPressed()
    {
        Log.e("\u8BBE\u7F6E\u56DE\u8C03", "\u5E95\u90E8\u56DE\u8C03");
        Intent intent = new Intent();
        sendResultBroadcast(0);
        // The broadcast goes out before finish, and the result code is -9 with an empty intent.
        setResult(-9, intent);
        finish();
    }

    final void scrollToComments()
    {
        commentEdit.requestFocus();
        showKeyboard();
        scrollView.post(new ScrollToTopDelayedRunnable(this));
    }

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
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        commentEdit.requestFocus();
        inputMethodManager.showSoftInput(commentEdit, 0);
    }

    /**
     * Hides the keyboard for the comment input's window, whatever its current state.
     */
    private void hideKeyboard()
    {
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Each request method builds a JSON body holding one id and overwrites requestJson. All of
     * them return resultCode, which the callbacks set from the reply.
     */
    private String declareFavorite(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            // JSONObject.put throws only for a null key or a non-finite number, so a String value
            // here does not reach the catch block.
            requestJson.put("feedId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new FavoriteAddCallback(this));
        return resultCode;
    }

    private String cancelFavorite(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new FavoriteCancelCallback(this));
        return resultCode;
    }

    private String addSupport(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new SupportAddCallback(this));
        return resultCode;
    }

    private String cancelSupport(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new SupportCancelCallback(this));
        return resultCode;
    }

    private String deleteFeed(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("feedId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new DeleteFeedCallback(this));
        return resultCode;
    }

    private String deleteComment(String s, String s1)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("commentId", s1);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // The callback also receives the comment id, so its handling can refer to the deleted
        // comment.
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new DeleteCommentCallback(this, s1));
        return resultCode;
    }

    private String publishComment(String s, String s1, String s2, String s3)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("commentedId", s1);
            requestJson.put("content", s2);
            requestJson.put("commentedType", s3);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        Log.e("\u53D1\u5E03\u8BC4\u8BBA", requestJson.toString());
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new PublishCommentCallback(this));
        return resultCode;
    }

    /**
     * Sends the question's resource id and the chosen comment id. The callback keeps the CommentVO
     * so it can be moved into the header.
     */
    private String adoptBest(String s, String s1, String s2, CommentVO commentvo)
    {
        requestJson = new JSONObject();
        try
        {
            requestJson.put("questionId", s1);
            requestJson.put("answerId", s2);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ApiClient.uploadMain(this, s, toEntity(requestJson), "application/json", new BestCommentCallback(this, commentvo));
        return resultCode;
    }

    /**
     * The body is encoded as UTF-8. Every Java platform must support UTF-8, so the null return for
     * an unsupported encoding is not reached in practice.
     */
    private HttpEntity toEntity(JSONObject jsonobject)
    {
        HttpEntity httpentity;
        try
        {
            httpentity = new StringEntity(jsonobject.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
            return null;
        }
        return httpentity;
    }

}
