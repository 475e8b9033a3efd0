/*
 * Shows the comment thread of one task and lets the user publish a comment, insert a topic or a
 * mention, and delete their own comments. onCreate reads the task id, wires views and listeners,
 * and posts the id to the obtain endpoint; CommentListHttpCallback receives the reply. Publishing
 * and deleting each build a small JSON body and send it through ApiClient.uploadMain, with a
 * separate callback class for each. CommentAdapter draws rows from the shared comments list and
 * attaches per-row listeners. Deleting uses a bottom panel that slides in and out, and the delete
 * button sends whatever selectedCommentId and selectedComment hold at that moment.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.CommentResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.text.TextInsertHelper;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.CommentVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends NmafFragmentActivity implements View.OnClickListener {

  /**
   * Relative endpoint paths; ApiClient prepends whatever base it uses, and onCreate sends
   * obtainUrl through loadComments.
   */
  String obtainUrl = "task/comment/obtain";
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions;
  private Animation pushInAnimation;
  private Animation pushOutAnimation;
  private RequestParams requestParams;
  private String publishUrl = "task/comment/publish";
  private JSONObject jsonBody;
  private String deleteUrl = "task/comment/delete";
  String result = null;
  /**
   * Backing list for CommentAdapter: getCount and getView read it directly, so the adapter shows
   * exactly what this list holds.
   */
  List<CommentVO> comments = new ArrayList<CommentVO>();
  String taskId;
  /**
   * Starts true and is set to false in onClick when the contacts picker is launched for a mention.
   */
  boolean pendingContacts = true;
  CommentResponse response;
  private InputMethodManager inputMethodManager;
  CommentAdapter adapter;
  private RelativeLayout headLeftLayout;
  private Button backButton;
  RelativeLayout publicCommentLayout;
  RelativeLayout bottomLayout;
  private TextView publicTextView;
  EditText commentEdit;
  private TextView countText;
  private ImageView topicIcon;
  private ImageView atIcon;
  PullToRefreshListViewGai commentList;
  RelativeLayout progressLayout;
  View rootView;
  public LinearLayout panelContent;
  public RelativeLayout panelLayout;
  public Button deleteButton;
  public Button cancelButton;
  /**
   * Empty until a comment is selected, so pressing delete before any selection posts an empty
   * commentId.
   */
  String selectedCommentId = "";
  CommentVO selectedComment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.comment_layout);

    // Null when the launching Intent carries no "taskId" extra; the load below is skipped in that
    // case.
    taskId = getIntent().getStringExtra("taskId");
    // Rows with an empty avatar URI or a failed download show the transparent drawable; images are
    // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
    displayOptions =
        new DisplayImageOptions.Builder().showStubImage(0)
            .showImageForEmptyUri(R.drawable.tranparent)
            .showImageOnFail(R.drawable.tranparent)
            .cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    // Order matters: initListeners dereferences the views found here, and showPanel/hidePanel need
    // the animations loaded in initAnimations.
    initViews();
    initListeners();
    initAnimations();

    if (taskId != null) {
      loadComments(obtainUrl, taskId, true);
    }
  }

  /**
   * 初始化页面控件*
   */
  private void initViews() {
    headLeftLayout = (RelativeLayout) findViewById(R.id.headLeftLayout);
    backButton = (Button) findViewById(R.id.bt_back);
    publicCommentLayout = (RelativeLayout) findViewById(R.id.rl_public_com);
    bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
    publicTextView = (TextView) findViewById(R.id.tv_public);
    commentEdit = (EditText) findViewById(R.id.et_com);
    countText = (TextView) findViewById(R.id.tv_count);
    topicIcon = (ImageView) findViewById(R.id.iv_topic);
    atIcon = (ImageView) findViewById(R.id.iv_at);
    commentList = (PullToRefreshListViewGai) findViewById(R.id.pullToRefreshListView);
    progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
    rootView = findViewById(R.id.activityRoot);
    panelContent = (LinearLayout) findViewById(R.id.panelContent);
    panelLayout = (RelativeLayout) findViewById(R.id.rl_panel);
    deleteButton = (Button) findViewById(R.id.bt_delete);
    cancelButton = (Button) findViewById(R.id.bt_cancle);
  }

  private void initListeners() {
    headLeftLayout.setOnClickListener(this);
    backButton.setOnClickListener(this);
    publicCommentLayout.setOnClickListener(this);
    publicTextView.setOnClickListener(this);
    topicIcon.setOnClickListener(this);
    atIcon.setOnClickListener(this);
    panelLayout.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    // The watcher gets the edit box, the limit 136 and the view that shows the count.
    commentEdit.addTextChangedListener(new TextLimitWatcher(commentEdit, 136, countText));
    commentList.setOnRefreshListener(new CommentRefreshListener(this));
    // Listens to every layout pass of the root view, which is how keyboard show and hide can be
    // noticed.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
  }

  private void initAnimations() {
    pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
    pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
  }

  /**
   * Both the dimming layout and the content are made visible first, otherwise the slide-in
   * animation would run on a hidden view.
   */
  final void showPanel() {
    panelLayout.setVisibility(View.VISIBLE);
    panelContent.setVisibility(View.VISIBLE);
    panelContent.startAnimation(pushInAnimation);
  }

  private void hidePanel() {
    // The listener is set again on every call, replacing the earlier one; the outer panelLayout is
    // hidden only when the slide-out animation ends, while panelContent is set GONE immediately
    // after the animation starts.
    pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        panelLayout.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    panelContent.startAnimation(pushOutAnimation);
    panelContent.setVisibility(View.GONE);
  }

  /**
   * 加载评论*
   */
  void loadComments(String url, String taskId, boolean state) {
    // A fresh params object per call holds only taskId; the state flag is handed unchanged to the
    // callback, which decides what to do with the result.
    requestParams = new RequestParams();
    requestParams.put("taskId", taskId);
    ApiClient.postMain(url, requestParams, new CommentListHttpCallback(this, state));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned Intent is treated as a picked contact, whatever the request or result code; its
    // "name" extra is inserted as a mention, then the edit box takes focus and the keyboard is
    // toggled.
    if (data != null) {
      String name = data.getStringExtra("name");
      TextInsertHelper.insertMentionOrTopic(commentEdit, TextInsertHelper.INSERT_MENTION, name);
      commentEdit.setFocusable(true);
      commentEdit.setFocusableInTouchMode(true);
      commentEdit.requestFocus();
      toggleKeyboard();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.headLeftLayout) {
      finish();
    } else if (id == R.id.bt_back) {
      finish();
    } else if (id == R.id.rl_public_com) {
      toggleKeyboard();
    } else if (id == R.id.tv_public) {
      // The text is trimmed before sending and the box is cleared right after the request is
      // queued, not after the server answers.
      toggleKeyboardAfterSend();
      publishComment(publishUrl, taskId, commentEdit.getText().toString().trim());
      commentEdit.setText("");
    } else if (id == R.id.iv_topic) {
      TextInsertHelper.insertMentionOrTopic(commentEdit, TextInsertHelper.INSERT_TOPIC, null);
    } else if (id == R.id.iv_at) {
      Intent intent = new Intent();
      intent.setClass(this, ContactsActivity.class);
      intent.putExtra("mark", 3);
      // Request code 1; the answer arrives in onActivityResult.
      startActivityForResult(intent, 1);
      pendingContacts = false;
    } else if (id == R.id.bt_delete) {
      // The request is sent before the panel starts hiding, using the current selection fields.
      deleteComment(deleteUrl,selectedCommentId,selectedComment);
      hidePanel();
    } else if (id == R.id.bt_cancle) {
      hidePanel();
    } else if (id == R.id.rl_panel){
      hidePanel();
    }
  }

  /**
   * Body is {"taskId": ..., "content": ...}; a JSONException is only printed and the request is
   * still sent. The returned value is the result field as it stands when the call returns, not the
   * server's answer.
   */
  private String publishComment(String url, String taskId, String content) {
    jsonBody = new JSONObject();
    try {
      jsonBody.put("taskId", taskId);
      jsonBody.put("content", content);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiClient.uploadMain(this, url, toEntity(jsonBody), "application/json",
        new CommentReplyHttpCallback(this, taskId));
    return result;
  }

  /**
   * Body is {"commentId": ...}; the callback receives the CommentVO so it knows which list entry
   * the request concerns.
   */
  private String deleteComment(String url, String commentId, CommentVO selectedComment) {
    jsonBody = new JSONObject();
    try {
      jsonBody.put("commentId", commentId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiClient.uploadMain(this, url, toEntity(jsonBody), "application/json",
        new CommentDeleteHttpCallback(this, selectedComment));
    return result;
  }

  /**
   * Serialises the JSON as a UTF-8 string entity; Java requires every platform to support UTF-8,
   * so the null return in the catch path is not reached in practice.
   */
  private HttpEntity toEntity(JSONObject jsonObject) {
    StringEntity entity = null;
    try {
      entity = new StringEntity(jsonObject.toString(), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return entity;
  }

  /**
   * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
   * HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED from being hidden.
   */
  final void toggleKeyboard() {
    inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.toggleSoftInput(0,
        InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private void toggleKeyboardAfterSend() {
    inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.toggleSoftInput(0,
        InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Caches the row's child views in the row's tag so recycled rows skip findViewById.
   */
  private final class ViewHolder {

    CircleImageView avatar;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    Button replyButton;
    Button deleteButton;
    View divider;
  }

  final class CommentAdapter extends BaseAdapter {
    /**
     * Reference to the enclosing activity, reachable by the row listeners that receive this
     * adapter.
     */
    final CommentActivity activity = CommentActivity.this;

    @Override
    public int getCount() {
      return comments.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A null convertView means no recycled row is available, so one is inflated and its holder
      // is stored as the tag; otherwise the stored holder is reused.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(CommentActivity.this).inflate(
            R.layout.item_comment, null);

        holder.avatar = (CircleImageView) convertView.findViewById(R.id.portraitFeed);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
        holder.replyButton = (Button) convertView.findViewById(R.id.btn_replay);
        holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
        holder.divider = convertView.findViewById(R.id.view);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // 第position个item的数据
      final CommentVO commentVO = comments.get(position);
      imageLoader.displayImage(commentVO.getUserAvatar(), holder.avatar, displayOptions);
      holder.nameText.setText(commentVO.getUserName());
      // commentTime must be a decimal string, for example "1500000000000", or Long.valueOf throws
      // NumberFormatException.
      String time = DateUtils.formatDateTime(Long.valueOf(commentVO.getCommentTime()));
      holder.timeText.setText(StringUtils.toDisplayTime(time));
      holder.contentText.setText(commentVO.getContent());
      //如果当前用户的姓名等于评论的用户姓名则显示删除按钮，反之隐藏删除按钮
      String userId = UserProfileManager.getInstance().getPersonalInfo().getUserName();
      // The comment's user name must be non-null here; the delete button and its divider are set
      // both ways because recycled rows keep the previous row's visibility.
      if (commentVO.getUserName().equals(userId)) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
      } else {
        holder.deleteButton.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
      }

      //处理删除button的点击事件
      holder.deleteButton.setOnClickListener(new CommentSelectClickListener(this,position));

      //处理回复button的点击事件
      holder.replyButton.setOnClickListener(new CommentQuoteClickListener(this, position));

      return convertView;
    }
  }
}
