/*
 * One-to-one chat screen for the peer whose id, name and avatar arrive as intent extras. On create
 * it registers socket callbacks with the shared ChatSocketManager, builds the input bar, and loads
 * the newest page of messages from the local database. When fewer than 20 rows are stored and IM
 * is connected, it asks the server's chat-history topic for older items, with a callback that
 * holds the local beans. Results reach the list through uiHandler messages (what 0, 2 and 10), a
 * broadcast receiver for newly stored messages, and @UIEventHandler methods for acks, send
 * failures, cleared logs and friendship changes. Shared state such as messageAdapter,
 * cachedMessages, pendingText and the input widgets lives in BaseChatActivity.
 */
package com.neusoft.snap.activities.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.DataLoader;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.RefreshHeaderView;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;
import com.belrorix.emoji.EmojiUtils;
import com.belrorix.emoji.EmojiconEditText;
import com.belrorix.emoji.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks, emoji picks and emoji-panel callbacks. Most widget and helper
 * fields used below are inherited from BaseChatActivity and are assigned in onCreate, initView and
 * the init* methods.
 */
public class ChatActivity extends BaseChatActivity implements View.OnClickListener, OnEmojiconSelectedListener, EmojiUtils.OnEmojiPanelListener {
    private static final int CODE_ZERO = 0;
    private static final int CODE_THREE = 3;
    /**
     * Peer id read from the "userId" extra in onCreate; every event and broadcast filter below
     * compares against it.
     */
    public String userId = "";
    String userName = "";
    private RequestParams requestParams;
    private PopupMenu attachMenu;
    private String avatarUrl = "";
    /**
     * Count from the "newMsgCtr" extra, 0 when the extra is absent.
     */
    private Integer newMsgCount = 0;
    private String cachedSource = "";
    private String cachedTarget = "";
    boolean historyLoaded = true;
    private ChatMessageReceiver singleMessageReceiver = null;
    private String notFriendTip = "";
    /**
     * Seeded from the local contact table in onCreate and flipped by the
     * FriendMsgAccept/FriendMsgDelete handlers; it matters only when friend-only chat is enabled.
     */
    boolean isFriend;

    /**
     * Each callback is created once per activity, bound to it, and registered with chatSession at
     * a different point. socketConnListener is registered in onCreate and again on reconnect,
     * chatEventListener in onDestroy, and emptyHistoryListener when a local page comes back empty.
     */
    private ImSender socketConnListener = new ChatStartListener(this);
    private ImSender chatEventListener = new ChatEndListener(this);
    private ImSender fetchListener = new ChatUnreadListener(this);
    private ImSender emptyHistoryListener = new ChatHistoryHandler(this);
    private ImSender messageFailListener = new SingleMessageHandler(this);

    /**
     * Builds the attachment menu on first call and returns the same instance afterwards, so the
     * pan setting is read only once. The file entry appears only when online-disk (pan) support is
     * on; the image and chat-management entries are always added.
     */
    PopupMenu getChatPreferences() {
        if (attachMenu == null) {
            attachMenu = new PopupMenu(getActivity());
            if (UserProfileManager.getInstance().isEnablePan()) {
                attachMenu.addItem(R.string.chat_file, R.drawable.micon_file, new ShareFileClickListener(this));
            }
            attachMenu.addItem(R.string.chat_image, R.drawable.micon_image, new GroupImageClickListener2(this));
            attachMenu.addItem(R.string.chat_mgr, R.drawable.micon_group_mgr, new OpenDetailClickListener(this));
            attachMenu.buildMenu();
        }
        return attachMenu;
    }

    /**
     * Reads page currentPage of this conversation, keyed by the id built from the current user and
     * the peer. A non-empty page is appended and the list scrolls to its last row. An empty page
     * instead registers emptyHistoryListener on the socket session.
     */
    void loadLocalMessages() {
        String msgBoxId = MessageUtils.buildConversationId(
                currentUserId, userId);
        List<MessageVO> rawMessages = dbManager.getMessagesPage(
                msgBoxId, getChatType(), currentPage);
        if (rawMessages.size() > 0) {
            List<ReceivedMessageBodyBean> beans = convertMessageBodies(rawMessages);
            messageAdapter.addMessages(beans);
            messageListView.setSelection(messageListView.getCount() - 1);
        } else{
            chatSession.addTopicCallback(emptyHistoryListener);
        }
    }

    /**
     * Intent extras are read before the adapter is built because the adapter takes userId.
     * dbManager and chatSession are assigned before loadInitialMessages, which reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        isFriend = ContactHelper.isFriendInDb(userId);
        newMsgCount = getIntent().getIntExtra("newMsgCtr", 0);
        messageAdapter = new ChatMessageAdapter(this, messageBeans, userId, "user");
        chatSession = ChatSocketManager.getInstance();
        chatSession.addTopicCallback(socketConnListener);
        dbManager = SnapDBManager.getInstance(SnapApplication.getAppContext());
        gson = new Gson();
        initTitleAndList();
        loadInitialMessages();

        // Listens for the SINGLE_MESSAGE broadcast for as long as the activity lives; onDestroy
        // unregisters it.
        IntentFilter singleMessageFilter = new IntentFilter();
        singleMessageFilter.addAction("com.neusoft.snap.SINGLE_MESSAGE");
        singleMessageReceiver = new ChatMessageReceiver();
        registerReceiver(singleMessageReceiver, singleMessageFilter);
        // The conversation is marked read both on entry and again in exitChat.
        ChatListUtils.markAsRead(userId, "user");
    }

    /**
     * super.onBackPressed closes the screen; exitChat then stops any voice playback and marks the
     * conversation read.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitChat();
    }

    /**
     * Stops a playing voice clip first, so the audio does not outlive the screen. It marks read
     * again to cover messages that arrived while the chat was open. Also reached from the bt_back
     * click.
     */
    protected void exitChat() {
        if(VoiceMessagePlayer.isPlaying){
            VoiceMessagePlayer.currentPlayer.stopVoice();
        }
        ChatListUtils.markAsRead(userId, "user");
        finish();
    }

    /**
     * Registers the start callback again each time the socket connects.
     */
    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnSocketConnSuccess(UIEvent event) {
        chatSession.addTopicCallback(socketConnListener);
    }

    /**
     * Loads the page older than lastMessageTime, 20 rows at most. With fewer than 20 local rows
     * the local store is treated as used up. pendingText becomes the time of the first bean in
     * sorted order, and the rows are either shown directly when offline (what 2) or sent with that
     * cursor to the history topic. For example, 7 rows sorted with the first at time T give cursor
     * T, and HistoryLoadCallback receives the 7 beans. With exactly 20 rows they are shown via
     * what 2 without a server call. When the page is empty, pendingText keeps its earlier value.
     */
    final void loadOlderMessages() {
        String msgBoxId = MessageUtils.buildConversationId(
                currentUserId, userId);
        List<MessageVO> rawMessages = dbManager.getMessages(
                msgBoxId, getChatType(), lastMessageTime);

        if (rawMessages.size() < 20) {
            isRefreshing = true;

            List<ReceivedMessageBodyBean> beans = convertMessageBodies(rawMessages);
            Collections.sort(beans);

            if (beans.size() > 0) {
                pendingText = String.valueOf(beans.get(0).getTime());
            }

            if (!ImHelper.isImConnected()) {
                // A fresh conversion of rawMessages is stored here, so the handler sees database
                // order rather than the sorted list.
                cachedMessages = convertMessageBodies(rawMessages);
                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("id", userId);
                params.put("cursor", pendingText);
                chatSession.subscribeWithParamsAndCallback(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params, new HistoryLoadCallback(this, params, beans));
            }
        } else if (rawMessages.size() == 20) {
            cachedMessages = convertMessageBodies(rawMessages);
            Message msg = new Message();
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Re-requests server history starting at the current pendingText cursor; HistoryReloadCallback
     * receives the same params map.
     */
    final void fetchHistoryFromServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("cursor", pendingText);

        chatSession.subscribeWithParamsAndCallback(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params, new HistoryReloadCallback(this, params));
    }

    /**
     * A message from someone else is tagged as a "user" chat with online 0 and saved through the
     * full save path. The current user's own messages go through saveChatMessageSimple. Both saves
     * pass false as the last flag.
     */
    private void saveIncomingMessage(ReceivedMessageBodyBean bean) {
        String currentUser = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        if (!bean.getSender().equals(currentUser)) {
            bean.setType("user");
            bean.setOnline(0);
            ChatMessageHelper.getInstance().saveChatMessage(bean, "user", false);
        } else {
            ChatMessageHelper.getInstance().saveChatMessageSimple(bean, "user", false);
        }
    }

    /**
     * First load on open. It works like loadOlderMessages, with these differences. An empty local
     * result sets the cursor to "now", so the server request starts from the latest history.
     * Offline, cachedMessages is cleared and refilled with the sorted beans and what 0 is posted.
     * Online, the server callback HistoryRefreshCallback gets the local beans and nothing is
     * posted here. Exactly 20 local rows are shown via what 0.
     */
    final void loadInitialMessages() {
        String msgBoxId = MessageUtils.buildConversationId(
                currentUserId, userId);
        List<MessageVO> rawMessages = dbManager.getMessages(
                msgBoxId, getChatType(), lastMessageTime);

        if (rawMessages.size() < 20) {
            isRefreshing = true;
            List<ReceivedMessageBodyBean> beans = convertMessageBodies(rawMessages);
            Collections.sort(beans);
            if (beans.size() > 0) {
                pendingText = String.valueOf(beans.get(0).getTime());
            } else {
                pendingText = "now";
            }
            if (!ImHelper.isImConnected()) {
                cachedMessages.clear();
                cachedMessages.addAll(beans);
                Message msg = new Message();
                msg.what = 0;
                uiHandler.sendMessage(msg);
                return;
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("id", userId);
                params.put("cursor", pendingText);

                chatSession.subscribeWithParamsAndCallback(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params, new HistoryRefreshCallback(this, params, beans));
            }

        }
        // A separate if rather than an else, but sizes below 20 and equal to 20 cannot both hold,
        // so at most one branch runs. More than 20 rows posts nothing.
        if (rawMessages.size() == 20) {
            cachedMessages = convertMessageBodies(rawMessages);
            Log.e("wm_tag", cachedMessages.toString());
            Message msg = new Message();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Title-bar left and right taps go to ChatInputClickListener and ShowPopupClickListener. The
     * pull-to-refresh frame over the list uses resistance 1.7, a refresh threshold of 1.2 header
     * heights, close animations of 200 and 300 ms, and keeps the header visible while refreshing.
     */
    private void initTitleAndList() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(userName);
        titleBar.setLeftLayoutClickListener(new ChatInputClickListener(this));
        titleBar.setRightLayoutClickListener(new ShowPopupClickListener(this));

        messageListView = (ListView) findViewById(R.id.mListView);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(messageAdapter);

        pullToRefreshLayout = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        pullToRefreshLayout.setResistance(1.7f);
        pullToRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullToRefreshLayout.setDurationToClose(200);
        pullToRefreshLayout.setDurationToCloseHeader(300);
        pullToRefreshLayout.setPullToRefresh(false);
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true);
        RefreshHeaderView refreshHeader = new RefreshHeaderView(this);
        pullToRefreshLayout.setHeaderView(refreshHeader);
        pullToRefreshLayout.addPtrUIHandler(refreshHeader);

        // PtrRefreshListener receives the refresh trigger from the pull-to-refresh frame.
        pullToRefreshLayout.setPtrHandler(new PtrRefreshListener(this));
        // Both calls look up views, so they must follow setContentView.
        initInputBar();
        bindListTouch();
    }

    /**
     * A new intent for the same peer reuses this screen. A different peer finishes this one and
     * starts a fresh activity, so userId and the loaded message state are never carried over to
     * another conversation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra("userId");
        if (userId.equals(id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Starts loading local pictures; LocalPicListListener receives the result.
     */
    private void showMediaPicker() {
        DataLoader dataLoader = new DataLoader(this);
        dataLoader.load(new LocalPicListListener(this));
    }

    /**
     * Wires the attachment panel. hintTextView is the picture entry, cameraTextView the camera,
     * nameTextView location and timeTextView the online-disk entry, shown only when pan is
     * enabled. All four dispatch through onClick by view id.
     */
    private void initAddPanel() {
        hintTextView = (TextView) findViewById(R.id.tv_picture);
        cameraTextView = (TextView) findViewById(R.id.tv_camera);
        nameTextView = (TextView) findViewById(R.id.tv_location);
        timeTextView = (TextView) findViewById(R.id.tv_pan);
        if (UserProfileManager.getInstance().isEnablePan()) {
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
        hintTextView.setOnClickListener(this);
        nameTextView.setOnClickListener(this);
        cameraTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);

        // unreadTextView sends the picked photos and tipTextView cancels the panel. The photo
        // strip is a horizontal RecyclerView.
        unreadTextView = (TextView) findViewById(R.id.chat_add_pic_send);
        tipTextView = (TextView) findViewById(R.id.chat_add_pic_cancle);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_send_type);
        panelLayout = (LinearLayout) findViewById(R.id.layout_send_pic);
        messageRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        messageRecyclerView.setLayoutManager(layoutManager);
        unreadTextView.setOnClickListener(new SendPicClickListener(this));
        tipTextView.setOnClickListener(new HidePanelClickListener3(this));
    }

    /**
     * Places the emoji fragment in the emojicons container; selections come back through
     * onEmojiconSelected and onEmojiconBackspaceClicked.
     */
    private void initEmojiPanel() {
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiUtils.newInstance(false)).commit();
    }

    /**
     * Picks which bottom bar shows. In friend-only mode a non-friend sees the "not friend" tip bar
     * instead of the input bar; otherwise the input bar always shows. The tip text is formatted
     * with userName, so this must run after the extras are read.
     */
    private void initInputBar() {
        addFriendLayout = (TextView) findViewById(R.id.wait_user_comment);
        friendTipLayout = (LinearLayout) findViewById(R.id.wait_user_container);
        blockedTipView = (LinearLayout) findViewById(R.id.security_chat_bar_container);
        notFriendTip = getResources().getString(R.string.not_friend);
        notFriendTip = String.format(notFriendTip, userName);
        addFriendLayout.setText(notFriendTip);
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            if (isFriend) {
                friendTipLayout.setVisibility(View.GONE);
                blockedTipView.setVisibility(View.VISIBLE);
            } else {
                friendTipLayout.setVisibility(View.VISIBLE);
                blockedTipView.setVisibility(View.GONE);
            }
        } else {
            friendTipLayout.setVisibility(View.GONE);
            blockedTipView.setVisibility(View.VISIBLE);
        }

        // All five input-bar buttons route to onClick.
        thirdButton = (Button) findViewById(R.id.btn_chat_emo);
        thirdButton.setOnClickListener(this);

        secondButton = (Button) findViewById(R.id.btn_chat_add);
        secondButton.setOnClickListener(this);

        fourthButton = (Button) findViewById(R.id.btn_chat_keyboard);
        fourthButton.setOnClickListener(this);

        fifthButton = (Button) findViewById(R.id.btn_chat_voice);
        fifthButton.setOnClickListener(this);

        firstButton = (Button) findViewById(R.id.btn_chat_send);
        firstButton.setOnClickListener(this);

        toolbarLayout = (LinearLayout) findViewById(R.id.layout_more);
        moreLayout = (LinearLayout) findViewById(R.id.layout_add);
        extraLayout = (LinearLayout) findViewById(R.id.layout_emo);

        // The add and emoji panels are set up before the recorder and the text field.
        initAddPanel();
        initEmojiPanel();
        audioRecorderButton = (AudioRecorderButton) findViewById(R.id.btn_speak);
        audioRecorderButton.setFlag(1);
        audioRecorderButton.setAudioFinshRecoderListener(new AudioRecordCallback(this));

        // inputEditText is assigned last here. hideKeyboard and showKeyboard use it, so neither
        // may run before initInputBar.
        inputEditText = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        inputEditText.setOnClickListener(this);
        inputEditText.addTextChangedListener(new InputTextWatcher2(this));
    }

    private void bindListTouch() {
        messageListView.setOnTouchListener(new ChatTouchListener(this));
    }

    /**
     * Dispatches by view id.
     */
    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.bt_back) {
            exitChat();

        } else if (i == R.id.edit_user_comment) {
            // The scroll runs 100 ms later so the list settles after the keyboard opens; the more
            // panel is then collapsed.
            inputEditText.postDelayed(new ScrollToBottomRunnable2(this), 100);
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
            }
            moreLayout.setVisibility(View.GONE);

        } else if (i == R.id.btn_chat_emo) {
            if (toolbarLayout.getVisibility() == View.GONE) {
                switchInputMode(true);
                moreLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);
            } else {
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                }
            }

        } else if (i == R.id.btn_chat_add) {
            // The keyboard is hidden and media loading starts before the panel appears 50 ms
            // later.
            hideKeyboard();
            showMediaPicker(); // load media items
            uiHandler.postDelayed(new ShowPanelRunnable2(this), 50);

        } else if (i == R.id.btn_chat_voice) {
            hideKeyboard();
            inputEditText.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            fifthButton.setVisibility(View.GONE);
            fourthButton.setVisibility(View.VISIBLE);
            audioRecorderButton.setVisibility(View.VISIBLE);

        } else if (i == R.id.btn_chat_keyboard) {
            switchInputMode(false);

        } else if (i == R.id.btn_chat_send) {
            String contentString = inputEditText.getText().toString();
            if (contentString.equals("")) {
                Toast.makeText(this, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                if (contentString.length() > Constant.MAX_MESSAGE_LENGTH) {
                    ToastUtil.showToast(getActivity(), getString(R.string.tip_msg_max_length));
                    return;
                }
                ReceivedMessageBodyBean bean = ChatMessageHelper.getInstance().createTextMessage(userId, userName, getChatType(), contentString);
                messageAdapter.addMessage(bean);
                messageListView.setSelection(messageListView.getCount() - 1);
                Log.e("wm_time2", "" + System.currentTimeMillis());
                ChatMessageHelper.getInstance().sendMessage(bean);
                Log.e("wm_time3", "" + System.currentTimeMillis());
                inputEditText.setText("");

            }

        } else if (i == R.id.tv_camera) {
            openCamera();
        } else if (i == R.id.tv_picture) {
            openImagePicker();
        } else if (i == R.id.tv_location) {
            openLocation();
        } else if (i == R.id.tv_pan) {
            Intent intent = new Intent();
            intent.setClass(this, OnlineDiskActivity.class);
            intent.putExtra(PanHelper.panSendModeKey, true);
            intent.putExtra(PanHelper.currentPathIdKey, "0");
            intent.putExtra(PanHelper.currentPathNameKey, getString(R.string.myonlinedisk));
            PanHelper.setFileListPage(new ChatFileListener(this));
            startActivity(intent);

        }

    }

    /**
     * Only RESULT_OK results are handled. Request 3 builds a FileVO from the returned file extras
     * and sends it as a file message. Request 5 carries a new remark name. Request 66 carries a
     * list of image paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    saveImage(getLocalCameraPath());
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        // A picked image URI is resolved to a file path; an empty path shows a
                        // "not found" toast instead of saving.
                        String path = FileUtils.getFilePathFromUri(data.getData());
                        if (StringUtils.isEmpty(path)) {
                            Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                        } else {
                            saveImage(path);
                        }
                    }
                    break;
                case 3:

                    String fileId = data.getStringExtra("fileId");
                    String fileuId = data.getStringExtra("fileuId");
                    String fileName = data.getStringExtra("fileName");
                    String totalSize = data.getStringExtra("totalSize");
                    String pathId = data.getStringExtra("pathId");
                    String ext = data.getStringExtra("ext");

                    FileVO fileVO = new FileVO();
                    fileVO.setId(fileId);
                    fileVO.setUid(fileuId);
                    fileVO.setName(fileName);
                    fileVO.setSizeInBytes(totalSize);
                    fileVO.setType(ext);
                    fileVO.setPath(pathId);

                    ReceivedMessageBodyBean bean = ChatMessageHelper.getInstance().createFileMessage(userId, userName, getChatType(), fileVO);
                    messageAdapter.addMessage(bean);
                    messageListView.setSelection(messageListView.getCount() - 1);
                    ChatMessageHelper.getInstance().sendMessage(bean);
                    toolbarLayout.setVisibility(View.GONE);
                    break;

                case REQUEST_LOCATION:
                    if (data != null) {
                        // Coordinates default to 0.0, but the message is sent only when an address
                        // string is present.
                        double latitude = data.getDoubleExtra("latitude", 0.0);
                        double longitude = data.getDoubleExtra("longitude", 0.0);
                        String poi = data.getStringExtra("address");
                        if (poi == null || poi.equals("")) {
                            ToastUtil.showToastResource(getActivity(), R.string.unable_to_get_loaction);
                        } else {
                            ReceivedMessageBodyBean location = ChatMessageHelper.getInstance().createLocationMessage(userId, userName, getChatType(), latitude, longitude, poi);
                            messageAdapter.addMessage(location);
                            messageListView.setSelection(messageListView.getCount() - 1);
                            ChatMessageHelper.getInstance().sendMessage(location);
                        }
                    }
                    break;
                case 5:
                    if (data != null) {
                        String remarkName = data.getStringExtra("remarkName");
                        userName = remarkName;
                        titleBar.setTitle(remarkName);
                        Intent intent = new Intent();
                        intent.putExtra("remarkName", remarkName);
                        // Passes the new remark name back to whichever screen opened this chat.
                        setResult(RESULT_OK, intent);
                    }
                    break;
                case 66:
                    ArrayList<String> selectedList = (ArrayList<String>) data
                            .getSerializableExtra("outputList");
                    if (null != selectedList && selectedList.size() > 0) {
                        // Each selected path is saved as its own image message, in list order.
                        for (String path : selectedList) {
                            saveImage(path);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Restores text-input mode. With alt true the keyboard is hidden and HideViewRunnable runs 50
     * ms later, as used when opening the emoji panel. With alt false the keyboard is shown.
     */
    private void switchInputMode(boolean alt) {
        inputEditText.setVisibility(View.VISIBLE);
        fourthButton.setVisibility(View.GONE);
        fifthButton.setVisibility(View.VISIBLE);
        audioRecorderButton.setVisibility(View.GONE);
        inputEditText.requestFocus();
        if (alt) {
            hideKeyboard();
            uiHandler.postDelayed(new HideViewRunnable(this), 50);

        } else {
            showKeyboard();
        }
    }

    /**
     * Shows the keyboard only when the window's soft-input mode is exactly SOFT_INPUT_STATE_HIDDEN
     * and some view has focus.
     */
    public void showKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(inputEditText, 0);
        }
    }

    /**
     * Hides the keyboard using the text field's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resets the static current-chat id and type in ImFragment to empty strings and registers
     * chatEventListener before the base teardown. Unregistering the receiver is wrapped because
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
     * exception is swallowed.
     */
    @Override
    protected void onDestroy() {
        hideKeyboard();
        ImFragment.currentChatId = "";
        ImFragment.currentChatType = "";
        List<String> userList = new ArrayList<>();
        userList.add(userId);
        chatSession.addTopicCallback(chatEventListener);
        super.onDestroy();
        try {
            unregisterReceiver(singleMessageReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Both emoji callbacks edit inputEditText through EmojiUtils.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiUtils.backspace(inputEditText);
    }

    @Override
    public void onEmojiconSelected(Emojicon emojicon) {
        EmojiUtils.input(inputEditText, emojicon);
    }

    /**
     * Reacts only when the cleared log is this peer's one-to-one chat, and posts what 10 to
     * uiHandler, the same code the send-failure handler posts.
     */
    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        String targetId = event.getString("targetId");
        String msgType = event.getString("messageType");
        if (StringUtils.isEqual(targetId, userId) && StringUtils.isEqual(msgType, getChatType())) {
            uiHandler.sendEmptyMessage(10);
        }
    }
    /**
     * Merges a send acknowledgement into the adapter's list. It searches from the end using
     * equals, replaces a match in place or appends the bean, re-sorts and refreshes. An empty
     * adapter list skips the merge entirely.
     */
    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        String targetId = event.getString("targetId");
        String msgType = event.getString("messageType");

        if (StringUtils.isEqual(msgType, getChatType())
                && StringUtils.isEqual(targetId, userId)) {
            Log.d("snap_im_event", "targetId:" + targetId + " msgType:" + msgType);
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event
                    .getData("message");
            List<ReceivedMessageBodyBean> messageBeanList = messageAdapter
                    .getMessages();
            if (null != messageBeanList && messageBeanList.size() > 0) {
                boolean found = false;
                for (int i = messageBeanList.size() - 1; i >= 0; i--) {
                    if (bean.equals(messageBeanList.get(i))) {
                        found = true;
                        messageBeanList.set(i, bean);
                        break;
                    }
                }
                if (!found) {
                    messageBeanList.add(bean);
                }
                Collections.sort(messageBeanList);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A message belongs to this chat when its type is "user" and the peer is either its sender or
     * its recipient.
     */
    @Override
    protected boolean canShowMessageMenu(ReceivedMessageBodyBean bean) {

        return StringUtils.isEqual(bean.getType(), getChatType())
                && (StringUtils.isEqual(userId, bean.getSender()) || StringUtils
                .isEqual(bean.getRecipient(), userId));
    }

    /**
     * Offers a resend prompt only for this chat's own messages whose local status is 1.
     * selectedMessage is stored first so ChatClickListener can act on it when the dialog is
     * confirmed.
     */
    @UIEventHandler(UIEventType.UIChatMessageFailIconClick)
    public void eventOnUIChatMessageFailIconClick(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("message");
        if (canShowMessageMenu(bean) && MessageUtils.isSentByMe(bean) && bean.getLocalMsgStatus() == 1) {

            selectedMessage = bean;
            ConfirmDialog resendMsgConfirmDialog = getActionDialog();
            resendMsgConfirmDialog.setMessage(R.string.confirm_resend_message);
            resendMsgConfirmDialog.setOnConfirmListener(new ChatClickListener(this));
            resendMsgConfirmDialog.show();
        }
    }

    /**
     * Shows the error text carried by the event and posts what 10, for this chat's own messages
     * only.
     */
    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("message");
        String errmsgstr = event.getString("errmsgstr");

        if (canShowMessageMenu(bean) && MessageUtils.isSentByMe(bean)) {
            ToastUtil.showToast(getActivity(), errmsgstr);
            uiHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Matches events sent by the peer, or sent by the current user to the peer. The bars change
     * only in friend-only mode, where accepting swaps the tip bar for the input bar.
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("data");
        String currentUserId = UserProfileManager.getInstance().getUserId();
        if (StringUtils.isEqual(bean.getSender(), userId)
                || (StringUtils.isEqual(bean.getSender(), currentUserId)
                && StringUtils.isEqual(bean.getRecipient(), userId))) {
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                isFriend = true;
                friendTipLayout.setVisibility(View.GONE);
                blockedTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same matching as the accept handler. In friend-only mode it rebuilds the "not friend" tip
     * with the current userName and hides the input bar. The local notFriendTip shadows the field
     * of the same name.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("data");
        String currentUserId = UserProfileManager.getInstance().getUserId();
        if (StringUtils.isEqual(bean.getSender(), userId)
                || (StringUtils.isEqual(bean.getSender(), currentUserId)
                && StringUtils.isEqual(bean.getRecipient(), userId))) {
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                String notFriendTip = "";
                notFriendTip = getActivity().getResources().getString(R.string.not_friend);
                isFriend = false;
                notFriendTip = String.format(notFriendTip, userName);
                friendTipLayout.setVisibility(View.VISIBLE);
                blockedTipView.setVisibility(View.GONE);
                addFriendLayout.setText(notFriendTip);
            }
        }
    }

    /**
     * "user" is the type used for every database lookup and event filter in this class.
     */
    @Override
    public String getChatType() {
        return "user";
    }

    @Override
    public String getTargetId() {
        return userId;
    }

    @Override
    public String getTargetName() {
        return userName;
    }

    /**
     * Creates uiHandler; every what code posted in this class (0, 2 and 10) is handled there.
     */
    @Override
    protected void initView() {
        uiHandler = new ChatMessageHandler(this);
    }

    /**
     * Handles the SINGLE_MESSAGE broadcast. Intents missing any of userId, targetId or msgId are
     * ignored. A message is accepted when it is addressed to the peer, or sent by the peer to the
     * current user. The stored row is fetched by conversation id and msgId, its JSON body is
     * parsed with Gson, and the result is appended without scrolling. A message not yet in the
     * database is dropped.
     */
    class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String senderId = intent.getStringExtra("userId");
            String targetId = intent.getStringExtra("targetId");
            String msgId = intent.getStringExtra("msgId");
            if (senderId == null || targetId == null || msgId == null) {
                return;
            }
            Log.e("snap_chat_receive", msgId);
            if (targetId.equals(userId) || (senderId.equals(userId) && targetId.equals(UserProfileManager
                    .getInstance().getUserId()))) {
                String msgBoxId = MessageUtils.buildConversationId(senderId,
                        targetId);
                MessageVO vo = dbManager.getMessage(msgBoxId, getChatType(),
                        msgId);
                if (vo == null) {
                    return;
                }
                ReceivedMessageBodyBean bean = gson.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
                messageAdapter.addMessage(bean);
            }

        }
    }


}
